/*
 * Inflates the bar layout and wraps its views in BarViews. It then makes itself the click listener
 * of the back, close, left and right views, and applies the current theme before the constructor
 * returns. onClick turns a tapped view into the matching TopBarListener call; the title is added
 * only after setTitleClickable(true, ...). The setters change the views directly. refresh and
 * applyTheme reset the colours, back icon and background image from a ThemeBean, so a theme
 * applied later overrides earlier colour setters on the views it covers.
 */
package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.quaralia.ui.R;

import java.util.Arrays;

/**
 * The plain navigation bar: back, left text, title and up to two right texts and images.
 */
public class DefaultTopBar implements PageBottomBar, View.OnClickListener {
    /**
     * Protected so that subclasses such as CustomTopBar can reuse the context, listener and views.
     */
    protected Context context;
    protected PageBottomBar.TopBarListener listener;
    protected View rootView;
    protected BarViews views;

    public DefaultTopBar(Context context, PageBottomBar.TopBarListener listener) {
        this.context = context;
        this.listener = listener;
        // With no parent, the root's layout parameters from XML are not applied until the bar is
        // added to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nbbar, null);
        views = new BarViews(rootView);
        // The title is left out here; it gets this listener only from setTitleClickable.
        for (View v : new View[]{views.nbBack, views.closeButton, views.leftImage, views.nbLeftText, views.leftArrowText}) {
            v.setOnClickListener(this);
        }
        for (View v : views.nbRightTexts) {
            v.setOnClickListener(this);
        }
        for (View v : views.nbRightIvs) {
            v.setOnClickListener(this);
        }
        // The theme is applied before a subclass constructor's body runs, so the subclass's
        // changes are made on top of it.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // A view belongs to at most one of the two arrays, so one index is -1 and max picks the
        // other. Tapping the second right image gives text -1 and image 1, so the call is
        // onNbRight(v, 1).
        int text = Arrays.asList(views.nbRightTexts).indexOf(v);
        int image = Arrays.asList(views.nbRightIvs).indexOf(v);
        // Back and title are tested first. Anything else (the close button, left image, left text
        // or arrow text) goes to onNbLeft.
        if (v == views.nbBack) {
            listener.onNbBack();
        } else if (v == views.tvTitle) {
            listener.onNbTitle(v);
        } else if (text >= 0 || image >= 0) {
            listener.onNbRight(v, Math.max(text, image));
        } else {
            listener.onNbLeft(v);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public BarViews getViewHolder() {
        return views;
    }

    @Override
    public void setTitle(String title) {
        views.tvTitle.setText(title);
    }

    @Override
    public void setTitle(String title, String subTitle) {
        setTitle(title);
        views.tvSubTitle.setText(subTitle);
        // A null or empty subtitle hides the subtitle view.
        views.tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitleClickable(boolean clickable, int arrowRes) {
        // When the title is not clickable, arrowRes is ignored and the listener is removed, so
        // title taps stop reaching onNbTitle.
        views.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, clickable ? arrowRes : 0, 0);
        views.tvTitle.setOnClickListener(clickable ? this : null);
    }

    @Override
    public void setCustomView(View view) {
        // Clearing first keeps only one custom view in the container.
        views.multiTitleContainer.removeAllViews();
        views.multiTitleContainer.addView(view);
    }

    @Override
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showNbBack() {
        views.nbBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNbBack() {
        views.nbBack.setVisibility(View.GONE);
    }

    @Override
    public void hideLine() {
        views.line.setVisibility(View.GONE);
    }

    @Override
    public void setNbBackground(int colorRes) {
        // A resource of 0 removes the background.
        rootView.setBackgroundResource(colorRes);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void setBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        rootView.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void setIconColor(int color) {
        views.nbBack.setTextColor(color);
        // The back drawable is tinted as well as its text, so both take the colour.
        TextViewCompat.setCompoundDrawableTintList(views.nbBack, ColorStateList.valueOf(color));
        views.closeButton.setColorFilter(color);
        for (ImageView v : views.nbRightIvs) {
            v.setColorFilter(color);
        }
    }

    @Override
    public void setTitleColor(int colorRes) {
        views.tvTitle.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void applyTheme(ThemeBean theme) {
        // Only the background is a colour string; the back image, the button and title colours and
        // otherImage are resource ids.
        setBgColor(theme.topbarBackground);
        views.nbBack.setCompoundDrawablesWithIntrinsicBounds(theme.topbarBackImage, 0, 0, 0);
        int buttonColor = ContextCompat.getColor(context, theme.topbarButtonTextColor);
        // Only the left texts and the first two right texts get the button colour; the right
        // images keep whatever setIconColor gave them.
        for (TextView v : new TextView[]{views.nbBack, views.nbLeftText, views.leftArrowText, views.nbRightTexts[0], views.nbRightTexts[1]}) {
            v.setTextColor(buttonColor);
        }
        setTitleColor(theme.topbarTitleTextColor);
        views.backgroundView.setImageResource(theme.otherImage);
        // An otherImage of 0 hides the background image view.
        views.backgroundView.setVisibility(theme.otherImage == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refresh() {
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }
}
