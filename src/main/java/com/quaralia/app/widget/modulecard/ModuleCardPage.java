/*
 * Wraps a grid RecyclerView in a centred RelativeLayout so it can serve as a ViewPager page
 * through PageViewProvider. The constructor builds the views, bindModules attaches an adapter for
 * a module list, and getView returns the container.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.util.List;

public class ModuleCardPage implements ViewPagerAdapter.PageViewProvider {
    private Context context;
    private RecyclerView recyclerView;
    private ModuleCardAdapter adapter;
    private RelativeLayout container;

    /**
     * GridLayoutManager rejects a column count below 1.
     */
    public ModuleCardPage(Context context, int columns) {
        this.context = context;
        container = new RelativeLayout(context);
        container.setGravity(Gravity.CENTER);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, drags go to the outer scrolling parent rather than to the
        // grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        container.addView(recyclerView);
    }

    /**
     * Each call builds a new adapter for the given list.
     */
    public void bindModules(List<ModuleBean> modules, OnItemClickListener listener) {
        adapter = new ModuleCardAdapter(context, modules);
        adapter.setItemclickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return container;
    }

    public void setGravity(int gravity) {
        container.setGravity(gravity);
    }
}
