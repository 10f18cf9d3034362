/*
 * Navigator contract that shows the page at an index, sets tips on a Fragment and opens password
 * change.
 */
package com.quaralia.app.contact;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

/**
 * 主页模块
 */
public interface MainPageNavigator {
    void showPageFragment(List<MainPageBean> pages, int index);
    void setTips(Fragment fragment,Object tips);

    void goModifyPwd();
}
