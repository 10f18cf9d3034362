/*
 * Adds a send-to-my-computer row at the top of the picker's main list when the module check for
 * "qim|ccim" passes. Tapping that row appends a sentinel UserBean to the selected users and asks
 * the host to submit. SendToActivity turns that submit into the PC confirmation.
 */
package com.quaralia.app.widget.sendto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.quaralia.core.app.AppConfig;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.LinkedHashSet;

public class SendToMainFragment extends ChooseMainFragment {
    @BindView(R.id.ll_root)
    LinearLayout root;

    /**
     * Inflates the row without a parent, so the caller decides where it goes. The title is also
     * set as the view's tag, which onClick uses to recognise the row.
     */
    public LinearLayout createItemView(String title, View.OnClickListener onClickListener) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.wpl_sendto_item,
                        null);
        TextView tvSendItemname = linearLayout.findViewById(R.id.tv_send_itemname);
        tvSendItemname.setText(title);
        linearLayout.setOnClickListener(onClickListener);
        linearLayout.setTag(title);
        return linearLayout;
    }

    @Override
    public void initView() {
        super.initView();
        if (AppConfig.getInstance().isModuleEnabled("qim|ccim")) {
            LinearLayout linearLayout = createItemView(getString(R.string.org_mypc), this);
            // Index 0 puts the row above the children the base fragment already placed in root.
            root.addView(linearLayout, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first for every click. This row is recognised by comparing its
        // String tag with the org_mypc text.
        if (v.getTag() instanceof String && TextUtils.equals((CharSequence) v.getTag(), getString(R.string.org_mypc))) {
            LinkedHashSet<UserBean> users = getSelectedUsers();
            // With no host, nothing is added and nothing is submitted.
            if (host != null) {
                UserBean userBean = new UserBean();
                userBean.userguid = "send_to_my_computer";
                // Appends the sentinel user. SendToActivity.submitSelection then sends to the PC only
                // if this user is the first element of the set.
                if (users != null) users.add(userBean);
                host.submitSelection();
            }
        }
    }
}
