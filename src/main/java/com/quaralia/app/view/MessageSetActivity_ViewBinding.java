/*
 * Binds MessageSetActivity's four fields, wires both clickable rows to its onClick, and undoes all
 * of it in unbind. The rl_ingnore_all row is both a field and a click target. The clear row only
 * gets a listener, and that view is kept in viewMessageClear so unbind can remove the listener.
 * Each listener is a DebouncingOnClickListener, so rapid repeat taps are dropped before they reach
 * onClick.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

public class MessageSetActivity_ViewBinding implements Unbinder {
    private MessageSetActivity target;

    private View viewIngnoreAll;
    private View viewMessageClear;

    @UiThread
    public MessageSetActivity_ViewBinding(final MessageSetActivity target, View source) {
        this.target = target;

        View view;
        target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_message_top, "field 'tbTop'", SwitchButton.class);
        target.tbNoDisturb = Utils.findRequiredViewAsType(source, R.id.tb_message_nodisturb, "field 'tbNoDisturb'", SwitchButton.class);
        target.tvMessageClear = Utils.findRequiredViewAsType(source, R.id.tv_message_clear, "field 'tvMessageClear'", TextView.class);
        // The message names both the field and the method, so an error for a missing view reports
        // both uses.
        view = Utils.findRequiredView(source, R.id.rl_ingnore_all, "field 'rlIngnoreAll' and method 'onClick'");
        target.rlIngnoreAll = Utils.castView(view, R.id.rl_ingnore_all, "field 'rlIngnoreAll'", LinearLayout.class);
        viewIngnoreAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_message_clear, "method 'onClick'");
        viewMessageClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbTop = null;
        target.tbNoDisturb = null;
        target.tvMessageClear = null;
        target.rlIngnoreAll = null;

        // The listeners are removed from the stored views too, because they hold the target. After
        // that, both view references are cleared.
        viewIngnoreAll.setOnClickListener(null);
        viewIngnoreAll = null;
        viewMessageClear.setOnClickListener(null);
        viewMessageClear = null;
    }
}
