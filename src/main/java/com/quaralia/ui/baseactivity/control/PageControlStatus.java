package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.view.ViewGroup;

/**
 * A status page shown in parent in place of contentView, for lists inside a page.
 */
public class PageControlStatus extends StatusPageControl {

    public PageControlStatus(PageControl host, ViewGroup parent, View contentView) {
        super(host, parent, contentView);
    }
}
