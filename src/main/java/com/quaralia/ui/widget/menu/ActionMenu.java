/*
 * A drop-down popup that lists items under an anchor view, each with an optional icon. The
 * constructor builds all rows once and loads each icon through Glide. Every row tap closes the
 * popup and then tells the listener the row's index. show only displays the popup below the
 * anchor, so one menu can be shown many times.
 */
package com.quaralia.ui.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.ui.R;

/**
 * 锚点下方弹出的菜单，每项一个图标（资源id或地址）和文字
 */
public class ActionMenu {

    private final View anchorView;
    private final PopupWindow popupWindow;

    public ActionMenu(Context context, View anchorView, String[] items, Object[] icons, final ActionMenuListener listener) {
        this.anchorView = anchorView;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout llMenu = (LinearLayout) inflater.inflate(R.layout.frm_action_menu, null);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is open.
        popupWindow = new PopupWindow(llMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        for (int i = 0; i < items.length; i++) {
            final int pos = i;
            View row = inflater.inflate(R.layout.frm_action_menu_item, llMenu, false);
            ((TextView) row.findViewById(R.id.tv_action_menu_text)).setText(items[i]);
            ImageView ivIcon = row.findViewById(R.id.iv_action_menu_icon);
            // icons may be null or shorter than items; a missing or null icon hides that row's
            // image.
            if (icons != null && i < icons.length && icons[i] != null) {
                // Glide takes the Object as it comes, so both a resource id and a URL string load
                // into the same view.
                Glide.with(context).load(icons[i]).into(ivIcon);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed first; the listener then gets the row's index, counted from 0 in the
                    // order of items.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick(pos);
                    }
                }
            });
            llMenu.addView(row);
        }
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }
}
