/*
 * An ActionSheet whose items are named buttons; a tap on one reaches an OnSelectListener with the
 * tapped position as which.
 */
package com.quaralia.ui.widget.actionsheet;

import android.app.Activity;
import android.view.View;

/**
 * 拍照/相册选择：按钮即ActionSheet的选项
 */
public class PhotoDialog extends ActionSheet {

    public PhotoDialog(Activity activity) {
        super(activity);
    }

    public void addButtons(String... buttons) {
        addItems(buttons);
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        // This replaces any listener given through setOnItemClickListener, since both fill the
        // same field.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                listener.onSelect(position, v);
            }
        });
    }

    public interface OnSelectListener {
        void onSelect(int which, View v);
    }
}
