/*
 * A home-screen card that shows the user's modules as a paged grid in a ViewPager, with a row of
 * page dots under it. The constructor builds the views and asks the ModuleCardLoader in dataSource
 * to fetch. The reply arrives at onResponse, which rebuilds every page through refreshPages and
 * passes the loader's total tip count to the RefreshTipListener. Each page is a slice of the
 * module list of rows × columns items. A tap maps the page-local position back to the full list
 * before ModuleNavigator opens that module. release() detaches the card from the loader and drops
 * its views and page control.
 */
package com.quaralia.app.widget.modulecard;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.core.net.ResponseListener2;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块化卡片
 *
 */
public class ModuleCard extends CardView implements ResponseListener2, OnItemClickListener {

    /**
     * data source holder: modules, columns and rows
     */
    public ModuleCardLoader dataSource;

    /**
     * Opens the module whose loadBean a tapped cell points at.
     */
    public ModuleNavigator loader;
    /**
     * Layout inflated once in initCardContent and handed to the card through addContent.
     */
    public View rootView;
    public LinearLayout pointContainer;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public PageControl pageControl;

    public interface RefreshTipListener {
        void onRefreshTip(Object tip);
    }

    /**
     * Gets the loader's total tips after each reply; it may be null, and onResponse checks for
     * that.
     */
    public RefreshTipListener refreshListener;

    /**
     * Order matters: the response listener is set before start() fetches, so the reply reaches
     * onResponse, and initCardContent() runs first because refreshPages() needs viewPager and
     * pointContainer.
     */
    public ModuleCard(PageControl pageControl, RefreshTipListener listener) {
        super(pageControl.getContext());
        this.pageControl = pageControl;
        this.refreshListener = listener;
        dataSource = new ModuleCardLoader();
        dataSource.setOnResponseListener(this);
        loader = new ModuleNavigator(pageControl);
        initCardContent();
        start();
    }


