package com.quaralia.ui.baseactivity.control;

/**
 * The look of the navigation bar, applied by PageBottomBar.applyTheme.
 */
public class ThemeBean {
    public String themeId;
    /**
     * A colour string such as "#FFFFFF".
     */
    public String topbarBackground;
    /**
     * The back icon, a drawable resource.
     */
    public int topbarBackImage;
    /**
     * Colour resources of the button texts and of the title.
     */
    public int topbarButtonTextColor;
    public int topbarTitleTextColor;
    /**
     * A drawable resource drawn behind the bar, or 0 for none.
     */
    public int otherImage;
    public int otherImage2;
}
