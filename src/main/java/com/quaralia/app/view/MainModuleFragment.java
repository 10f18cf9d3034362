/*
 * Builds the home page: a header with greeting and date, a row of shortcut icons, then module and
 * web-content cards stacked in a scrolling container. After the activity is created it inflates
 * the layout, collects the shortcut icons and moves the shared navigation bar into its own header.
 * It then starts a ShortcutCardPresenter with itself as the view; the view methods
 * showShortcutMenu, showView and updateCards fill the icons and the container. Scrolling past the
 * flag view swaps the slogan for the app name in the title. Results from the edit-card and scan
 * screens rebuild the cards or pass scan text to a ModuleNavigator, and EventBus messages change
 * the status bar or reload the shortcut menus.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contact.HomeCardsView;
import com.quaralia.app.contact.MainPageNavigator;
import com.quaralia.app.contact.ShortcutCardView;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.app.presenter.ShortcutCardPresenter;
import com.quaralia.app.widget.modulecard.MenuIconBinder;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.ModuleCardNoSilde;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.ObservableScrollView;
import com.quaralia.workplatform.dld.shanghai.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页模块相关功能集合
 */
public class MainModuleFragment extends FrmBaseFragment implements ShortcutCardView, ModuleCard.RefreshTipListener, ObservableScrollView.OnOverScrolledListener, ObservableScrollView.OnScrollChangedListener {

    @BindView(R.id.ll_slogan)
    LinearLayout llSloganParent;
    @BindView(R.id.ll_nbbar)
    LinearLayout llNbbarParent;
    @BindView(R.id.view_flag)
    View flag;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(com.quaralia.baidumap.R.id.ll_container)
    LinearLayout llContainer;
    @BindView(com.quaralia.baidumap.R.id.sv)
    ObservableScrollView sv;
    @BindView(R.id.ll_edit_card)
    LinearLayout llEditCard;
    /**
     * Passed to changeStatusBar when a 4097 event names this fragment.
     */
    private boolean needsRefresh = false;

    private MenuIconBinder shortcutMenu;
    private ModuleCard moduleCard;
    /**
     * Maps each card id to the view built for it, so updateCards can move an existing view instead
     * of building a new one.
     */
    private Map<String, View> cardViews;
    /**
     * Created on the first scan result and detached in onDestroy.
     */
    private ModuleNavigator scanHandler;

    private HomeCardsView presenter;
    /**
     * One entry per child of the shortcut row, filled in initView and handed to MenuIconBinder.
     */
    private ImageView[] shortcutIcons;

    public MainModuleFragment() {
        new Handler();
    }

    public static MainModuleFragment newInstance() {
        MainModuleFragment fragment = new MainModuleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only in immersive mode does the background image grow by the status bar height, so it
     * reaches under the status bar; with a 24 px status bar and a 180 px dimension the height
     * becomes 204 px.
     */
    private void changeImmerHeight() {
        if (pageControl.isImmersive()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            layoutParams.height = pageControl.getStatusBarHeight() + pageControl.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_module_topiv_height2);
            ivBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Full-width gap whose height comes from the card spacing dimension, painted in the base
     * background colour, placed after a card.
     */
    private View createSpacer() {
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing)));
        view.setBackgroundColor(getContext().getResources().getColor(com.quaralia.baidumap.R.color.base_bg));

