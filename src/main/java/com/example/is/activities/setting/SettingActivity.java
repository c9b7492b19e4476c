/*
 * Builds the settings menu: three rows open the password, contact and account screens, the back
 * button closes this one, and a checkbox mirrors a stored preference. The checkbox is read from
 * SPUtils once at creation and written back on every toggle, so the stored value and the box stay
 * in step without any save step.
 */
package com.example.is.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.tool.SPUtils;

/**
 * 设置：新消息通知开关，修改密码，联系我们，帐号管理
 */
public class SettingActivity extends BaseActivitySimple implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_title);
        // All four clickable views share this activity as listener, and onClick tells them apart
        // by id.
        findViewById(R.id.titleBack).setOnClickListener(this);
        findViewById(R.id.tv_setting_changepsd).setOnClickListener(this);
        findViewById(R.id.tv_setting_contactus).setOnClickListener(this);
        findViewById(R.id.tv_setting_account).setOnClickListener(this);

        // 环信新消息通知，以Boolean保存（GroupChatActivity按Boolean读取）
        CheckBox pushCheck = (CheckBox) findViewById(R.id.cb_setting_push);
        // A missing key falls back to false, so a fresh install starts unchecked.
        pushCheck.setChecked((Boolean) SPUtils.get(this, "huanxinpush", false));
        pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written at once on each change; nothing is committed later when the screen is
                // left.
                SPUtils.put(SettingActivity.this, "huanxinpush", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_changepsd:
                ChangePsdActivity.startChangePsdActivity(this);
                break;
            case R.id.tv_setting_contactus:
                ContactusActivity.startActivity(this);
                break;
            case R.id.tv_setting_account:
                AccountManagerMVPActivity.startActivity(this);
                break;
            // Among the registered views only titleBack reaches this branch, so it closes the
            // screen.
            default:
                finish();
                break;
        }
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
