/*
 * Builds a new post from text, photos and a chosen area, and uploads it through QuanModel. Area
 * names are fetched on start to fill the spinner, while the full area maps stay in areas for id
 * lookup. Photos from the camera or gallery arrive as content Uris. Each is copied into a cache
 * file, recorded in photoPaths and shown as a thumbnail. A successful upload returns RESULT_OK,
 * which makes QuanActivity reload its list.
 */
package com.example.is.activities.quan;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.model.IBaseModel;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.QuanPhotoPopuwindowUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 发表说说：文字、图片（拍照或相册）、区域
 */
public class QuanAddActivity extends BaseActivitySimple {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    private EditText contentEdit;
    private Spinner areaSpinner;
    private LinearLayout photosView;
    private QuanPhotoPopuwindowUtil photoPopup;
    private IQuanModel quanModel;
    private String schoolID;
    private String userID;
    /**
     * Area maps in spinner order: spinner position i maps to areas.get(i), whose id is sent on
     * upload.
     */
    private ArrayList<Map<String, Object>> areas = new ArrayList<>();
    /**
     * Cache file paths of the attached photos, in the order they were added; all of them are
     * passed to the upload.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * The Uri the camera writes to. The camera result is read from this Uri rather than from the
     * returned Intent.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_add_layout);
        NaviBarUtil.initSystemBar(this);
        LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = schoolID + "_" + loginInfo.getUserID();
        quanModel = new QuanModel(this, loginInfo.getSchoolIp());

        contentEdit = (EditText) findViewById(R.id.quan_content_edit);
        areaSpinner = (Spinner) findViewById(R.id.quan_area);
        photosView = (LinearLayout) findViewById(R.id.quan_photos);
        ((TextView) findViewById(R.id.quan_title)).setText(R.string.quanzi_add);
        findViewById(R.id.quan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView uploadView = (TextView) findViewById(R.id.quan_right);
        uploadView.setText(R.string.quanzi_add_upload);
        uploadView.setVisibility(View.VISIBLE);
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        findViewById(R.id.quan_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap and kept in a field so that photoClick can
                // dismiss it.
                photoPopup = new QuanPhotoPopuwindowUtil(QuanAddActivity.this, photoClick);
                photoPopup.showAtLocation((View) findViewById(R.id.quan_add_root), Gravity.BOTTOM, 0, 0);
            }
        });

        quanModel.getAreaList(schoolID, "", new IQuanModel.IGetAreaCallBack() {
            @Override
            public void onSuccess(ArrayList<Map<String, Object>> arealist) {
                // The list is replaced, not appended to, so spinner positions and indexes into
                // areas stay aligned.
                areas = arealist;
                ArrayList<String> names = new ArrayList<>();
                for (Map<String, Object> area : arealist) {
                    names.add(String.valueOf(area.get("name")));
                }
                areaSpinner.setAdapter(new ArrayAdapter<>(QuanAddActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onFail() {
                showToastMsg(R.string.network_error);
            }
        });
    }

    private View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoPopup.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                // 拍照存入相册，返回后和相册选图一样读取
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else if (v.getId() == R.id.btn_pick_photo) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO)) {
            return;
        }
        // Camera results are read from cameraUri; gallery picks come from the returned data's Uri.
        Uri uri = requestCode == REQUEST_TAKE_PHOTO ? cameraUri : data.getData();
        // 图片是Uri，先复制成文件再上传
        File file = new File(getCacheDir(), "quan_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // Copies the image in 4096-byte chunks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // addPhoto is reached only when the whole copy completed. On IOException the photo is
            // neither listed nor shown.
            addPhoto(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addPhoto(File file) {
        photoPaths.add(file.getPath());
        ImageView imageView = new ImageView(this);
        // Converts 60dp to pixels and rounds the result. For example, density 2.0 gives 120 px,
        // and the right margin is a tenth of that, 12 px.
        int size = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is inserted before the last child, so that child always stays at the end.
        // With one existing child, the index is 0.
        photosView.addView(imageView, photosView.getChildCount() - 1, params);
        Glide.with(this).load(file).into(imageView);
    }

    private void upload() {
        String content = contentEdit.getText().toString().trim();
        // A post needs either non-blank text or at least one photo. Whitespace-only text with no
        // photo is rejected.
        if (content.equals("") && photoPaths.isEmpty()) {
            showToastMsg(R.string.quanzi_add_empty);
            return;
        }
        String area = "";
        // The position is -1 when nothing is selected, for example when the area list has not
        // loaded or is empty. In that case the area stays an empty string.
        if (areaSpinner.getSelectedItemPosition() >= 0) {
            area = String.valueOf(areas.get(areaSpinner.getSelectedItemPosition()).get("id"));
        }
        // Sends the school id, trimmed text, schoolID_userID, area id and all photo paths in a
        // single call.
        quanModel.uploadQuanzi(schoolID, content, userID, area, photoPaths, new IBaseModel.IBaseCallBack() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onSuccess() {
                // RESULT_OK tells the list screen to reload from its first page.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail() {
                showToastMsg(R.string.network_error);
            }
        });
    }
}
