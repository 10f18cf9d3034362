/*
 * Builds a ViewPager page in code: a RelativeLayout holding a FrameLayout overlay and a
 * RecyclerView, with a PageControlStatus tied to both. loadFiles installs a fresh
 * FileChooseAppAdapter for each new file list.
 */
package com.quaralia.ui.component.filechoose.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.List;

public class FileChoosePage implements ViewPagerAdapter.PageViewProvider {
    private RelativeLayout container;
    private FileChooseAppAdapter adapter;
    private RecyclerView recyclerView;
    private PageControlStatus loader;
    private PageControl host;

    public FileChoosePage(PageControl host) {
        this.host = host;

        container = new RelativeLayout(host.getContext());
        FrameLayout lOverlay = new FrameLayout(host.getContext());

        recyclerView = new RecyclerView(host.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(host.getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The PageControlStatus receives both the overlay and the list. The list is added to the
        // container last, so it is drawn above the overlay.
        loader = new PageControlStatus(host, lOverlay, recyclerView);
        container.addView(lOverlay);
        container.addView(recyclerView);
    }

    /**
     * Returns null until loadFiles has been called.
     */
    public FileChooseAppAdapter getAdapter() {
        return adapter;
    }

    public PageControlStatus getLoader() {
        return loader;
    }

    /**
     * Each call replaces the adapter. Only the check listener is attached, so directory rows have
     * no click handler on this page.
     */
    public void loadFiles(List<File> files, FileChooseAppAdapter.ItemCheckListener itemCallback) {
        adapter = new FileChooseAppAdapter(host.getContext(), files);
        recyclerView.setAdapter(adapter);
        adapter.setCheckListener(itemCallback);
    }

    @Override
    public RelativeLayout getView() {
        return container;
    }
}
