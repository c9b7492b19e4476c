/*
 * Stand-in for the Sunlogin (Oray) demo's remote-desktop screen. No host screen can be drawn
 * here: it shows which host it is connected to.
 */
package com.oray.sunlogincontroldemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RemoteDesktopActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("soundaddress"));
        setContentView(view);
    }
}
