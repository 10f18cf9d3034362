/*
 * Turns the person picker into a share target where one user or chat group can be picked, with no
 * check boxes and automatic submit. initView installs a SendToPresenter as the host's presenter
 * and keeps a typed reference to it for the send calls. submitSelection sends the picked entry
 * either to the send-to-my-computer confirmation or to the presenter's per-target confirmations.
 * Destroying the screen clears the file path kept in the SendToHelper singleton.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.baidumap.R;

import java.util.LinkedHashSet;

public class SendToActivity extends ChoosePersonActivity {
    private SendToPresenter sendToPresenter;

    /**
     * Opens the picker with a slide-in from the bottom and leaves the calling activity open; go
     * below does the same but finishes the caller first.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SendToActivity.class);
        // The same three options are also set directly on the builder in parseIntent.
        intent.putExtra("groupEnable", "1");
        intent.putExtra("singleSelect", "1");
        intent.putExtra("isHideCheckBox", "1");
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    public static void go(Activity context) {
        Intent intent = new Intent(context, SendToActivity.class);
        intent.putExtra("groupEnable", "1");
        intent.putExtra("singleSelect", "1");
        intent.putExtra("isHideCheckBox", "1");
        context.startActivity(intent);
        context.finish();
        context.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public void initView() {
        super.initView();
        // Replaces the base presenter. The SendToPresenter constructor starts the user check and
        // IM login at once, and the cast copy gives access to its send methods.
        presenter = new SendToPresenter(pageControl, this);
        sendToPresenter = (SendToPresenter) presenter;
        // The back arrow is hidden and the left button shows a cancel label instead; onNbLeft
        // finishes the page when that button is tapped.
        pageControl.getNavBar().hideBack();
        pageControl.getNavBar().getViewHolder().leftButton.setText(getString(R.string.cancel));
        pageControl.getNavBar().getViewHolder().leftButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void submitSelection() {
        LinkedHashSet<UserBean> users = getSelectedUsers();
        if (users != null && users.size() > 0) {
            // Only the first selected user is checked. If it is the sentinel added by the main
            // fragment, the PC confirmation is shown and no other target is handled.
            if (TextUtils.equals(users.iterator().next().userguid, "send_to_my_computer")) {
                sendToPresenter.confirmSendToPc();
                return;
            }
        }
        // Also reached with a null or empty user set; sendToTargets checks both before using the
        // users.
        sendToPresenter.sendToTargets(users, getSelectedChatGroups());
    }

    @Override
    protected void onDestroy() {
        // The path sits in a process-wide singleton, so it is reset to empty whenever this picker
        // is destroyed.
        SendToHelper.getInstance().clearFilePath();
        super.onDestroy();
    }

    @Override
    public void onNbLeft(View view) {
        super.onNbLeft(view);
        if (view == pageControl.getNavBar().getViewHolder().leftButton) {
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence content) {
        // The passed content is ignored; the title is always the sendto_title string.
        pageControl.setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.sendto_title));
    }

    @Override
    protected void parseIntent() {
        ChoosePersonActivity.ChoosePersonBuilder chooseParamBuilder =
                ChoosePersonActivity.ChoosePersonBuilder.fromActivity(this);

        // 允许选择群聊
        chooseParamBuilder.setGroupEnable(true);
        chooseParamBuilder.setSingleSelect(true);
        // 不展示checkBox
        chooseParamBuilder.setHideCheckBox(true);
        chooseParamBuilder.setAutoSubmit(true);

        // Defaults are applied after the flags are set, and the result replaces the base class's
        // builder.
        chooseParamBuilder.applyDefaults();
        builder = chooseParamBuilder;
    }
}
