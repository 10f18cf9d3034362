/*
 * Builds the home bottom bar in code. init clears a LinearLayout and adds one equal-width
 * FrameLayout per MainPageBean, holding a centred icon and title and a hidden BadgeView near the
 * top of the icon. The icons, titles and badges lists keep each tab's views at the tab's index,
 * and select and updateTips work through them, so both must be called after init. A click only
 * reports its position to the listener; the bar does not change its own selection.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部标签栏：每页一个图标加标题，右上角显示角标
 */
public class TabAdapter {

    private final Context context;
    private final List<MainPageBean> pages = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<BadgeView> badges = new ArrayList<>();
    /**
     * Colours are read from resources once here; setSelectedColor can change the selected one.
     */
    private int selectedColor;
    private int normalColor;

    public TabAdapter(Context context) {
        this.context = context;
        selectedColor = ContextCompat.getColor(context, R.color.nbbar_bg_blue);
        normalColor = ContextCompat.getColor(context, R.color.frm_text_grey);
    }

    /**
     * Takes effect on the next select call; colours already painted stay as they are.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    /**
     * Replaces the parent's children with one tab per page.
     */
    public void init(LinearLayout parent, List<MainPageBean> list, final OnTabClickListener listener) {
        parent.removeAllViews();
        // All four lists are cleared together so that index i in each still points to the same tab
        // after init.
        pages.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        // The pages are copied into the adapter's own list, so later changes to the caller's list
        // do not change the bar.
        pages.addAll(list);
        for (int i = 0; i < pages.size(); i++) {
            FrameLayout tab = new FrameLayout(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setText(pages.get(i).title);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            BadgeView badge = new BadgeView(context);
            badge.setVisibility(View.GONE);
            // Top-centre gravity plus the 24dp left margin moves the badge 24dp right of the tab's
            // centre, beside the top of the 24dp icon.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.leftMargin = dp(24);
            badgeParams.topMargin = dp(2);
            tab.addView(badge, badgeParams);
            // The loop index is copied into a final local so each click listener keeps its own tab
            // position.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener tabs still take clicks but nothing happens.
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            parent.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
        }
    }

    public void select(int index) {
        // An index outside the tabs, such as -1, paints every tab as unselected.
        for (int i = 0; i < pages.size(); i++) {
            boolean selected = i == index;
            icons.get(i).setImageResource(selected ? pages.get(i).selectedImageId : pages.get(i).unselectedImageId);
            titles.get(i).setTextColor(selected ? selectedColor : normalColor);
        }
    }

    /**
     * A positive Integer shows as a count and Boolean true as a dot; anything else hides the badge.
     * Positions outside the tabs are ignored.
     */
    public void updateTips(int position, Object tips) {
        if (position < 0 || position >= badges.size()) {
            return;
        }
        BadgeView badge = badges.get(position);
        // tips 5 shows "5" on a 16dp badge; an Integer 0 or below, null, or Boolean false falls
        // through to hiding it.
        if (tips instanceof Integer && (Integer) tips > 0) {
            badge.setText(String.valueOf(tips));
            // The height is changed on the badge's existing layout params, which only applies
            // after the requestLayout at the end.
            badge.getLayoutParams().height = dp(16);
            badge.setMinWidth(dp(16));
            badge.setVisibility(View.VISIBLE);
        } else if (Boolean.TRUE.equals(tips)) {
            badge.setText("");
            badge.getLayoutParams().height = dp(8);
            badge.setMinWidth(dp(8));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        badge.requestLayout();
    }

    private int dp(int value) {
        // Truncates toward zero: at density 2.625, dp(16) is 42 pixels and dp(11) would be 28.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
