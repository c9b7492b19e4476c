/*
 * Shows one user's posts together with their name, avatar and post count. Paging works like the
 * school-wide list: loadList(0) refreshes, and an idle scroll that reaches the last row fetches
 * from items.size() when the last page was full. The user arrives as a serialized QuanUser extra,
 * and the header text and avatar are refreshed from each list response. Long-pressing one of the
 * viewer's own posts asks for confirmation, deletes the post on the school server and reloads.
 */
package com.example.is.activities.quan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.adapter.quan.QuanUserConterAdapter;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.is.ISApplication;
import com.example.is.model.IBaseModel;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 某个用户的说说及条数，长按自己的说说可删除
 */
public class QuanConterActivity extends BaseActivitySimple {
    /**
     * Extra key for the serialized QuanUser that startActivity passes.
     */
    private static final String INTENT_KEY_USER = "quanuser";

    private ArrayList<QuanItem> items = new ArrayList<>();
    private QuanUserConterAdapter adapter;
    private IQuanModel quanModel;
    private QuanUser quanUser;
    /**
     * The viewer's id as schoolID_userID, for example 20_1001. It is compared with each post's
     * sender id to decide whether deleting is offered.
     */
    private String myUserID;
    private String schoolIP;
    private TextView nameView;
    private TextView countView;
    private ImageView headView;
    /**
     * Ensures only one page request runs at a time; loadList returns early while this is set.
     */
    private boolean loading;
    /**
     * True only when the last page held at least PAGE_SIZE rows, so a short page stops further
     * loading.
     */
    private boolean hasMore;

    public static void startActivity(Activity context, QuanUser user) {
        Intent intent = new Intent(context, QuanConterActivity.class);
        intent.putExtra(INTENT_KEY_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_list_layout);
        NaviBarUtil.initSystemBar(this);
        LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
        myUserID = loginInfo.getSchoolID() + "_" + loginInfo.getUserID();
        schoolIP = loginInfo.getSchoolIp();
        quanModel = new QuanModel(this, schoolIP);
        // The screen expects this extra, because it is dereferenced below to show the name and
        // request the list.
        quanUser = (QuanUser) getIntent().getSerializableExtra(INTENT_KEY_USER);

        ((TextView) findViewById(R.id.quan_title)).setText(R.string.quanzi_user_title);
        findViewById(R.id.quan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The user header box in the shared list layout is made visible on this screen.
        findViewById(R.id.quan_user_box).setVisibility(View.VISIBLE);
        headView = (ImageView) findViewById(R.id.quan_head);
        nameView = (TextView) findViewById(R.id.quan_name);
        countView = (TextView) findViewById(R.id.quan_count);
        // The name from the extra is shown immediately, then replaced by the server's userName
        // after the first load.
        nameView.setText(quanUser.getUserName());

        ListView listView = (ListView) findViewById(R.id.quan_list);
        adapter = new QuanUserConterAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuanItemDeatilsActivity.startActivity(QuanConterActivity.this, items.get(position).getId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for other users' posts leaves the long press unhandled. The
                // sender id must match exactly, for example 20_1001.
                if (!items.get(position).getSendUser().getUserId().equals(myUserID)) {
                    return false;
                }
                confirmDelete(items.get(position).getId());
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && hasMore
                        && view.getLastVisiblePosition() == items.size() - 1) {
                    loadList(items.size());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadList(0);
    }

    private void confirmDelete(final String quanId) {
        new AlertDialog.Builder(this).setMessage(R.string.quanzi_delete_confirm)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete URL is the school server address plus the delete method path,
                        // built on each call.
                        String url = schoolIP + getString(R.string.method_delete_quanzi);
                        quanModel.deleteQuanZi(quanId, myUserID, url, new IBaseModel.IBaseCallBack() {
                            @Override
                            public void onProgress() {
                            }

                            @Override
                            public void onSuccess() {
                                // Reloads from the start after a delete so that the rows and the
                                // count reflect the server.
                                loadList(0);
                            }

                            @Override
                            public void onFail() {
                                showToastMsg(R.string.network_error);
                            }
                        });
                    }
                }).create().show();
    }

    private void loadList(final int start) {
        if (loading) return;
        loading = true;
        // Lists by the viewed user's id, not the viewer's, with start as the row offset.
        quanModel.getListByUser("", start, quanUser.getUserId(), new IQuanModel.IGetUserListCallBack() {
            @Override
            public void onSuccess(ArrayList<QuanItem> list, HashMap<String, Object> quanCount) {
                loading = false;
                // A start of 0 replaces the rows; any other start appends a page.
                if (start == 0) items.clear();
                items.addAll(list);
                // Fewer than PAGE_SIZE rows marks the last page.
                hasMore = list.size() >= QuanModel.PAGE_SIZE;
                adapter.notifyDataSetChanged();
                // userName, count and headPath are read from quanCount. String.valueOf turns a
                // missing value into the text "null".
                nameView.setText(String.valueOf(quanCount.get("userName")));
                countView.setText(getString(R.string.quanzi_count, quanCount.get("count")));
                EaseUserUtils.setISUserAvater(QuanConterActivity.this, String.valueOf(quanCount.get("headPath")), headView);
            }

            @Override
            public void onFail() {
                // The flag is cleared so that a later scroll or reload can try again.
                loading = false;
                showToastMsg(R.string.network_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页删除了说说
        if (requestCode == 1040 && resultCode == RESULT_OK) {
            // Reloads from the first row when request 1040 returns RESULT_OK.
            loadList(0);
        }
    }
}
