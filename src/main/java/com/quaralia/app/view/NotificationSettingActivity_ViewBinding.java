/*
 * Connects NotificationSettingActivity's seven annotated view fields to views in the inflated
 * layout and clears them again. The constructor resolves each id in the source view.
 * findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
 * quoted field name appears in that error. unbind may run only once.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
    private NotificationSettingActivity target;

    @UiThread
    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target, View source) {
        this.target = target;

        target.tbOpen = Utils.findRequiredViewAsType(source, R.id.tb_notification, "field 'tbOpen'", SwitchButton.class);
        target.tbVoice = Utils.findRequiredViewAsType(source, R.id.tb_voice, "field 'tbVoice'", SwitchButton.class);
        target.tbVibrate = Utils.findRequiredViewAsType(source, R.id.tb_vibrate, "field 'tbVibrate'", SwitchButton.class);
        // llSet is declared as a plain View, so it is looked up without a type check.
        target.llSet = Utils.findRequiredView(source, R.id.ll_set, "field 'llSet'");
        target.llMsgType = Utils.findRequiredViewAsType(source, R.id.ll_msg_type, "field 'llMsgType'", LinearLayout.class);
        target.rvMsgType = Utils.findRequiredViewAsType(source, R.id.rv_msg_type, "field 'rvMsgType'", RecyclerView.class);
        target.switchClassic = Utils.findRequiredViewAsType(source, R.id.switch_classic, "field 'switchClassic'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSettingActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a later call is detected even
        // if a clear fails.
        this.target = null;

        target.tbOpen = null;
        target.tbVoice = null;
        target.tbVibrate = null;
        target.llSet = null;
        target.llMsgType = null;
        target.rvMsgType = null;
        target.switchClassic = null;
    }
}
