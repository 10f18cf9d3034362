package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.ui.R;

/**
 * A navigation bar with a search field in place of the title. The field reports to the bar's
 * listener through a SearchBarController.
 */
public class CustomTopBar extends DefaultTopBar {
    public EditText searchInput;
    public ImageView speechView, speechButton;

    public CustomTopBar(Context context, PageBottomBar.TopBarListener listener) {
        super(context, listener);
        View search = LayoutInflater.from(context).inflate(R.layout.frm_nbbar_search, views.multiTitleContainer, false);
        setCustomView(search);
        views.tvTitle.setVisibility(View.GONE);
        SearchBarController controller = new SearchBarController(context, search, listener);
        searchInput = controller.keywordEdit;
        speechView = speechButton = controller.clearButton;
    }
}
