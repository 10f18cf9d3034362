/*
 * Binds ChangePwdActivity's three password fields from the inflated layout. Each lookup throws if
 * its view is missing or has another type. unbind clears the fields and throws if called a second
 * time.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
        this.target = target;

        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'etNewPwd'", EditText.class);
        target.etConfirmNewPwd = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpwd, "field 'etConfirmNewPwd'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are, so a repeated unbind reaches the check above.
        this.target = null;

        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etConfirmNewPwd = null;
    }
}