        return view;
    }

    private void initNbBar() {
        // The shared navigation bar starts as the first child of the page's root layout; it is
        // removed there first because a view with a parent cannot be added to another one.
        LinearLayout parent = pageControl.getView().findViewById(com.quaralia.baidumap.R.id.root_layout);
        if (parent.getChildAt(0) == pageControl.getNbBar().getRoot()) {
            parent.removeViewAt(0);
        }

        llNbbarParent.addView(pageControl.getNbBar().getRoot());
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().hideNbBack();
        // A transparent bar with white tint and title lets the header image show behind it.
        pageControl.getNbBar().setBackgroundColor(Color.TRANSPARENT);
        pageControl.getNbBar().setTintColor(Color.WHITE);
        pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // The layout must be set before initView, which looks up views in it and uses the bound
        // fields.
        setLayout(R.layout.wpl_module_fragment);

        initView();

        // Started after initView, so the shortcut icons and the container exist before the
        // presenter's view methods use them.
        presenter = new ShortcutCardPresenter(pageControl, this, false);
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 restarts the module card.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            moduleCard.start();
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {// 扫描
            String scanContent = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            if (scanHandler == null) {
                scanHandler = new ModuleNavigator(pageControl);
            }
            scanHandler.handleQrResult(scanContent);
        } else if (requestCode == EditCardActivity.favoriteLimit && resultCode == Activity.RESULT_OK) {
            // Trims every child from the first EJSCardView to the end: once one is found, it and
            // each later child are counted. With 7 children and the first EJSCardView at index 3,
            // index becomes 4 and children 3 to 6 are removed. Child 0 is never checked.
            int size = llContainer.getChildCount();
            int index = 0;
            for (int i = 1; i < size; i++) {
                // the cards and the spacers updateCards adds after each, from the first card on
                if (index > 0 || llContainer.getChildAt(i) instanceof EJSCardView) {
                    index++;
                }
            }
            llContainer.removeViewsInLayout(size - index, index);
            // cardViews still holds the removed card views, so updateCards re-adds them in the
            // presenter's current order instead of building them again.
            updateCards(pageControl.getContext());
            presenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released and its reference dropped; pageControl is cleared too, so
        // nothing that uses it may run after this.
        if (scanHandler != null) {
            scanHandler.detach();
            scanHandler = null;
        }
        if (cardViews != null) {
            cardViews.clear();
            cardViews = null;
        }
        if (shortcutIcons != null) {
            shortcutIcons = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (moduleCard != null) {
            moduleCard.release();
            moduleCard = null;
        }
        if(shortcutMenu != null){
            shortcutMenu.release();
            shortcutMenu = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOverScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A margin of 5 px below the flag height is the switch point: with a 200 px flag the
        // slogan hides and the app name appears from scrollY 196 on, and below that the title is
        // blank.
        if (scrollY > flag.getHeight() - 5) {
            llSloganParent.setVisibility(View.GONE);
            getNbViewHolder().tvTitle.setText(getString(com.quaralia.baidumap.R.string.app_name));
        } else {
            llSloganParent.setVisibility(View.VISIBLE);
            getNbViewHolder().tvTitle.setText("");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        int what = event.type;
        // Acts only when the event data names this fragment under "fragment"; events with no data
        // are ignored.
        if (4097 == what) {
            Map<String, Object> msgData = event.data;
            if (msgData == null) {
                return;
            }
            Object fragment = msgData.get("fragment");
            if (fragment == this) {
                pageControl.changeStatusBar(needsRefresh);
            }
        } else if (MainModuleWGYFragment.TYPE_UPDATE_SHORTCUTVIEW == what) {
            // The menu exists only after showShortcutMenu has run; before that the update is
            // skipped.
            if (shortcutMenu != null) {
                shortcutMenu.loadMenus();
            }
        }
    }

    @Override
    public void onRefreshTip(Object param) {
        // Other activities and non-Integer params are ignored; a count above zero turns the tip on
        // for this page, and zero or less turns it off.
        if (getActivity() instanceof MainPageNavigator && param instanceof Integer) {
            int count = (int) param;
            ((MainPageNavigator) getActivity()).setTips(pageControl.getFragment(), (count > 0) ? true : false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSlogan();
        // Relies on showModule having already set moduleCard.
        if (AppConfig.getInstance().isLoggedIn()) {
            moduleCard.loadData();
        }

    }

    @Override
    public Map<String, View> getCardView() {
        return cardViews;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Reads the current scroll position from the view, so both scroll paths share the same
        // threshold.
        onOverScrolled(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), false, false);
    }

    @OnClick(R.id.iv_edit_card)
    public void goEditCardActivity() {
        // favoriteLimit is also the request code that onActivityResult matches to rebuild the
        // cards.
        EditCardActivity.startForResult(pageControl.getFragment(), EditCardActivity.favoriteLimit);
    }

    public void initView() {
        LinearLayout horizontalLayout = (LinearLayout) findViewById(R.id.ll_shortcut);

        // Every child of the shortcut row is cast to ImageView, so the row may hold only image
        // views.
        shortcutIcons = new ImageView[horizontalLayout.getChildCount()];

        for (int i = 0; i < shortcutIcons.length; i++) {
            shortcutIcons[i] = (ImageView) horizontalLayout.getChildAt(i);
        }
        sv.setOverScrolledListener(this);
        sv.setScrollViewListener(this);

        initNbBar();
        changeImmerHeight();
        // Pivot at the left edge, so any scale applied to the background grows from that side.
        ViewHelper.setPivotX(ivBg, 0);

        // A touch down on the flag view calls setTouch(false) on the scroll view; returning false
        // leaves the event to the other handlers.
        flag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sv.setTouch(false);
                }

                return false;
            }
        });
    }

    // 显示模块列表，executemodule 为 "1" 时使用 ModuleCardNoSilde，否则使用 ModuleCard
    public void showModule() {
        // Passes "0", so this overload builds a ModuleCard.
        showModule("0");
    }

    @Override
    public void showShortcutMenu() {
        // Uses the icons gathered in initView, which must have run first.
        shortcutMenu = new MenuIconBinder(pageControl, shortcutIcons);
        shortcutMenu.loadMenus();
    }

    @Override
    public void showView(List<CardBean> cards) {
        // Each card tagged "module" adds one ModuleCard, so two such entries add two; moduleCard
        // then holds the last one. A null list gives a single ModuleCardNoSilde and hides the edit
        // entry.
        if(cards != null){
            for (CardBean card : cards) {
                if (TextUtils.equals("module", card.nativetag)) {
                    showModule();
                }
            }
            llEditCard.setVisibility(View.VISIBLE);
        }else {
            showModule("1");
            llEditCard.setVisibility(View.GONE);
        }
    }

    public void showModule(String executemodule) {
        if(TextUtils.equals(executemodule, "1")) moduleCard = new ModuleCardNoSilde(pageControl, this);
        else moduleCard = new ModuleCard(pageControl, this);
        // The card's navigation button is hidden, and the card and a spacer are appended at the
        // end of the container.
        moduleCard.nvBtn.setVisibility(View.GONE);
        llContainer.addView(moduleCard);
        llContainer.addView(createSpacer());
    }

    @Override
    public void updateCards(Context context) {
        // The two passes order the container by kind: for cards [A titled, B blank, C titled], B
        // is placed first, then A and C.
        List<CardBean> cards = presenter.getCards();
        if (cardViews == null) {
            cardViews = new HashMap<>(cards.size() + 1);
        }
        for (CardBean card : cards) {
            // Cards lacking both a title and an icon are handled first and built without a header
            // row.
            if (TextUtils.isEmpty(card.title) && TextUtils.isEmpty(card.iconurl)) {
                // A known view is removed and added again to move it to the end, with a new spacer
                // after it; a new card goes through setCardMap, which appends the view without a
                // spacer.
                if (cardViews.containsKey(card.id)) {
                    llContainer.removeView(cardViews.get(card.id));
                    llContainer.addView(cardViews.get(card.id));
                    llContainer.addView(createSpacer());
                } else {
                    setCardMap(card, true, context);
                }
            }
        }

        for (CardBean card : cards) {
            if (TextUtils.isEmpty(card.title) && TextUtils.isEmpty(card.iconurl)) {

            } else {
                if (cardViews.containsKey(card.id)) {
                    llContainer.removeView(cardViews.get(card.id));
                    llContainer.addView(cardViews.get(card.id));
                    llContainer.addView(createSpacer());
                } else {
                    setCardMap(card, false, context);
                }
            }
        }
    }

    /**
     * With b true the header row is hidden; otherwise it shows the card's title and icon. Height
     * and maximum height come from the card's units via getHeightByUnit, and the view is stored
     * under the card id so later updates reuse it.
     */
    private void setCardMap(CardBean card, boolean b, Context context) {
        EJSCardView view = new EJSCardView(context);
        EJSBean bean = new EJSBean(card.pageurl);
        if (b) {
            view.rlNavigator.setVisibility(View.GONE);
        } else {
            view.setTitle(card.title, card.iconurl);
        }
        // The page's activity is cast to AppCompatActivity, so it must be one.
        view.addEJSContent((AppCompatActivity) pageControl.getActivity(), bean, view.getHeightByUnit(card.heightunit), view.getHeightByUnit(card.maxheight));
        view.hideActionBar();
        view.hideTitleBar();
        llContainer.addView(view);

        cardViews.put(card.id, view);
    }

    private void updateSlogan() {
        // Runs on each resume, so the greeting name and the date text are rebuilt every time the
        // page returns.
        String date = DateUtil.formatDate(new Date(), "yyyy年MM月dd日");
        String week = DateUtil.getTodayWeekday();
        String name = AppConfig.getInstance().getUserInfo().optString("displayname");
        tvDate.setText(name + "，" + "欢迎您");
        tvWeek.setText("今天是" + date + " " + week);
    }
}
