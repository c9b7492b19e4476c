/*
 * Lists every post of the current school and pages through them. loadList(0) fills the first page.
 * When scrolling stops with the last row visible and the previous page was full,
 * loadList(items.size()) fetches the next page. The shared items list backs the adapter, and the
 * loading flag keeps only one request in flight. An OK result from the add screen, or from request
 * 1040, reloads the list from the start.
 */
package com.example.is.activities.quan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.adapter.quan.QuanUserConterAdapter;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanItem;
import com.example.is.is.ISApplication;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.utils.ui.NaviBarUtil;

import java.util.ArrayList;

/**
 * 校园圈：本校全部说说，滑到底部加载下一页
 */
public class QuanActivity extends BaseActivitySimple {
    /**
     * Extra key for the isTab flag; when the flag is true, the back button is hidden.
     */
    private static final String INTENT_KEY_IS_TAB = "istab";
    /**
     * Request code for the add screen; an OK result for it triggers a reload.
     */
    private static final int REQUEST_ADD = 1041;

    private ListView listView;
    private ArrayList<QuanItem> items = new ArrayList<>();
    private QuanUserConterAdapter adapter;
    private IQuanModel quanModel;
    private String schoolID;
    private String userID;
    /**
     * True while a page request is pending. loadList returns early while it is set, so repeated
     * scroll events cannot start a second request.
     */
    private boolean loading;
    /**
     * Recomputed after each page. It is true only when the last page returned at least
     * QuanModel.PAGE_SIZE rows, so a short page stops further loading.
     */
    private boolean hasMore;

    /**
     * @param isTab 作为首页标签打开时不显示返回键
     */
    public static void startActivity(Activity context, boolean isTab) {
        Intent intent = new Intent(context, QuanActivity.class);
        intent.putExtra(INTENT_KEY_IS_TAB, isTab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_list_layout);
        NaviBarUtil.initSystemBar(this);
        LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        // The id sent to the model is schoolID_userID. For example, school 20 and user 1001 give
        // 20_1001.
        userID = schoolID + "_" + loginInfo.getUserID();
        quanModel = new QuanModel(this, loginInfo.getSchoolIp());

        ((TextView) findViewById(R.id.quan_title)).setText(R.string.quanzi_title);
        View backView = findViewById(R.id.quan_back);
        // The back button is hidden only when the isTab extra is true; it defaults to visible when
        // the extra is absent.
        backView.setVisibility(getIntent().getBooleanExtra(INTENT_KEY_IS_TAB, false) ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView addView = (TextView) findViewById(R.id.quan_right);
        addView.setText(R.string.quanzi_add);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(QuanActivity.this, QuanAddActivity.class), REQUEST_ADD);
            }
        });

        listView = (ListView) findViewById(R.id.quan_list);
        adapter = new QuanUserConterAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuanItemDeatilsActivity.startActivity(QuanActivity.this, items.get(position).getId());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only once scrolling settles with the last row on
                // screen. For example, with 20 items loaded, the last visible position must be 19.
                if (scrollState == SCROLL_STATE_IDLE && hasMore
                        && view.getLastVisiblePosition() == items.size() - 1) {
                    // The current row count is used as the start offset, so 20 loaded rows request
                    // rows from offset 20 onward.
                    loadList(items.size());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadList(0);
    }

    private void loadList(final int start) {
        // A call made while a request is pending is dropped, not queued.
        if (loading) return;
        loading = true;
        quanModel.getAllList("", userID, start, schoolID, new IQuanModel.IGetListCallBack() {
            @Override
            public void onSuccess(ArrayList<QuanItem> list) {
                loading = false;
                // A start of 0 means a full refresh, so the old rows are cleared before the new
                // ones are added; later pages append.
                if (start == 0) items.clear();
                items.addAll(list);
                // A page shorter than PAGE_SIZE is taken to be the last one.
                hasMore = list.size() >= QuanModel.PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // Clearing the flag on failure lets the next scroll or reload try again; hasMore
                // keeps its previous value.
                loading = false;
                showToastMsg(R.string.network_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1040：详情页删除了说说；REQUEST_ADD：发表成功
        if (resultCode == RESULT_OK && (requestCode == 1040 || requestCode == REQUEST_ADD)) {
            // Reloads from the first row when the add screen or request 1040 returns RESULT_OK.
            loadList(0);
        }
    }
}
