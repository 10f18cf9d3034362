package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

/**
 * The navigation bar at the top of a page. Taps go to its TopBarListener.
 */
public interface PageBottomBar {

    interface TopBarListener {
        void onNbBack();

        /**
         * The left text, arrow text, custom image or close button. The close button is tagged
         * "close" by the web pages.
         */
        void onNbLeft(View v);

        /**
         * index is the button's slot: 0 is the rightmost text or image.
         */
        void onNbRight(View v, int index);

        void onNbTitle(View v);

        void onNbSearch(String keyword);

        void onNbSearchClear();
    }

    /**
     * The bar's views. Several fields hold the same view, under each name callers use.
     */
    class BarViews {
        public View nbRoot, line, anchorView, titleLayout;
        public ImageView backgroundView, closeButton, leftImage;
        public TextView nbBack, backButton, leftIcon, tvTitle, titleView, tvSubTitle;
        public NbTextView nbLeftText, leftText, tvNbLeft, leftButton, confirmButton;
        public DrawableText leftArrowText;
        public LinearLayout multiTitleContainer;
        public NbTextView[] nbRightTexts, rightTexts, tvNbRight, nbRight;
        public NbImageView[] nbRightIvs, rightImages, rightIcons, rightButtons;

        public BarViews(View root) {
            nbRoot = root;
            line = root.findViewById(R.id.line);
            backgroundView = root.findViewById(R.id.nb_bg);
            closeButton = root.findViewById(R.id.nb_close);
            leftImage = root.findViewById(R.id.nb_left_iv);
            nbBack = backButton = leftIcon = root.findViewById(R.id.nb_back);
            tvTitle = titleView = root.findViewById(R.id.nb_title);
            titleLayout = tvTitle;
            tvSubTitle = root.findViewById(R.id.nb_subtitle);
            nbLeftText = leftText = tvNbLeft = leftButton = root.findViewById(R.id.nb_left_tv);
            leftArrowText = root.findViewById(R.id.nb_left_arrow_tv);
            multiTitleContainer = root.findViewById(R.id.nb_custom);
            nbRightTexts = rightTexts = tvNbRight = nbRight = new NbTextView[]{
                    root.findViewById(R.id.nb_right_tv1), root.findViewById(R.id.nb_right_tv2)};
            nbRightIvs = rightImages = rightIcons = rightButtons = new NbImageView[]{
                    root.findViewById(R.id.nb_right_iv1), root.findViewById(R.id.nb_right_iv2)};
            confirmButton = nbRightTexts[0];
            anchorView = nbRightIvs[0];
        }
    }

    View getView();

    BarViews getViewHolder();

    void setTitle(String title);

    void setTitle(String title, String subTitle);

    /**
     * A clickable title shows arrowRes at its end and reports taps through onNbTitle.
     */
    void setTitleClickable(boolean clickable, int arrowRes);

    /**
     * Puts view in the middle of the bar, in place of any earlier custom view.
     */
    void setCustomView(View view);

    void show();

    void hide();

    void showNbBack();

    void hideNbBack();

    void hideLine();

    /**
     * A colour resource, or 0 for no background.
     */
    void setNbBackground(int colorRes);

    void setBackgroundColor(int color);

    /**
     * A colour string such as "#1E90FF".
     */
    void setBgColor(String color);

    void setIconColor(int color);

    void setTitleColor(int colorRes);

    void applyTheme(ThemeBean theme);

    /**
     * Applies the current theme of ThemeManager again.
     */
    void refresh();

    // Other names callers use for the members above.
    default View getRoot() { return getView(); }

    default View getRootView() { return getView(); }

    default View getNavView() { return getView(); }

    default BarViews getViews() { return getViewHolder(); }

    default BarViews getBarViews() { return getViewHolder(); }

    default void setNbTitle(String title) { setTitle(title); }

    default void hideBackButton() { hideNbBack(); }

    default void hideBack() { hideNbBack(); }

    default void hideBottomLine() { hideLine(); }

    default void setBgColorRes(int colorRes) { setNbBackground(colorRes); }

    default void setTintColor(int color) { setIconColor(color); }

    default void enableConfirm() { getViewHolder().confirmButton.setEnabled(true); }

    default void disableConfirm() { getViewHolder().confirmButton.setEnabled(false); }
}
