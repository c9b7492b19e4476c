/*
 * Connects the activity's five annotated view fields to the views in its layout and releases them
 * again. bind looks each ID up as a required view and casts it to the field's declared type, with
 * the quoted string naming the field in any lookup error; unbind sets the same five fields to
 * null.
 */
package com.example.is.activities.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.is.R;

public class InputUserAndPasswordActvity$$ViewBinder<T extends InputUserAndPasswordActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each find-then-cast pair is independent of the others, so the pairs can run in any
        // order.
        view = finder.findRequiredView(source, R.id.fg_psd, "field 'forgetPwdBtn'");
        target.forgetPwdBtn = finder.castView(view, R.id.fg_psd, "field 'forgetPwdBtn'");
        view = finder.findRequiredView(source, R.id.UserInput, "field 'userInput'");
        target.userInput = finder.castView(view, R.id.UserInput, "field 'userInput'");
        view = finder.findRequiredView(source, R.id.passwordInput, "field 'pwdInput'");
        target.pwdInput = finder.castView(view, R.id.passwordInput, "field 'pwdInput'");
        view = finder.findRequiredView(source, R.id.loginButton, "field 'loginBtn'");
        target.loginBtn = finder.castView(view, R.id.loginButton, "field 'loginBtn'");
        view = finder.findRequiredView(source, R.id.titleBack, "field 'closeBtn'");
        target.closeBtn = finder.castView(view, R.id.titleBack, "field 'closeBtn'");
    }

    @Override
    public void unbind(T target) {
        target.forgetPwdBtn = null;
        target.userInput = null;
        target.pwdInput = null;
        target.loginBtn = null;
        target.closeBtn = null;
    }
}
