/*
 * A bottom sheet of text choices built as a plain Dialog. The setters keep title, items and
 * listener in fields, and these are read only when show builds a new dialog and its rows, so each
 * show reflects the current settings. The listener field is read again at tap time. A tap on a row
 * or on cancel closes the dialog.
 */
package com.quaralia.ui.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;

/**
 * 底部弹出的选项列表，带标题和取消按钮
 */
public class ActionSheet {

    private final Activity activity;
    private String title;
    /**
     * Starts empty so that show works with no items, giving only the title and the cancel button.
     */
    private String[] items = new String[0];
    private OnItemClickListener listener;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The items of the next show(); they replace the ones given before, so one sheet can be
     * reused for other choices.
     */
    public void addItems(String... items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on an item closes the sheet and passes the item's position to the listener.
     */
    public void show() {
        // A new dialog is built on each call; nothing from an earlier show is reused.
        final Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.frm_actionsheet, null);
        TextView tvTitle = root.findViewById(R.id.tv_actionsheet_title);
        tvTitle.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        LinearLayout llItems = root.findViewById(R.id.ll_actionsheet_items);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            // Inflated with the list as parent so its layout parameters come from the list, but
            // not attached until addView below.
            TextView item = (TextView) inflater.inflate(R.layout.frm_actionsheet_item, llItems, false);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs. The listener is read at tap time, so one
                    // set after show still receives the tap.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
            llItems.addView(item);
        }
        root.findViewById(R.id.tv_actionsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the item listener is not called.
                dialog.dismiss();
            }
        });
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Pinned to the bottom at full width. The transparent window background leaves only the
        // layout's own background visible.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
