/*
 * Settings screen for one message type. It has two switches (top and no-disturb), a mark-all-read
 * row and a clear-history row. Switch changes and row taps go to a MessageSettingPresenter. The
 * presenter reports the current values back through onChanged, which brings the switches into
 * line. Callers start the screen with startActivityForResult and a request code.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.contact.BoolListener;
import com.quaralia.app.contact.ToggleView;
import com.quaralia.app.presenter.MessageSettingPresenter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;

public class MessageSetActivity extends FrmBaseActivity implements BoolListener, SwitchButton.OnCheckedChangeListener {


    @BindView(R.id.tb_message_top)
    SwitchButton tbTop;

    @BindView(R.id.tb_message_nodisturb)
    SwitchButton tbNoDisturb;

    @BindView(R.id.tv_message_clear)
    TextView tvMessageClear;

    @BindView(R.id.rl_ingnore_all)
    LinearLayout rlIngnoreAll;

    private ToggleView presenter;

    public static void go(Activity frm, String typeid, int requestCode) {
        Intent intent = new Intent(frm, MessageSetActivity.class);
        intent.putExtra("typeid", typeid);
        frm.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload starts the activity from the fragment, so the result comes back to that
     * fragment's onActivityResult.
     */
    public static void go(Fragment frm, String typeid, int requestCode) {
        Intent intent = new Intent(frm.getActivity(), MessageSetActivity.class);
        intent.putExtra("typeid", typeid);
        frm.startActivityForResult(intent, requestCode);
    }

    public void initView() {
        setTitle(getContext().getString(R.string.msg_set));
        tbTop.setOnCheckedChangeListener(this);
        tbNoDisturb.setOnCheckedChangeListener(this);
    }


    @OnClick({R.id.rl_ingnore_all, R.id.rl_message_clear})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_ingnore_all) {
            // Mark-all-read runs at once; only clearing the history asks for confirmation first.
            presenter.markAllRead();
        } else if (id == R.id.rl_message_clear) {
            //清空聊天记录
            DialogUtil.showConfirmDialog(getContext(), getContext().getString(com.quaralia.baidumap.R.string.prompt), getContext().getString(R.string.msg_clear_history2_remind), new DialogInterface.OnClickListener() {
                // Confirming deletes the messages through the presenter, while the negative button
                // only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteMessages();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_messageset_activity);
        initView();
        // The presenter is created after initView, so both switches already have their listeners
        // when start runs.
        presenter = new MessageSettingPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The switches are told apart by reference, and any other SwitchButton is ignored.
        if (view == tbTop) {
            presenter.setTop(isChecked);
        } else if (view == tbNoDisturb) {
            presenter.setNoDisturb(isChecked);
        }
    }

    /**
     * Each switch is set only when it differs from the reported value. A report that already
     * matches the screen therefore makes no setChecked call and cannot reach onCheckedChanged
     * through one.
     */
    @Override
    public void onChanged(boolean top, boolean noDisturb) {
        if (tbTop.isChecked() != top) {
            tbTop.setChecked(top);
        }
        if (tbNoDisturb.isChecked() != noDisturb) {
            tbNoDisturb.setChecked(noDisturb);
        }
    }
}
