/*
 * A row of text segments built in code for a page's bar, with one segment highlighted at a time.
 * Each tap runs select, which recolours every segment, and then calls the OnSelectListener. The
 * first segment starts selected. getView hands out the row, and setItemWidth can later fix each
 * segment's width.
 */
package com.quaralia.ui.widget.segbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

/**
 * 导航栏上的分段标题：点击一段即选中它，第一段初始选中
 */
public class ActionBarSeg {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    /**
     * A page controller's form of the same tap.
     */
    public interface OnSegmentClickListener {
        void onSegmentClick(int index);
    }

    private final LinearLayout view;
    private final TextView[] items;

    public ActionBarSeg(Activity activity, String[] titles, final OnSelectListener listener) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        // A null titles array gives a row with no segments; select(0) then has nothing to colour.
        items = new TextView[titles == null ? 0 : titles.length];
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            items[i] = new TextView(activity);
            items[i].setText(titles[i]);
            items[i].setGravity(Gravity.CENTER);
            items[i].setSingleLine(true);
            // A plain float size is in sp, so the text follows the user's font scale.
            items[i].setTextSize(14);
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    // Called even when the tapped segment was already selected.
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            // Wrap-content width and a 28 dp height; setItemWidth later changes these same params.
            view.addView(items[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(28)));
        }
        select(0);
    }

    private int dp(int value) {
        // Rounded to the nearest pixel: at density 1.5, 28 dp gives 42 and 14 dp gives 21.
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }

    private void select(int index) {
        for (int i = 0; i < items.length; i++) {
            boolean selected = i == index;
            // The two colours swap between states: the selected segment has the selected colour as
            // background and the normal colour as text, and the others have the reverse.
            items[i].setBackgroundColor(ContextCompat.getColor(view.getContext(), selected ? R.color.frm_seg_selected : R.color.frm_seg_normal));
            items[i].setTextColor(ContextCompat.getColor(view.getContext(), selected ? R.color.frm_seg_normal : R.color.frm_seg_selected));
        }
    }

    /**
     * Width of each segment in dp.
     */
    public void setItemWidth(int width) {
        for (TextView item : items) {
            // Relies on the layout params that addView gave each segment in the constructor; 100
            // dp at density 2 sets 200 pixels.
            item.getLayoutParams().width = dp(width);
            item.requestLayout();
        }
    }

    public View getView() {
        return view;
    }
}
