/*
 * A ModuleCard that shows all modules on a single grid page instead of several. refreshPages
 * builds one ModuleCardPage with clampPageSize of the module count as its column count, binds the
 * loader's list with this card as the click listener, and adds it at wrap-content height.
 * initCardContent sets a title and a manage button that opens ModuleCardManageActivity with the
 * loader's column count, then hides the title bar and the divider line.
 */
package com.quaralia.app.widget.modulecard;

import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;

public class ModuleCardNoSilde extends ModuleCard {

    public ModuleCardNoSilde(PageControl pageControl, ModuleCard.RefreshTipListener refreshTipListener) {
        super(pageControl, refreshTipListener);
    }

    @Override
    public void refreshPages() {
        ModuleCardPage cardPage = new ModuleCardPage(getContext(), clampPageSize(dataSource.getModules().size()));
        cardPage.getView()
                .setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.wpl_module_min_height));
        cardPage.bindModules(dataSource.getModules(), this);
        addContent(cardPage.getView(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initCardContent() {
        //标题栏
        setTitle(getContext().getString(R.string.module_fav),R.mipmap.img_apply_common_tag);
        addTitleBtn(getContext().getString(com.quaralia.baidumap.R.string.manage),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleCardManageActivity.start(pageControl.getFragment(),0,dataSource.getColumns());
            }
        });
        hideTitleBar();
        hideLine();
    }
}
