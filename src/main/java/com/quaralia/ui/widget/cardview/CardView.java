/*
 * Builds a card widget with a title bar, a scrollable content frame and up to three action
 * buttons, inflated from a layout and wired up by looking up child views. Each constructor ends in
 * initView, which calls setLayout before any lookup, so a subclass swaps the layout by overriding
 * setLayout. Content is either a fragment placed in the frame through the activity's support
 * FragmentManager or a plain view, and the scroll view's height sets the visible content height.
 * The show and hide methods for the title and action bars also adjust the frame's top and bottom
 * padding, and fragment content can toggle between two heights through the title button.
 */
package com.quaralia.ui.widget.cardview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntegerRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.quaralia.core.app.AutoSizeRequestListener;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.widget.ObservableScrollView;
import com.quaralia.ui.widget.menu.ActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片视图，包含标题栏、内容区和操作栏
 */
public class CardView extends LinearLayout implements CardViewController {

    /**
     * Shared by every card: each new card increments it and uses the result as its content frame's
     * id, so findFragmentById in addContent finds only the fragment placed in that card's frame.
     */
    public static int CONTAINER_ID; // 内容fragment的containerId
    /**
     * minHeight and maxHeight are set by the two-height addContent, already including
     * getRadiusSupplement, and are read by the expand/collapse click handler.
     */
    public int minHeight; // 内容最小高度
    public int maxHeight; // 内容最大高度
    public TextView nvTitle;
    public ImageView nvIcon; // 标题左侧icon
    public ImageView nvRightIcon; // 标题右侧icon
    public ImageView ivBtn;
    public TextView nvBtn;
    public LinearLayout nvTipBg;
    public TextView nvTip;
    public FrameLayout flContent;
    public LinearLayout llAction;
    /**
     * Slots 0 to 2 of llBtns and tvBtns hold the three action button rows and their labels, and
     * addActionBtns fills them in order.
     */
    public LinearLayout[] llBtns = new LinearLayout[3];
    public TextView[] tvBtns = new TextView[3];
    public ImageView ivOverturnBtn;
    public ObservableScrollView svContent;
    public ConstraintLayout clNavigator;
    /**
     * After initView this points at the same view as clNavigator.
     */
    @Deprecated
    public ViewGroup rlNavigator; // 旧标题栏布局
    private View lineTop;
    private View lineBottom;
    /**
     * Pixel height of one content unit, from DensityUtil.dipToPx with 50; field initializers run
     * before the constructor body reaches initView, so the value is set before any method uses it.
     */
    public int contentHeightUnit = DensityUtil.dipToPx(getContext(), 50); // 内容高度单位
    /**
     * Padding given to the frame's top or bottom while the title bar or action bar is hidden.
     */
    private int contentPadding = DensityUtil.dipToPx(getContext(), 0);

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setLayout must run first so that every findViewById below resolves inside the inflated
     * layout.
     */
    public void initView() {
        setLayout();
        clNavigator = findViewById(R.id.cl_nv);
        rlNavigator = clNavigator;
        nvIcon = findViewById(R.id.iv_nv_icon);
        nvRightIcon = findViewById(R.id.iv_nv_right_icon);
        nvTitle = findViewById(R.id.tv_nv_title);
        nvBtn = findViewById(R.id.tv_nv_btn);
        ivBtn = findViewById(R.id.iv_nv_btn);
        nvTipBg = findViewById(R.id.ll_nv_tip);
        nvTip = findViewById(R.id.tv_nv_tip);
        // The frame is found by tag rather than id because its id is replaced right after with the
        // next CONTAINER_ID value.
        flContent = findViewWithTag("fl_content");
        CONTAINER_ID = CONTAINER_ID + 1;
        flContent.setId(CONTAINER_ID);
        llAction = findViewById(R.id.ll_action);
        llBtns[0] = findViewById(R.id.ll_btn1);
        llBtns[1] = findViewById(R.id.ll_btn2);
        llBtns[2] = findViewById(R.id.ll_btn3);
        tvBtns[0] = findViewById(R.id.tv_btn1);
        // The tags 0, 1 and 2 are what the click handler in addActionBtns reports as the button
        // index.
        tvBtns[0].setTag(0);
        tvBtns[1] = findViewById(R.id.tv_btn2);
        tvBtns[1].setTag(1);
        tvBtns[2] = findViewById(R.id.tv_btn3);
        tvBtns[2].setTag(2);
        ivOverturnBtn = findViewById(R.id.iv_overturn_btn);
        svContent = findViewById(R.id.sv_content);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
    }

