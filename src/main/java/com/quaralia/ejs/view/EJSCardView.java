/*
 * Hosts an EJS web page inside a card: addEJSContent builds a new EJSFragment for the bean and
 * hands it to addContent under a tag made of flContent's id and the page URL.
 */
package com.quaralia.ejs.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.widget.cardview.CardView;

public class EJSCardView extends CardView {

    public EJSCardView(Context context) {
        super(context);
    }

    private EJSFragment ejsFragment;
    private Fragment getEjsFragment(AppCompatActivity activity, EJSBean ejsBean, int paddingLeft, int paddingRight) {
        if (activity == null || ejsBean == null ||flContent==null) {
            return null;
        } else {

            // The caller's bean is changed in place: its pageStyle becomes -1 before the fragment
            // is built.
            ejsBean.pageStyle = -1;
            String tag1 = flContent.getId() + ":" + ejsBean.pageUrl;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            {

                // A fragment already added under the same tag, for example id 12 and URL a giving
                // tag 12:a, is removed, so adding the same page again replaces it; the removal is
                // committed asynchronously.
                Fragment fragment1 = supportFragmentManager.findFragmentByTag(tag1);
                if (fragment1 != null) {
                    supportFragmentManager.beginTransaction().remove(fragment1).commit();
                }
            }
            ejsFragment = EJSFragment.newInstance(ejsBean, paddingLeft, paddingRight, this);
            return ejsFragment;
        }
    }
    public void addEJSContent(AppCompatActivity activity, EJSBean ejsBean, int paddingLeft, int paddingRight){
        Fragment fragment = getEjsFragment(activity,ejsBean,paddingLeft,paddingRight);
        // Nothing is added when the activity, the bean or flContent is null.
        if (fragment!=null){
            addContent(activity,fragment,paddingLeft,paddingRight,flContent.getId() + ":" + ejsBean.pageUrl);
        }
    }
}
