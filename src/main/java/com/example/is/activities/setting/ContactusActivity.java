/*
 * Shows a fixed contact page. It sets the title text, and the back button in the title bar closes
 * the screen. Other screens open it through the static helper.
 */
package com.example.is.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

/**
 * 联系我们
 */
public class ContactusActivity extends BaseActivitySimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contactus_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.contactus_title);
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the page from the given activity with an explicit intent and no extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ContactusActivity.class));
    }
}
