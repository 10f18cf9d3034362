/*
 * Drives a bottom bar for choosing people: taps on the select-all row are forwarded to its
 * checkbox and reported to the listener, the confirm label shows the selected count, and an edit
 * row is shown or hidden. allChecked stores the last requested visibility of the select-all row,
 * and calls that only change the checked state reuse it, so the row keeps its current visibility.
 */
package com.quaralia.app.chooseperson.bar;

import android.view.View;

import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.Locale;

public class ChoosePersonBar extends ChoosePersonBarBase {

    private boolean allChecked = true;

    public ChoosePersonBar(PageControl host, View rootView, OnChooseAllListener listener) {
        super(host, rootView, listener);
    }

    @Override
    public void initViews() {
        // This runs from the base constructor, before this class's field initializers, so it must
        // not depend on allChecked; listener is already set by then.
        super.initViews();

        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and then runs its click listener below, so a
                // tap anywhere on the row reports the new state.
                chooseAllCheckBox.performClick();
            }
        });
        chooseAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckedChanged(chooseAllCheckBox.isChecked());
                }
            }
        });
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public void setChooseAllChecked(boolean chooseAllChecked) {
        updateChooseAll(this.allChecked, chooseAllChecked);
    }

    public void setOnEditClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            editLayout.setOnClickListener(clickListener);
        }
    }

    public void syncChooseAllChecked() {
        setChooseAllChecked(chooseAllCheckBox.isChecked());
    }

    /**
     * 更新下方确定按钮和编辑布局
     *
     * @param checkCount 已选择的数量
     */
    public void updateConfirmButton(int checkCount, int maxCount, boolean showEditButton) {
        // For example, 3 selected with maxCount 10 gives 确定(3/10), with maxCount 0 gives 确定(3),
        // and 0 selected gives plain 确定.
        if (checkCount > 0) {
            if (maxCount >= 1) {
                confirmButton.setText(String.format(Locale.CHINA, "确定(%d/%d)", checkCount, maxCount));
            } else {
                confirmButton.setText(String.format(Locale.CHINA, "确定(%d)", checkCount));
            }
        } else {
            confirmButton.setText("确定");
        }

        if (showEditButton) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新全选布局的显示与隐藏
     *
     * @param show 是否显示
     */
    public void updateChooseAllVisibility(boolean show) {
        updateChooseAll(show, chooseAllCheckBox.isChecked());
    }

    /**
     * 更新全选布局
     *
     * @param show    显示
     * @param checked 是否选择
     */
    public void updateChooseAll(boolean show, boolean checked) {
        this.allChecked = show;
        if (show) {
            chooseAllLayout.setVisibility(View.VISIBLE);
        } else {
            chooseAllLayout.setVisibility(View.GONE);
        }
        // setChecked does not fire the click listener, so programmatic updates are not reported
        // back to the listener.
        chooseAllCheckBox.setChecked(checked);
    }
}