    /**
     * Called from the constructor through initView; overriding it is how a subclass supplies a
     * different card layout, and at that point the subclass's own fields are not yet initialized.
     */
    public void setLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_card_flat_view, this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setTitle(String title, String iconUrl) {
        // Showing the title bar also clears the frame's top padding. The left icon is made visible
        // only for a non-empty URL; otherwise its current visibility stays as it was.
        showTitleBar();
        nvTitle.setText(title);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, nvIcon, ImageOptions
                    .createSquareDisplayOptions(0));
            nvIcon.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title, int iconId) {
        showTitleBar();
        nvTitle.setText(title);
        // Only positive resource ids are applied, so 0 leaves the icon as it was.
        if (iconId > 0) {
            nvIcon.setImageResource(iconId);
            nvIcon.setVisibility(VISIBLE);
        }
    }

    // 设置卡片右侧标题图标
    @Override
    public void addTitleRightIcon(String iconUrl, final OnClickListener listener) {
        nvRightIcon.setVisibility(View.VISIBLE);
        Glide.with(nvRightIcon).asBitmap().listener(AutoSizeRequestListener.createSizeListener(nvRightIcon))
                .load(iconUrl).into(nvRightIcon);
        nvRightIcon.setOnClickListener(listener);
    }

    public void addTitleRightIcon(@IntegerRes int drawableRes, final OnClickListener listener) {
        nvRightIcon.setVisibility(View.VISIBLE);
        Glide.with(nvRightIcon).asBitmap().listener(AutoSizeRequestListener.createSizeListener(nvRightIcon))
                .load(drawableRes).into(nvRightIcon);
        nvRightIcon.setOnClickListener(listener);
    }

    public void showPopMenu(ActionMenu menu) {

    }

    @Override
    public void addTitleBtn(String text, final OnClickListener listener) {
        nvBtn.setVisibility(View.VISIBLE);
        nvBtn.setText(text);
        nvBtn.setOnClickListener(listener);
    }

    // 直接加一个fragment作为内容，可在最小和最大高度之间切换
    public void addContent(AppCompatActivity context, Fragment contentFrg, int minContentHeight, int maxContentHeight,String tag) {
        // A non-positive bound falls back to a single fixed height taken from the other bound; if
        // both are non-positive, the single-height call returns without adding content. Only when
        // both are positive does the card start at the minimum and show the toggle button.
        if (minContentHeight <= 0) {
            addContent(context, contentFrg, maxContentHeight,tag);
        } else if (maxContentHeight <= 0) {
            addContent(context, contentFrg, minContentHeight,tag);
        } else {
            addContent(context, contentFrg, minContentHeight,tag);
            // The stored heights include the radius supplement so they match what the
            // single-height call gave svContent; for example, min 300 and max 600 on a floating
            // card with a 12px radius give 312 and 612.
            int addHeight = getRadiusSupplement(context);
            minHeight = minContentHeight + addHeight;
            maxHeight = maxContentHeight + addHeight;
            ivBtn.setVisibility(VISIBLE);
            // The tag records the current state: "min" means collapsed, and the click handler
            // flips it together with the icon.
            ivBtn.setTag("min");
            ivBtn.setImageResource(R.mipmap.img_unfold_home_btn);
            ivBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    if (v.getTag().toString().equals("min")) {
                        ivBtn.setImageResource(R.mipmap.img_packup_home_btn);
                        ivBtn.setTag("max");
                        // The scroll view and the frame both get the new height so that the
                        // fragment's container resizes with the visible area.
                        ViewGroup.LayoutParams lp = svContent.getLayoutParams();
                        lp.height = maxHeight;
                        svContent.setLayoutParams(lp);
                        flContent.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));
                        index = 1;
                    } else {
                        ivBtn.setImageResource(R.mipmap.img_unfold_home_btn);
                        ivBtn.setTag("min");
                        ViewGroup.LayoutParams lp = svContent.getLayoutParams();
                        lp.height = minHeight;
                        svContent.setLayoutParams(lp);
                        flContent.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, minHeight));
                    }
                    // A FrmBaseFragment is told the new state through its page control's
                    // onNbRight, with index 1 after expanding and 0 after collapsing.
                    if (contentFrg instanceof FrmBaseFragment) {
                        FrmBaseFragment frm = (FrmBaseFragment) contentFrg;
                        frm.pageControl.getNbHandler().onNbRight(v, index);
                    }
                }
            });
        }
    }

    // 直接加一个fragment作为内容
    public void addContent(AppCompatActivity context, Fragment contentFrg, int contentHeight,String tag) {
        // Existing views are removed before the arguments are checked, so a rejected call still
        // leaves the frame empty.
        if (flContent != null) {
            flContent.removeAllViews();
        }
        if (contentHeight <= 0 || context == null || contentFrg == null) {
            return;
        }
        // 开启一个事务，将fragment添加到flContent中
        FragmentManager frgManager = context.getSupportFragmentManager();
        FragmentTransaction transaction = frgManager.beginTransaction();
        // Any fragment already in this card's frame is removed in the same transaction that adds
        // the new one, so the frame holds a single fragment.
        Fragment oldFrg = frgManager.findFragmentById(flContent.getId());
        if (oldFrg != null) {
            transaction.remove(oldFrg);
        }
        // The scroll view ends up as contentHeight plus the radius dimension on a floating card,
        // and exactly contentHeight otherwise.
        int addHeight = getRadiusSupplement(context);
        // 直接在scrollView设置高度，控制contentView
        svContent.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, contentHeight + addHeight));
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change may be lost when that state is restored.
        transaction.add(flContent.getId(), contentFrg,tag).commitAllowingStateLoss();
    }

    // 直接加一个view作为内容，addContent
    public void addContent(View view, int contentHeight) {
        if (flContent != null) {
            flContent.removeAllViews();
        }
        // Raises small heights to one unit but keeps -1 and -2, the MATCH_PARENT and WRAP_CONTENT
        // values; with a 100px unit, 30 becomes 100, -2 stays -2, and -5 becomes 100.
        if ((contentHeight >= 0 && contentHeight < contentHeightUnit) || contentHeight < -2) {
            contentHeight = contentHeightUnit;
        }
        // A null view leaves the frame empty and the scroll view's height unchanged.
        if (view != null) {
            svContent.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, contentHeight));
            flContent.addView(view);
        }
    }

    @Override
    public void addActionBtns(String[] btnTxts, final ButtonClickListener listener) {
        if (btnTxts != null) {
            showActionBar();
            // Only the first three labels are used; rows for indices that are not passed keep
            // their previous visibility.
            for (int i = 0; i < btnTxts.length; i++) {
                if (i < 3) {
                    llBtns[i].setVisibility(VISIBLE);
                    tvBtns[i].setText(btnTxts[i]);
                    tvBtns[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is checked on each click, and the index comes from the
                            // tag set in initView, so it is 0, 1 or 2.
                            if (listener != null) {
                                listener.onButtonClick(v, (Integer) v.getTag());
                            }
                        }
                    });
                }
            }
        }
    }

    // 根据高度单位设置内容高度
    @Override
    public void setContentHeightByUnit(float unit) {
        // Non-positive counts are ignored and leave the height unchanged; for example, 2.5 units
        // with a 100px unit set 250px.
        if (unit <= 0) {
            return;
        }
        int contentHeight = getHeightByUnit(unit);
        ViewGroup.LayoutParams lp = svContent.getLayoutParams();
        lp.height = contentHeight;
        svContent.setLayoutParams(lp);
    }

    // 根据单位转化为像素
    public int getHeightByUnit(float unitCount) {
        // The product is truncated toward zero, so 1.99 units of 100px give 199.
        return (int) (contentHeightUnit * unitCount);
    }

    // 根据单位转化为像素
    public int getHeightByUnit(int unitCount) {
        return contentHeightUnit * unitCount;
    }

    @Override
    public void showTip(String tip) {
        nvTipBg.setVisibility(VISIBLE);
        nvTip.setText(tip);
    }

    @Override
    public void hideTip() {
        nvTipBg.setVisibility(GONE);
    }

    @Override
    public void hideTitleBar() {
        clNavigator.setVisibility(View.GONE);
        // Hiding the title gives the frame a top padding of contentPadding and keeps its bottom
        // padding; showTitleBar resets the top to 0.
        flContent.setPadding(0, contentPadding, 0, flContent.getPaddingBottom());
    }

    public void showTitleBar() {
        clNavigator.setVisibility(View.VISIBLE);
        flContent.setPadding(0, 0, 0, flContent.getPaddingBottom());
    }

    /**
     * Mirrors the title bar pair on the bottom padding: showing the action bar zeroes the frame's
     * bottom padding, hiding it applies contentPadding, and the top padding is kept.
     */
    public void showActionBar() {
        llAction.setVisibility(View.VISIBLE);
        flContent.setPadding(0, flContent.getPaddingTop(), 0, 0);
    }

    @Override
    public void hideActionBar() {
        llAction.setVisibility(View.GONE);
        flContent.setPadding(0, flContent.getPaddingTop(), 0, contentPadding);
    }

    /**
     * Returns the frm_card_radius dimension, truncated to whole pixels, for CardView_Float and its
     * subclasses, and 0 for a plain CardView; both fragment addContent paths add it to every
     * content height.
     */
    public int getRadiusSupplement(Activity activity) {
        int addHeight = 0;
        if (this instanceof CardView_Float) {
            float radiusSize = activity.getResources().getDimension(R.dimen.frm_card_radius);
            addHeight = (int) radiusSize;
        }
        return addHeight;
    }

    public FrameLayout getContentContainer() {
        return flContent;
    }

    public void hideLine() {
        // findViewById returns null when the inflated layout has no view with that id, so each
        // divider is checked before use.
        if (lineTop != null) {
            lineTop.setVisibility(GONE);
        }
        if (lineBottom != null) {
            lineBottom.setVisibility(GONE);
        }
    }

    /**
     * Receives the tapped action button and its slot index, 0 to 2, from addActionBtns.
     */
    public interface ButtonClickListener {
        void onButtonClick(View v, int index);
    }

}