    /**
     * Rebuilds the pages from the loaded modules and keeps the current page.
     */
    public void refreshPages() {
        // The current page is read before the adapter is replaced, so a reload keeps the user on
        // the same page instead of going back to page 0.
        int startPageIndex = 0;
        if (viewPager != null) {
            startPageIndex = viewPager.getCurrentItem();
        }

        int pageCount = getPageCount();
        List<ViewPagerAdapter.PageViewProvider> pageViews = new ArrayList<>();

        // With no modules, the page list stays empty and an empty adapter is still set.
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                List<ModuleBean> beanList = getPageItems(i);
                // if only one page ;not full.
                int colCount = dataSource.getColumns();
                // A single page is narrowed to its item count, so 3 modules with 4 columns give a
                // 3-column grid, which CENTER gravity below then centres.
                if (pageCount == 1) {
                    colCount = clampPageSize(beanList.size());
                }

                ModuleCardPage page = new ModuleCardPage(getContext(), colCount);
                // if only one page ;not full, center it
                int gravity = Gravity.TOP;
                if (pageCount == 1) {
                    gravity = Gravity.CENTER;
                }
                page.setGravity(gravity);
                page.bindModules(beanList, this);
                pageViews.add(page);
            }
        }

        // A new adapter is built on every refresh and replaces the old one.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of pageCount - 1 keeps every other page alive, so swiping back and
        // forth does not rebuild the grids.
        viewPager.setOffscreenPageLimit(pageCount - 1);

        viewPager.setCurrentItem(startPageIndex);
        // The dots are redrawn with the restored page highlighted.
        showPageIndicator(pageCount, startPageIndex);
    }

    /**
     * inflate rootView, set up the pager, title and manage button
     */
    public void initCardContent() {

        // Inflated without a parent. addContent attaches it to the card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.wpl_module_card, null);

        pointContainer = rootView.findViewById(R.id.ll_point);
        viewPager = rootView.findViewById(R.id.vp_module);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot i stands for page i, so this relies on showPageIndicator having added one
                // child per page. Only the selected dot gets text_blue and the others get the line
                // colour.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    if (i == position) {
                        pointContainer.getChildAt(i).setBackgroundResource(R.color.text_blue);
                    } else {
                        pointContainer.getChildAt(i).setBackgroundResource(R.color.line);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // add fixed view
        setTitle(getContext().getString(R.string.module_fav), R.mipmap.img_apply_common_tag);
        addTitleBtn(getContext().getString(R.string.manage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the page's fragment with request code 0 and the current column
                // count, so the manage grids use the same span and the result goes back to that
                // fragment.
                ModuleCardManageActivity.start(pageControl.getFragment(), 0, dataSource.getColumns());
            }
        });
        addContent(rootView, -2);
    }

    /**
     * Pending calls are cancelled only when isExecuted() returns true. The listener is detached so a
     * late reply cannot call back into this card. After this, start, loadData and anything else that
     * reads dataSource or pageControl must not run.
     */
    public void release() {
        if (dataSource != null) {
            if (dataSource.savedCall != null && dataSource.savedCall.isExecuted()) {
                dataSource.savedCall.cancel();
            }
            if (dataSource.cornerCall != null && dataSource.cornerCall.isExecuted()) {
                dataSource.cornerCall.cancel();
            }
            if (dataSource.listener != null) {
                dataSource.listener = null;
            }
            dataSource = null;
        }
        // The dots are removed before the container reference is dropped.
        if (pointContainer != null) {
            pointContainer.removeAllViews();
            pointContainer = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * Only starts the request. The modules show later, when the reply reaches onResponse.
     */
    public void start() {
        dataSource.fetchModules();
    }

    public void loadData() {
        // The loader gets the application context, not the page's own context.
        dataSource.loadAll(pageControl.getContext().getApplicationContext());
    }

    /**
     * calc page count
     */
    public int getPageCount() {
        // Pages are found by rounding up. With 2 rows × 4 columns, sz is 8, and 10 modules give r
        // = 1, then 8 < 10 makes it 2.
        int sz = dataSource.getRows() * dataSource.getColumns();
        List<ModuleBean> list = dataSource.getModules();
        int r = list.size() / sz;
        r = sz * r < list.size() ? (r + 1) : r;
        return r;
    }

    /**
     * items of the given page
     */
    public List<ModuleBean> getPageItems(int pageIndex) {
        int colCount = dataSource.getColumns();
        int rowCount = dataSource.getRows();
        int size = colCount * rowCount;
        // Page 1 with 8 per page starts at 8 and would end at 16. With 10 modules, endIndex is
        // clamped to 10 and the page gets items 8 and 9.
        int startIndex = pageIndex * size;
        int endIndex = startIndex + size;
        if (endIndex > dataSource.getModules().size()) {
            endIndex = dataSource.getModules().size();
        }
        // The subList view is copied, so the page does not keep a view backed by the loader's
        // list.
        return new ArrayList<>(dataSource.getModules().subList(startIndex, endIndex));
    }

    /**
     * The argument is ignored. The reply only triggers a full rebuild from the loader's current
     * state.
     */
    @Override
    public void onResponse(Object o) {
        // refresh ui
        refreshPages();
        // notify main
        if (refreshListener != null) {
            refreshListener.onRefreshTip(dataSource.getTotalTips());
        }
    }

    public void setSpanCount(int count) {
        // Only the loader's column count changes. The visible pages keep their layout until the
        // next refreshPages.
        dataSource.setColumns(count);
    }

    /**
     * column count for a page holding the given number of items
     */
    public int clampPageSize(int size) {
        int col = dataSource.getColumns();
        // Narrows only a non-empty page that has fewer items than columns. With 4 columns, size 3
        // gives 3, while sizes 0 and 6 give 4.
        if (size >= col || size <= 0) {
            return col;
        } else {
            return size;
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Taps that arrive while the activity is finishing are ignored.
        if (pageControl.getActivity().isFinishing()) {
            return;
        }
        if (dataSource.getModules() == null) {
            return;
        }
        if (viewPager != null) {
            // The position is page-local, so it is offset by the current page times the page size.
            // With 8 per page, position 2 on page 1 gives index 10.
            int spanCount = position + viewPager.getCurrentItem() * (dataSource.getRows() * dataSource.getColumns());
            loader.openModule(dataSource.getModules().get(spanCount).loadBean);
        } else {
            loader.openModule(dataSource.getModules().get(position).loadBean);
        }
    }

    /**
     * Draws one 5×2 dp bar per page with a 3 dp gap after each bar but the last. With one page or
     * none, the container is only emptied.
     */
    public void showPageIndicator(int pageCount, int position) {
        pointContainer.removeAllViews();
        // only show when pageCount >1;
        if (pageCount > 1) {
            int w = DensityUtil.dip2px(pageControl.getContext(), 5);
            int h = DensityUtil.dip2px(pageControl.getContext(), 2);
            int divider = DensityUtil.dip2px(pageControl.getContext(), 3);
            for (int i = 0; i < pageCount; i++) {
                LinearLayout line = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                if (i == position) {
                    line.setBackgroundResource(R.color.text_blue);
                } else {
                    line.setBackgroundResource(R.color.line);
                }
                if (i != pageCount - 1) {
                    params.setMargins(0, 0, divider, 0);
                }
                line.setLayoutParams(params);
                pointContainer.addView(line);
            }
        }
    }
}
