/*
 * Binds the nine @BindView fields of ChooseOrderActivity by id from a source view, and sets them
 * back to null in unbind. Every lookup is required, so a layout that lacks one of these ids fails
 * at binding time instead of leaving a null field.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class ChooseOrderActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null only between construction and unbind; a null value here means the bindings are
     * already cleared.
     */
    private ChooseOrderActivity activity;

    @UiThread
    public ChooseOrderActivity_ViewBinding(ChooseOrderActivity activity, View source)
    {
        this.activity = activity;
        // The quoted field name appears in the error ButterKnife raises if the id is missing or
        // the view has the wrong type.
        activity.ouRv = Utils.findRequiredViewAsType(source, R.id.choose_order_ou_rv, "field 'ouRv'", RecyclerView.class);
        activity.llChatGroup = Utils.findRequiredViewAsType(source, R.id.ll_chat_group, "field 'llChatGroup'", LinearLayout.class);
        activity.chatGroupRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_group_rv, "field 'chatGroupRv'", RecyclerView.class);
        activity.llChatRoom = Utils.findRequiredViewAsType(source, R.id.ll_chat_room, "field 'llChatRoom'", LinearLayout.class);
        activity.chatRoomRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_room_rv, "field 'chatRoomRv'", RecyclerView.class);
        activity.ouLl = Utils.findRequiredViewAsType(source, R.id.choose_order_ou_ll, "field 'ouLl'", LinearLayout.class);
        activity.selectRv = Utils.findRequiredViewAsType(source, R.id.choose_order_person_rv, "field 'selectRv'", RecyclerView.class);
        activity.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
        // remindLine is a plain View, so no type check is requested.
        activity.remindLine = Utils.findRequiredView(source, R.id.remind_line, "field 'remindLine'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind finds the reference already null and throws instead of clearing twice.
        ChooseOrderActivity target = this.activity;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.ouRv = null;
        target.llChatGroup = null;
        target.chatGroupRv = null;
        target.llChatRoom = null;
        target.chatRoomRv = null;
        target.ouLl = null;
        target.selectRv = null;
        target.tvRemind = null;
        target.remindLine = null;
    }
}
