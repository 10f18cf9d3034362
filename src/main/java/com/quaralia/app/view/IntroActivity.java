/*
 * Shows the intro pages in a ViewPager and leaves them from the last page. onCreate inflates the
 * layout, and initView then switches to full screen, hides the page's NbBar and attaches an
 * IntroAdapter built from introPages, with this activity as its page click listener. A click on
 * the final page finishes when a session is already logged in, and otherwise opens the login
 * screen with needCheckUpdate set to true.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.dld.shanghai.R;

public class IntroActivity extends FrmBaseActivity implements IntroAdapter.OnPageClickListener {

    @BindView(R.id.vp)
    ViewPager vp;

    private String[] introPages;

    public static void go(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wpl_intro_activity);
        initView();
    }

    @Override
    public void onPageClick(View view, int position) {
        // Only the last index reacts. With five pages only position 4 does anything, and clicks on
        // earlier pages are ignored.
        if (position == introPages.length - 1) {
            if (AppConfig.getInstance().isLoggedIn()) {
                finish();
            } else {
                LoginActivity.go(getContext(), true);
            }
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        DeviceUtil.setFullScreen(this, false);
        pageControl.getNbBar().hide();
        initAdapter();
    }

    public void initAdapter() {
        if (introPages != null && introPages.length > 0) {
            IntroAdapter introAdapter = new IntroAdapter(pageControl.getContext(), introPages);
            introAdapter.setPageClickListener(this);
            vp.setAdapter(introAdapter);
        }
    }
}
