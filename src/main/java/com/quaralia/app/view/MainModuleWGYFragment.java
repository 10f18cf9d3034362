/*
 * Shows the home page: a greeting header over a background image, a row of shortcut icons, a
 * module card and web-content cards stacked in a scroll view. The header shrinks and fades as the
 * page scrolls. onActivityCreated registers with EventBus, inflates the layout and moves the
 * navigation bar into the header. It then creates and starts a presenter that is given this
 * fragment as its view; showView, showShortcutMenu and updateCards are that view's callbacks that
 * add content to llContainer. Web cards are kept in cardMap by id, so later updateCards calls move
 * existing views rather than rebuild them. isDark is shared by the scroll handlers and the event
 * handler, so the status-bar font matches the bar's state.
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
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.DateUtil;
import com.quaralia.dld.view.DLDModuleWGYFragment;
import com.quaralia.dld.widget.EJSCardView;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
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

public class MainModuleWGYFragment extends FrmBaseFragment implements ShortcutCardView, ModuleCard.RefreshTipListener, ObservableScrollView.OnOverScrolledListener, ObservableScrollView.OnScrollChangedListener {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll_slogan)
    LinearLayout llSloganParent;
    @BindView(R.id.ll_nbbar)
    LinearLayout llNbbarParent;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.ll_edit_card)
    LinearLayout llEditCard;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.view_flag)
    View flag;
    /**
     * Set by showModule; onResume and onActivityResult call into whichever module card was created
     * last.
     */
    private ModuleCard moduleCard;
    /**
     * True while the bar is in its opaque, black-title state; it is flipped only on a change, so
     * one delayed status-bar update is posted per change rather than per scroll event.
     */
    private boolean isDark = false;
    /**
     * Runs the 200 ms delayed status-bar updates; its queue is emptied in onDestroy.
     */
    private Handler handler = new Handler();
    @BindView(R.id.sv)
    ObservableScrollView sv;

    /**
     * One entry per child of ll_shortcut, in child order, handed to the shortcut menu binder.
     */
    private ImageView[] ivShortcuts;
    private MenuIconBinder shortcutView;
    private ModuleNavigator openModuleUtil;
    private HomeCardsView presenter;
    /**
     * Web card views keyed by card id; created lazily in updateCards and added to by setCardMap.
     */
    private Map<String, View> cardMap;
    /**
     * Event type that makes onReceiveMsg reload the shortcut menus.
     */
    public static final int TYPE_UPDATE_SHORTCUTVIEW = 0x4102;

    public static MainModuleWGYFragment newInstance() {
        // The instance built is of the DLDModuleWGYFragment subclass, with an empty argument
        // bundle.
        MainModuleWGYFragment main = new DLDModuleWGYFragment();
        Bundle bundle = new Bundle();
        main.setArguments(bundle);
        return main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        setLayout(R.layout.dld_wgy_module_fragment);
        initView();
        presenter = new ShortcutCardPresenter(pageControl, this, true);
        presenter.start();
    }


    public void initView() {
        LinearLayout openFunctionLayout = (LinearLayout) findViewById(R.id.ll_shortcut);

        // Every child of ll_shortcut must be an ImageView, or the cast below throws.
        ivShortcuts = new ImageView[openFunctionLayout.getChildCount()];
        for (int i = 0; i < ivShortcuts.length; i++) {
            ivShortcuts[i] = (ImageView) openFunctionLayout.getChildAt(i);
        }
        sv.setOverScrolledListener(this);
        sv.setScrollViewListener(this);
        initNbBar();
        changeImmerHeight();
        ViewHelper.setPivotX(ivBg, 0);
        // Returning false leaves the touch unconsumed, so the event still goes on to other
        // handlers after sv.setTouch(false).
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

    /**
     * description: 改变沉浸式高度
     */
    private void changeImmerHeight() {
        // 设置高度
        if (pageControl.isImmersive()) {
            // In immersive mode the image height becomes status bar height plus the top-image
            // dimension, e.g. 72 + 480 = 552 px, so it also covers the area behind the status bar;
            // ivBg's layout params must be RelativeLayout ones.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            layoutParams.height = pageControl.getStatusBarHeight() + pageControl.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_module_topiv_height);
            ivBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds new params on each call: full width, content height and a bottom margin of one card
     * spacing.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing));
        return layoutParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the shown date stays current.
        updateSlogan();
        if (AppConfig.getInstance().isLoggedIn()) {
            moduleCard.loadData();
        }
    }

    /**
     * description: 初始化nbbar
     */
    private void initNbBar() {
        setTitle(getString(R.string.ap_name));
        // A view can have only one parent, so the bar is taken out of the page's root layout
        // before it goes into ll_nbbar; the check looks only at index 0.
        LinearLayout parent = (LinearLayout) pageControl.getView().findViewById(com.quaralia.baidumap.R.id.root_layout);
        if (parent.getChildAt(0) == pageControl.getNbBar().getView()) {
            parent.removeViewAt(0);
        }
        llNbbarParent.addView(pageControl.getNbBar().getView());
        pageControl.getNbBar().hideBackButton();
        pageControl.getNbBar().hideBottomLine();
        // Starts the bar in the same state as the unscrolled branch of onOverScrolled: background
        // 0, white icons and white title.
        pageControl.getNbBar().setNbBackground(0);
        pageControl.getNbBar().setIconColor(Integer.valueOf(Color.WHITE));
        pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.WHITE);
    }

    /**
     * description: 更新问候语
     */
    private void updateSlogan() {
        // Fills the header as "<displayname>  你好" and "今天是<date> <weekday>".
        String date = DateUtil.formatDate(new Date(), "yyyy年MM月dd日");
        String today = DateUtil.getTodayWeekday();
        tvDate.setText(AppConfig.getInstance().getUserInfo().optString("displayname") + "  你好");
        tvWeek.setText("今天是" + date + " " + today);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending status-bar runnables so none runs after pageControl is cleared below.
        handler.removeCallbacksAndMessages(null);
        if (openModuleUtil != null) {
            openModuleUtil.detach();
            openModuleUtil = null;
        }
        if (cardMap != null) {
            cardMap.clear();
            cardMap = null;
        }
        if (ivShortcuts != null) {
            ivShortcuts = null;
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
        if (shortcutView != null) {
            shortcutView.release();
            shortcutView = null;
        }
    }

    @Override
    public void onOverScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Negative scroll values are clamped to 0.
        scrollY = scrollY < 0 ? 0 : scrollY;
        int topHeight = ivBg.getHeight();
        int titleHeight = flag.getHeight();

        float tempTitle = (float) scrollY;
        // The bar turns opaque once scrollY passes the flag view's height minus 5 px, e.g. from
        // scrollY 96 when the flag is 100 px high.
        if (tempTitle > titleHeight - 5) {
            pageControl.getNbBar().setNbBackground(com.quaralia.baidumap.R.color.nbbar_bg);
            pageControl.getNbBar().getViewHolder().line.setVisibility(View.VISIBLE);
            pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.BLACK);
            pageControl.getNbBar().setIconColor(getResources().getColor(com.quaralia.baidumap.R.color.nbbar_bg_blue));
            if (!isDark) {
                isDark = true;
                // The runnable reads isDark when it runs, not when it is posted, so if the state
                // flips again within 200 ms both runnables apply the latest value.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmBaseActivity) pageControl.getActivity()).pageControl.setStatusBarFontDark(isDark);
                        llSloganParent.setVisibility(View.GONE);
                    }
                }, 200);
            }
        } else {
            // 恢复透明
            pageControl.getNbBar().setNbBackground(0);
            pageControl.getNbBar().hideBottomLine();
            pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.WHITE);
            pageControl.getNbBar().setIconColor(Integer.valueOf(Color.WHITE));
            if (isDark) {
                isDark = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmBaseActivity) pageControl.getActivity()).pageControl.setStatusBarFontDark(isDark);
                        llSloganParent.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }

        float tempImg = (float) scrollY;
        float tempAlpha = (float) scrollY;
        // Header scale = 1 - scrollY / image height, capped at 1 and applied only while not
        // negative. With a 500 px image and scrollY 100 the scale is 0.8. Before layout the height
        // is 0, the result is NaN or -Infinity, and nothing is applied.
        float transparent = 1 - tempImg / topHeight;
        transparent = transparent > 1 ? 1 : transparent;
        if (transparent >= 0) {
            ViewHelper.setScaleY(ivBg, transparent);
        }
        // The slogan fades twice as fast as the image shrinks: 500 px image, scrollY 100 gives
        // alpha 0.6, and from scrollY 250 it is 0 and stops updating.
        float alpha = 1 - tempAlpha * 2 / topHeight;
        alpha = alpha > 1 ? 1 : alpha;
        if (alpha >= 0) {
            ViewHelper.setAlpha(llSloganParent, alpha);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Normal scrolls are forwarded to the same handler, using the view's current scroll
        // position.
        onOverScrolled(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), false, false);
    }

    @OnClick(R.id.iv_edit_card)
    public void goEditCardActivity() {
        // The request code used here is the one onActivityResult matches to rebuild the web cards.
        EditCardActivity.startForResult(pageControl.getFragment(), EditCardActivity.favoriteLimit);
    }

    @Override
    public void showView(List<CardBean> cards) {
        // A null list adds a single module card and hides the edit entry. An empty list adds none
        // and shows it. Each "module" entry adds another module card, and moduleCard keeps only
        // the last.
        if (cards != null) {
            for (CardBean card : cards) {
                if (TextUtils.equals("module", card.nativetag)) {
                    //模块（默认）
                    this.showModule();
                }
            }
            llEditCard.setVisibility(View.VISIBLE);
        } else {
            //模块（默认）
            this.showModule("1");
            llEditCard.setVisibility(View.GONE);
        }
    }

    public void showModule() {
        this.showModule("1");
    }

    /**
     * "1" builds a ModuleCardNoSilde and any other value a ModuleCard; both callers in this class
     * pass "1".
     */
    public void showModule(String isSlide) {
        if (TextUtils.equals(isSlide, "1")) {
            moduleCard = new ModuleCardNoSilde(pageControl, this);
        } else {
            moduleCard = new ModuleCard(pageControl, this);
        }
        moduleCard.setLayoutParams(getLayoutParams());
        llContainer.addView(moduleCard);
    }

    @Override
    public void showShortcutMenu() {
        // Kept so a TYPE_UPDATE_SHORTCUTVIEW event can reload the menus later.
        shortcutView = new MenuIconBinder(this.pageControl, ivShortcuts);
        shortcutView.loadMenus();
    }

    @Override
    public void updateCards(Context context) {
        // The presenter's list must not be null, since its size is read when the map is first
        // created.
        List<CardBean> cards = presenter.getCards();
        if (cardMap == null) {
            cardMap = new HashMap<>(cards.size() + 1);
        }
        // First pass covers cards missing both a title and an icon URL. New cards from this pass
        // are built with their header hidden.
        for (CardBean cardBean : cards) {
            if (TextUtils.isEmpty(cardBean.title) && TextUtils.isEmpty(cardBean.iconurl)) {
                // A card that already has a view is moved to the end by removing and re-adding it,
                // so repeated calls reorder instead of duplicating. Its header state stays as
                // first built. Example: [A titled, B bare, C with icon] ends up in the order B, A,
                // C.
                if (cardMap.containsKey(cardBean.id)) {
                    llContainer.removeView(cardMap.get(cardBean.id));
                    llContainer.addView(cardMap.get(cardBean.id));
                } else {
                    setCardMap(cardBean, true, context);
                }
            }
        }
        // Second pass covers every card with a title or an icon URL. The result is that cards
        // with neither come first, then all others in list order.
        for (CardBean cardBean : cards) {
            if (TextUtils.isEmpty(cardBean.title) && TextUtils.isEmpty(cardBean.iconurl)) {
                continue;
            }
            // A duplicate id in the list moves the same view again instead of making a second one.
            if (cardMap.containsKey(cardBean.id)) {
                llContainer.removeView(cardMap.get(cardBean.id));
                llContainer.addView(cardMap.get(cardBean.id));
            } else {
                setCardMap(cardBean, false, context);
            }
        }
    }


    @Override
    public Map<String, View> getCardView() {
        return cardMap;
    }

    /**
     * Builds a web card for the card's pageurl, sized by its heightunit and maxheight, appends it
     * and records it under the card id, replacing any earlier entry; the host activity must be an
     * AppCompatActivity.
     */
    private void setCardMap(CardBean cardList, boolean isHide, Context context) {
        EJSCardView ejsCardView = new EJSCardView(context);
        EJSBean ejsBean = new EJSBean(cardList.pageurl);
        if (isHide) {
            ejsCardView.rlNavigator.setVisibility(View.GONE);
        } else {
            ejsCardView.setTitle(cardList.title, cardList.iconurl);
        }
        ejsCardView.addEJSContent((AppCompatActivity) pageControl.getActivity(), ejsBean, ejsCardView.getHeightByUnit(cardList.heightunit), ejsCardView.getHeightByUnit(cardList.maxheight));
        // Gives the card's inner scroll view this page's scroll view as its parent scroll view.
        ejsCardView.svContent.setParentScrollView(sv);
        ejsCardView.setLayoutParams(getLayoutParams());
        ejsCardView.hideActionBar();
        ejsCardView.hideTitleBar();
        llContainer.addView(ejsCardView);
        cardMap.put(cardList.id, ejsCardView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        int type = msg.type;
        // For event 4097, the status-bar font is reapplied from isDark only when the event's
        // "fragment" entry is this very instance.
        if (4097 == type) {
            Map<String, Object> data = msg.data;
            if (data != null && data.get("fragment") == this) {
                pageControl.setStatusBarFontDark(isDark);
            }
        } else if (TYPE_UPDATE_SHORTCUTVIEW == type) {
            if (shortcutView != null) {
                shortcutView.loadMenus();
            }
        }
    }

    @Override
    public void onRefreshTip(Object param) {
        // Sets the parent's tip on when the count is above 0 and off otherwise, only if the host
        // implements MainPageNavigator and the value is an Integer.
        if (getActivity() instanceof MainPageNavigator && param instanceof Integer) {
            int n = (int) param;
            // 修改父窗口总的提示
            ((MainPageNavigator) getActivity()).setTips(pageControl.getFragment(), n > 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 restarts the current module card.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            moduleCard.start();
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String metaData = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            // The navigator is created on first scan, reused afterwards and detached in onDestroy.
            if (openModuleUtil == null) {
                openModuleUtil = new ModuleNavigator(pageControl);
            }
            openModuleUtil.handleQrResult(metaData);
        } else if (requestCode == EditCardActivity.favoriteLimit && resultCode == Activity.RESULT_OK) {
            // Takes every web card out, wherever it sits (the cards come before the module card
            // here); updateCards puts back the ones still shown.
            for (int i = llContainer.getChildCount() - 1; i >= 0; i--) {
                // Walking from the last index down keeps the remaining indexes valid while views
                // are removed.
                if (llContainer.getChildAt(i) instanceof EJSCardView) {
                    llContainer.removeViewAt(i);
                }
            }
            // cardMap still holds the removed views, so updateCards re-adds known ids from the map
            // and builds only new ones; ids no longer listed stay in the map but are not shown.
            updateCards(pageControl.getContext());
            presenter.refresh();
        }
    }
}
