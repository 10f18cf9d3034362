/*
 * Validates and saves one user field on its own edit screen, then returns the new value to the
 * caller. The field key and initial value come from a model built from the launching Intent. start
 * hands them to the listener for display, and submit checks the text against the key's format
 * before asking the model to save it. A successful save sets an OK result carrying "key" and
 * "text" and finishes the activity. onDestroy clears view and listener so that late callbacks skip
 * UI work.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.KeyValueProvider;
import com.quaralia.app.contact.SettingWriter;
import com.quaralia.app.contact.StatusMessageView;
import com.quaralia.app.provider.EditFieldModel;
import com.quaralia.core.util.app.FormatCheckUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 编辑用户信息逻辑交互器
 */
public class EditFieldPresenter implements StatusMessageView {
    //页面view控制器
    private PageControl view;
    //UI回调（ui显示）
    private SettingWriter listener;
    //设置字段读取器
    private KeyValueProvider model;


    /**
     * 构造器
     */
    public EditFieldPresenter(PageControl view, SettingWriter listener) {
        this.view = view;
        this.listener = listener;
        // The model is built from the activity's Intent, so the page must have an activity when
        // this runs.
        model = new EditFieldModel(view.getActivity().getIntent());

    }

    @Override
    public void submit(final String text) {

        String key = model.getKey();
        // An empty string skips every format check and goes straight to the save.
        if (!"".equals(text)) {
            //手机号code
            if (TextUtils.equals(key, "mobile")) {
                if (!FormatCheckUtil.isMobile(text)) {
                    if (view != null) {
                        view.showToast(view.getContext().getString(R.string.user_mobile_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(key, "telephonehome")) {
                // The home number accepts either a landline format or a mobile format.
                if (!FormatCheckUtil.isTelephone(text) && !FormatCheckUtil.isMobile(text)) {
                    if (view != null) {
                        view.showToast(view.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(key, "email")) {
                if (!FormatCheckUtil.isEmail(text)) {
                    if (view != null) {
                        view.showToast(view.getContext().getString(R.string.user_email_format_error));
                        return;
                    }
                }
            } else if (!FormatCheckUtil.isNumber(text)) {
                if (view != null) {
                    view.showToast(view.getContext().getString(R.string.user_num_format_error));
                    return;
                }
            }
        }

        if (view != null) {
            view.showLoading();
        }
        // Loading stays shown until one of the callbacks below hides it.
        model.save(view.getContext(), text, new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(view.getContext().getString(com.quaralia.baidumap.R.string.toast_save_success));
                    // The result extras carry the key and the submitted text, so the opening
                    // screen can read which field changed and its new value.
                    Intent intent = new Intent();
                    intent.putExtra("key", model.getKey());
                    intent.putExtra("text", text);
                    view.getActivity().setResult(Activity.RESULT_OK, intent);
                    view.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(TextUtils.isEmpty(error) ? view.getContext().getString(com.quaralia.baidumap.R.string.toast_save_fail) : error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.showField(model.getKey(), model.getValue());
        }

    }

}
