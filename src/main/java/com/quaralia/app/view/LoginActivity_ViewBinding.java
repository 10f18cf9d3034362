/*
 * Assigns each of LoginActivity's seven view fields from the inflated layout and clears them all
 * on unbind. findRequiredViewAsType throws when an id is not found or the view has a different
 * type, so binding fails at once instead of leaving a null field for initView to use.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.etLoginid = Utils.findRequiredViewAsType(source, R.id.et_loginid, "field 'etLoginid'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        // The ids for ivHead, tvHead and ivClear are taken from com.quaralia.baidumap.R, and the
        // others from the app's R. All of them must exist in the inflated layout.
        target.ivHead = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvHead = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.tv_head, "field 'tvHead'", TextView.class);
        target.ivClear = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.ivShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_showpwd, "field 'ivShowPwd'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the views after unbind.
        target.etLoginid = null;
        target.etPwd = null;
        target.ivHead = null;
        target.tvHead = null;
        target.ivClear = null;
        target.ivShowPwd = null;
        target.btnLogin = null;
    }
}
