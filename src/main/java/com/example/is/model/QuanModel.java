/*
 * Sends each of the interface's requests as a form POST, decodes the JSON reply, and passes typed
 * results to the caller's callback. Every request goes through params, which builds the form body,
 * and then post, which routes the reply to a JsonCallBack. Each callback pulls its data from the
 * result or user field with the shared Gson. A network error and a rejected reply both reach the
 * caller as an onFail with no detail.
 */
package com.example.is.model;

import android.content.Context;
import android.util.Base64;

import com.example.is.R;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 圈子接口。说说详情页的请求由调用方给出完整地址，列表、区域和发表使用schoolIP拼接地址。
 * 服务端返回flag为"1"时成功，时间为毫秒数。
 */
public class QuanModel implements IQuanModel {
    /** 服务端每页条数 */
    public static final int PAGE_SIZE = 10;

    private Context context;
    private String schoolIP;
    /**
     * Date fields arrive as JSON numbers, so this adapter reads each one with getAsLong and wraps
     * it in new Date; for example, a value of 1000 becomes one second after the epoch.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) {
            return new Date(json.getAsLong());
        }
    }).create();

    public QuanModel(Context context, String schoolIP) {
        this.context = context;
        this.schoolIP = schoolIP;
    }

    @Override
    public void getListByUser(String shijian, int start, String userID, final IGetUserListCallBack callBack) {
        // The method path from resources is appended directly to schoolIP, with no separator
        // added.
        String url = schoolIP + context.getString(R.string.method_quanzi_user_list);
        post(url, params("shijian", shijian, "start", String.valueOf(start), "userid", userID), new JsonCallBack() {
            @Override
            public void onSuccess(JsonObject json) {
                // Besides the item list under result, this reply carries a user object, which is
                // parsed into a map; Gson turns any numbers in it into Double.
                HashMap<String, Object> quanCount = gson.fromJson(json.get("user"),
                        new TypeToken<HashMap<String, Object>>() {}.getType());
                callBack.onSuccess(toList(json), quanCount);
            }

            @Override
            public void onFail() {
                callBack.onFail();
            }
        });
    }

    @Override
    public void deleteQuanZi(String quanID, String userID, String url, IBaseCallBack callBack) {
        // The caller supplies the full URL, and a successful reply carries nothing back, so
        // BaseJsonCallBack only signals success.
        post(url, params("quanid", quanID, "userid", userID), new BaseJsonCallBack(callBack));
    }

    @Override
    public void getAreaList(String schoolid, String str, final IGetAreaCallBack callBack) {
        String url = schoolIP + context.getString(R.string.method_quanzi_area);
        post(url, params("schoolid", schoolid, "str", str), new JsonCallBack() {
            @Override
            public void onSuccess(JsonObject json) {
                ArrayList<Map<String, Object>> arealist = gson.fromJson(json.get("result"),
                        new TypeToken<ArrayList<Map<String, Object>>>() {}.getType());
                callBack.onSuccess(arealist);
            }

            @Override
            public void onFail() {
                callBack.onFail();
            }
        });
    }

    /**
     * 图片以base64放入表单字段img0、img1…
     */
    @Override
    public void uploadQuanzi(String schoolid, String content, String userid, String area, ArrayList<String> putImagelist,
                             IBaseCallBack callBack) {
        // The text fields are added first and then one field per image, so with two paths the form
        // holds img0 and img1 after area.
        RequestParams params = params("schoolid", schoolid, "content", content, "userid", userid, "area", area);
        try {
            for (int i = 0; i < putImagelist.size(); i++) {
                File file = new File(putImagelist.get(i));
                // The buffer is sized from file.length() cast to int. The inner loop repeats read
                // because one call may return fewer bytes than requested.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                for (int n = 0; n < bytes.length; ) {
                    n += in.read(bytes, n, bytes.length - n);
                }
                in.close();
                // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside the
                // form value.
                params.addBodyParameter("img" + i, Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any read error nothing is sent: the callback gets onFail and the method returns
            // before post.
            callBack.onFail();
            return;
        }
        post(schoolIP + context.getString(R.string.method_quanzi_upload), params, new BaseJsonCallBack(callBack));
    }

    @Override
    public void deleteComment(String url, String huifuid, String userid, IBaseCallBack callBack) {
        post(url, params("huifuid", huifuid, "userid", userid), new BaseJsonCallBack(callBack));
    }

    @Override
    public void changeZan(String url, String dongtaiid, String userid, int type, IBaseCallBack callBack) {
        post(url, params("dongtaiid", dongtaiid, "userid", userid, "type", String.valueOf(type)),
                new BaseJsonCallBack(callBack));
    }

    @Override
    public void getAllList(String str, String userid, int start, String schoolId, final IGetListCallBack callBack) {
        String url = schoolIP + context.getString(R.string.method_quanzi_list);
        post(url, params("str", str, "userid", userid, "start", String.valueOf(start), "schoolid", schoolId),
                new JsonCallBack() {
                    @Override
                    public void onSuccess(JsonObject json) {
                        callBack.onSuccess(toList(json));
                    }

                    @Override
                    public void onFail() {
                        callBack.onFail();
                    }
                });
    }

    @Override
    public void getDeatils(String url, String dongtaiid, String userid, final IGetDeatilCallBack iGetDeatilCallBack) {
        post(url, params("dongtaiid", dongtaiid, "userid", userid), new JsonCallBack() {
            @Override
            public void onSuccess(JsonObject json) {
                // Here result is a single object, parsed straight into one QuanItem.
                iGetDeatilCallBack.onSuccess(gson.fromJson(json.get("result"), QuanItem.class));
            }

            @Override
            public void onFail() {
                iGetDeatilCallBack.onFail();
            }
        });
    }

    @Override
    public void sendComment(String url, QuanComment comment, final int i, final IAddCommentCallBack addCommentCallBack) {
        // When there is no reply target, touserid is sent as an empty string rather than left out.
        String toUserId = comment.getToUser() == null ? "" : comment.getToUser().getUserId();
        post(url, params("dongtaiid", comment.getTalkId(), "userid", comment.getSendUser().getUserId(),
                "touserid", toUserId, "content", comment.getContent()), new JsonCallBack() {
            @Override
            public void onSuccess(JsonObject json) {
                // i is never sent to the server; it is handed back unchanged with the created
                // comment, so the caller can tell which request the reply belongs to.
                addCommentCallBack.onSuccess(gson.fromJson(json.get("result"), QuanComment.class), i);
            }

            @Override
            public void onFail() {
                addCommentCallBack.onFail();
            }
        });
    }

    private ArrayList<QuanItem> toList(JsonObject json) {
        // The TypeToken keeps the element type QuanItem, which a plain ArrayList.class would lose
        // to type erasure.
        return gson.fromJson(json.get("result"), new TypeToken<ArrayList<QuanItem>>() {}.getType());
    }

    private RequestParams params(String... keyValues) {
        RequestParams params = new RequestParams();
        // The arguments are read as key, value pairs, so their count must be even; params("a",
        // "1", "b", "2") adds a=1 and b=2.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addBodyParameter(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private void post(String url, RequestParams params, final JsonCallBack callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body must be a JSON object with a flag field. Only the string "1" counts as
                // success, so "0" or any other value goes to onFail and the rest of the reply is
                // dropped.
                JsonObject json = JsonParser.parseString(responseInfo.result).getAsJsonObject();
                if ("1".equals(json.get("flag").getAsString())) {
                    callBack.onSuccess(json);
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    private interface JsonCallBack {
        void onSuccess(JsonObject json);

        void onFail();
    }

    /**
     * Adapts the caller's IBaseCallBack for requests whose reply data is not needed, ignoring the
     * JSON on success.
     */
    private static class BaseJsonCallBack implements JsonCallBack {
        private IBaseCallBack callBack;

        BaseJsonCallBack(IBaseCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(JsonObject json) {
            callBack.onSuccess();
        }

        @Override
        public void onFail() {
            callBack.onFail();
        }
    }
}
