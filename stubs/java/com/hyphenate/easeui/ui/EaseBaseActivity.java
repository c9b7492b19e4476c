/*
 * Stand-in for the chat UI kit's base activity (com.hyphenate.easeui.ui.EaseBaseActivity), which no
 * registry serves: a plain Activity.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;

public class EaseBaseActivity extends Activity {
}
