/*
 * Fills a fixed set of icon views with menu entries and opens the matching module when one is
 * tapped. loadMenus queries ModuleDao through an AsyncTaskRunner, and on a non-null result
 * bindMenus pairs the i-th icon with the i-th menu bean, loads its logo and stores the bean as the
 * view's tag. The binder is also the click listener: onClick reads that tag back and hands
 * bean.loadBean to ModuleNavigator. release drops the icon array and detaches the navigator, so a
 * query that finishes later binds nothing.
 */
package com.quaralia.app.widget.modulecard;

import android.view.View;
import android.widget.ImageView;

import com.quaralia.app.bean.MenuBean;
import com.quaralia.app.db.ModuleDao;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.Callable;

public class MenuIconBinder implements View.OnClickListener {

    /**
     * Icons are filled in array order, so the array length caps how many menus can appear.
     */
    private ImageView[] icons;
    private ModuleNavigator menuController;
    private AsyncTaskRunner taskRunner;

    public MenuIconBinder(PageControl pageControl, ImageView[] icons) {
        menuController = new ModuleNavigator(pageControl);
        this.icons = icons;
        taskRunner = new AsyncTaskRunner();
    }

    public void loadMenus() {
        taskRunner.execute(new Callable<List<MenuBean>>() {
            @Override
            public List<MenuBean> call() throws Exception {
                return ModuleDao.queryMenus();
            }
        }, new AsyncCallback<List<MenuBean>>() {
            @Override
            public void onSuccess(List<MenuBean> menuBeans) {
                // A null result or a failed query leaves the icons exactly as they were.
                if (menuBeans != null) {
                    bindMenus(menuBeans);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tag check skips any view that bindMenus has not bound to a menu bean.
        if (view.getTag() instanceof MenuBean) {
            MenuBean bean = (MenuBean) view.getTag();
            menuController.openModule(bean.loadBean);
        }
    }

    private void bindMenus(List<MenuBean> menuBeans) {
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                ImageView imageView = icons[i];
                // Example: 4 icons and 3 menus show icons 0 to 2 and hide icon 3; with 6 menus and
                // 4 icons, menus 4 and 5 are not shown.
                if (i < menuBeans.size()) {
                    imageView.setVisibility(View.VISIBLE);
                    MenuBean bean = menuBeans.get(i);
                    // The logo field is cast to a String and turned into an absolute URL by
                    // AppConfig before loading, using square display options built with the
                    // img_apply_normal resource.
                    ImageLoader.getInstance().displayImage(AppConfig.getInstance().getAbsoluteUrl((String) bean.menulogo), imageView,
                            ImageOptions.createSquareDisplayOptions(R.mipmap.img_apply_normal));
                    imageView.setTag(bean);
                    imageView.setOnClickListener(this);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void release() {
        if (icons != null) {
            icons = null;
        }
        if (menuController != null) {
            menuController.detach();
            menuController = null;
        }
    }
}
