/*
 * Shows a row of six color buttons in a full-width popup 44dp high and turns a tap into the
 * current pen color. The constructor highlights the button whose index matches
 * CommonUtils.initDefaultPaintColor(). Each tap clears that highlight and highlights the tapped
 * button. It then writes the matching entry of CommonUtils.paintColors into the static
 * SignPath.paintColor, which new strokes read, and stores the index in the cache under
 * SignPad.SIGN_PAINT_COLOR.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.util.CommonUtils;
import com.quaralia.epointhandwrite.util.SignPad;

/**
 * 画笔颜色选取PopupWindow
 */
public class PaintColorPopWin extends PopupWindow implements View.OnClickListener {

    private LinearLayout llone;
    private LinearLayout lltwo;
    private LinearLayout llthree;
    private LinearLayout llfour;
    private LinearLayout llfive;
    private LinearLayout llsix;

    /**
     * Index into CommonUtils.paintColors, 0 to 5 in button order; it stays 0 until the first tap.
     */
    private int colorIndex = 0;

    public PaintColorPopWin(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_color_pop, null);
        llone = rootView.findViewById(R.id.btn_one);
        lltwo = rootView.findViewById(R.id.btn_two);
        llthree = rootView.findViewById(R.id.btn_three);
        llfour = rootView.findViewById(R.id.btn_four);
        llfive = rootView.findViewById(R.id.btn_five);
        llsix = rootView.findViewById(R.id.btn_six);

        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);
        llthree.setOnClickListener(this);
        llfour.setOnClickListener(this);
        llfive.setOnClickListener(this);
        llsix.setOnClickListener(this);

        // Runs in the constructor, before the window is shown, so the stored color is already
        // marked when the row first appears.
        initPaintWidth(true);

        setOutsideTouchable(true);
        setContentView(rootView);
        setHeight(CommonUtils.dp2px(context, 44));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);

        setBackgroundDrawable(new ColorDrawable(0xb0ffffff));
    }

    /**
     * 初始化画笔颜色
     */
    private void initPaintWidth(boolean select) {
        // Marks (select true) or unmarks (select false) the first child of the button whose index,
        // 0 to 5, matches the value CommonUtils.initDefaultPaintColor() returns. Any other return
        // value matches no case and changes nothing.
        switch (CommonUtils.initDefaultPaintColor()) {
            case 0:
                if (select) {
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llone.getChildAt(0).setBackground(null);
                }
                break;
            case 1:
                if (select) {
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    lltwo.getChildAt(0).setBackground(null);
                }
                break;
            case 2:
                if (select) {
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llthree.getChildAt(0).setBackground(null);
                }
                break;
            case 3:
                if (select) {
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llfour.getChildAt(0).setBackground(null);
                }
                break;
            case 4:
                if (select) {
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llfive.getChildAt(0).setBackground(null);
                }
                break;
            case 5:
                if (select) {
                    llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llsix.getChildAt(0).setBackground(null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Unmarks only the button at the index initDefaultPaintColor() returns at this moment, so
        // a button marked by an earlier tap stays marked unless it is that one. This must run
        // before the new highlight is set; otherwise tapping the already selected button would
        // clear its own mark.
        initPaintWidth(false);
        // Each branch compares identity with one of the six registered layouts, so colorIndex
        // keeps its previous value for any other view.
        if (v == llone) {
            colorIndex = 0;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == lltwo) {
            colorIndex = 1;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llthree) {
            colorIndex = 2;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llfour) {
            colorIndex = 3;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llfive) {
            colorIndex = 4;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llsix) {
            colorIndex = 5;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        //设置画笔颜色，并保存到本地
        SignPath.paintColor = CommonUtils.paintColors[colorIndex];
        // The index is cached as a string, for example "2" after tapping the third button. A
        // stroke that has already started keeps its color, because each SignPath copies
        // SignPath.paintColor at touch-down.
        CacheUtil.put(SignPad.SIGN_PAINT_COLOR, String.valueOf(colorIndex));
    }
}
