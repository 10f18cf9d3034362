/*
 * Lets the user change their password with three fields: the old password, the new one and a
 * repeat of it. A cancel item closes the screen, and a save item validates and submits. onNbRight
 * checks the fields in a fixed order, then applies the complexity level from the user info through
 * checkPasswordRule. That method uses isLengthValid and countCharTypes, and each shows its own
 * toast on failure. A request that passes goes out through the plugin manager. On success, a
 * non-cancelable dialog offers only a button that logs the user out. The window is marked secure
 * so its content cannot be captured.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.quaralia.app.device.AppUrls;
import com.quaralia.baidumap.R;
import com.quaralia.app.AppApplication;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.ResultDialog;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */

public class ChangePwdActivity extends FrmBaseActivity {

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.et_oldpwd)
    EditText etOldPwd;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.et_newpwd)
    EditText etNewPwd;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.et_confirmnewpwd)
    EditText etConfirmNewPwd;

    public static void go(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 判断密码是否符合8位密码限制
     */
    public boolean isLengthValid(String newPwd) {
        boolean success = true;
        if (newPwd.length() < 8) {
            success = false;
            ToastUtil.show(pageControl.getContext(), "密码不能小于8位，请重新输入");
        }
        return success;
    }

    /**
     * 设置导航栏
     */
    public void initView() {
        // The back button is hidden because the left text item acts as cancel and is handled by
        // onNbLeft.
        pageControl.getTitleBar().hideBackButton();

        getNbViewHolder().leftText.setText(getString(R.string.cancel));
        getNbViewHolder().leftText.setVisibility(View.VISIBLE);
        // The first right text item is the save action whose clicks reach onNbRight.
        getNbViewHolder().rightTexts[0].setText(getString(R.string.save));
        getNbViewHolder().rightTexts[0].setVisibility(View.VISIBLE);
    }

    /**
     * 校验密码组成
     */
    public boolean checkPasswordRule(String pwd) {
        // Read from the user info under AppUrls.complexPasswordKey; a missing or empty value
        // counts as "0".
        String complexityLevel = "";
        if (TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().optString(AppUrls.complexPasswordKey))) {
            complexityLevel = "0";
        } else {
            complexityLevel = AppConfig.getInstance().getUserInfo().optString(AppUrls.complexPasswordKey);
        }
        switch (complexityLevel) {
            // Level "0" and any value not listed reach the final return true, so no rule applies.
            case "0":
                break;
            // Level "1" checks the length only.
            case "1":
                return isLengthValid(pwd);
            case "2":
                // Levels "2" and "3" check the length first, so a password shorter than 8 chars
                // gets the length message alone. For example, "abc12345" has 2 types, so it
                // passes "2" and fails "3".
                if (!isLengthValid(pwd)) {
                    return false;
                }
                // countCharTypes repeats the length check, but it has just passed, so no second
                // toast appears.
                if (countCharTypes(pwd) >= 2) {
                    return true;
                } else {
                    ToastUtil.show(pageControl.getContext(), "密码需要包含大小写字母、数字、特殊字符组合中的两种以上");
                    return false;
                }
            case "3":
                if (!isLengthValid(pwd)) {
                    return false;
                }
                if (countCharTypes(pwd) >= 3) {
                    return true;
                } else {
                    ToastUtil.show(pageControl.getContext(), "密码需要包含大小写字母、数字、特殊字符组合中的三种以上");
                    return false;
                }
        }
        return true;
    }

    /**
     * 首先判断密码长度，然后统计包含字符类型种数
     */
    public int countCharTypes(String pwd) {
        int count = 0;
        if (!isLengthValid(pwd)) {
            return count;
        }
        if (pwd.matches(".*[0-9].*")) {
            count++;
        }
        if (pwd.matches(".*[a-z].*")) {
            count++;
        }
        if (pwd.matches(".*[A-Z].*")) {
            count++;
        }
        //./:;<=>? @[]^_`{|}~!"#$%&'()*+,-
        if (pwd.matches(".*[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7B-\\x7F].*")) {
            count++;
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_changedpwd_activity);
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_change_title));
        initView();
    }

    @Override
    public void onNbLeft(View v) {
        // Cancel closes the screen without submitting anything.
        super.onNbLeft(v);
        finish();
    }

    /**
     * 点击保存：提交
     */
    @Override
    public void onNbRight(View buttonview, int position) {
        super.onNbRight(buttonview, position);
        // Inputs are trimmed, so leading and trailing spaces are never submitted and a field of
        // only spaces counts as empty.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmNewPwd.getText().toString().trim();
        // Only the first failing check is reported; for an empty field, focus moves there with the
        // cursor at the end of its text.
        if (TextUtils.isEmpty(oldPwd)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_input_old));
            etOldPwd.requestFocus();
            etOldPwd.setSelection(etOldPwd.getText().length());
        } else if (TextUtils.isEmpty(newPwd)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_input_new));
            etNewPwd.requestFocus();
            etNewPwd.setSelection(etNewPwd.getText().length());
        } else if (TextUtils.isEmpty(confirmPwd)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_confirm_new));
            etConfirmNewPwd.requestFocus();
            etConfirmNewPwd.setSelection(etConfirmNewPwd.getText().length());
        } else if (!TextUtils.equals(newPwd, confirmPwd)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_notsame_error));
        } else if (TextUtils.equals(newPwd, oldPwd)) {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_same_error));
        }
        else {
            //密码组成校验
            if (!checkPasswordRule(newPwd)) {
                // checkPasswordRule has already shown the reason for the failure.
                return;
            }
            showLoading();
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "editPwd");
            param.put("encrypttype", "2");
            param.put("oldpwd", oldPwd);
            param.put("newpwd", newPwd);

            // Sends the old and new passwords to the contact provider through the plugin manager.
            PluginManager.getInstance().invoke(getContext(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    hideLoading();
                    // 修改密码成功后重新登录
                    ResultDialog.Builder builder = new ResultDialog.Builder(getContext());
                    // Not cancelable, so the only way out is the button, which logs the user out
                    // through quitLogin.
                    builder.setCancelable(false);
                    builder.setImage(R.mipmap.img_modify_success_pic);
                    builder.setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_change_success));
                    builder.setMessage(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_relogin));
                    builder.setPositiveButton(getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_change_confirm), (dialog, which) -> AppApplication.getInstance().quitLogin(getContext()));
                    builder.create().show();
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject errorData) {
                    hideLoading();
                    // Falls back to a generic failure text when no error message comes back.
                    pageControl.showToast(TextUtils.isEmpty(errorMessage) ? getString(com.quaralia.workplatform.dld.shanghai.R.string.pwd_change_fail)
                            : errorMessage);
                }
            });

        }
    }

    @Override
    public void setScreenShotEnable() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings while the password
        // fields are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
