/*
 * Card widget that shows an EJS page inside the card. Both addEJSContent overloads build a new
 * EJSFragment through getEjsFragment and hand it to the inherited addContent, tagged with the
 * content frame's id and the page URL. The card passes itself to the fragment as its
 * CardViewController. The newest fragment is kept so that refreshData can start its pull refresh.
 */
package com.quaralia.dld.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.widget.cardview.CardView_Float;

public class EJSCardView extends CardView_Float {
    /**
     * Holds the fragment created most recently; it stays null until getEjsFragment succeeds, and
     * until then refreshData does nothing.
     */
    private EJSFragment ejsFragment;

    public EJSCardView(Context context) {
        super(context);
    }

    private androidx.fragment.app.Fragment getEjsFragment(AppCompatActivity act, EJSBean eb, int minHeight,
            int maxHeight) {
        androidx.fragment.app.Fragment fragment = null;
        if (act != null && eb != null && flContent != null) {
            // Setting pageStyle to -1 makes EJSFragment.initNavigator call reserveStatusbar(true)
            // for pages shown in a card.
            eb.pageStyle = -1;
            // Uses the same tag format that addEJSContent passes to addContent, e.g. frame id 2131
            // and URL "a.html" give "2131:a.html", so an earlier fragment for this frame and URL
            // is found and removed before the new one is added.
            String frameTag = flContent.getId() + ":" + eb.pageUrl;
            FragmentManager supportFragmentManager = act.getSupportFragmentManager();
            Fragment supportFragment = supportFragmentManager.findFragmentByTag(frameTag);
            if (supportFragment != null) {
                supportFragmentManager.beginTransaction().remove(supportFragment).commit();
            }
            fragment = ejsFragment = EJSFragment.newInstance(eb, minHeight, maxHeight, this);
        }
        return fragment;
    }

    /**
     * 添加EJS内容
     */
    public void addEJSContent(AppCompatActivity act, EJSBean eb, int minHeight) {
        // With this overload the fragment's expand height is 0.
        androidx.fragment.app.Fragment fragment = getEjsFragment(act, eb, minHeight, 0);
        if (fragment != null) {
            addContent(act, fragment, minHeight, flContent.getId() + ":" + eb.pageUrl);
        }
    }

    /**
     * 下拉刷新
     */
    public void refreshData() {
        if (ejsFragment != null) {
            ejsFragment.pullRefresh();
        }
    }

    /**
     * 添加EJS内容
     */
    public void addEJSContent(AppCompatActivity act, EJSBean eb, int minHeight, int maxHeight) {
        androidx.fragment.app.Fragment fragment = getEjsFragment(act, eb, minHeight, maxHeight);
        if (fragment != null) {
            addContent(act, fragment, minHeight, maxHeight, flContent.getId() + ":" + eb.pageUrl);
        }
    }

}
