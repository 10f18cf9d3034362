/*
 * Shows six stroke-width buttons in a full-width popup 44dp high and turns a tap into the pen
 * width. Buttons one to six stand for width weights 2 to 7. The constructor marks the button that
 * matches CommonUtils.initDefaultPaintWidth(). Each tap unmarks that button, marks the tapped one,
 * sets the static SignPath.widthWeight that SignPath.draw multiplies into every stroke width, and
 * caches the weight under SignPad.SIGN_PAINT_WIDTH.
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
 * 画笔宽度选取PopupWindow
 */
public class PaintWidthPopWin extends PopupWindow implements View.OnClickListener {

    private LinearLayout llone;
    private LinearLayout lltwo;
    private LinearLayout llthree;
    private LinearLayout llfour;
    private LinearLayout llfive;
    private LinearLayout llsix;

    public PaintWidthPopWin(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_width_pop, null);
        llone = content.findViewById(R.id.btn_one);
        lltwo = content.findViewById(R.id.btn_two);
        llthree = content.findViewById(R.id.btn_three);
        llfour = content.findViewById(R.id.btn_four);
        llfive = content.findViewById(R.id.btn_five);
        llsix = content.findViewById(R.id.btn_six);

        llone.setOnClickListener(this);
        lltwo.setOnClickListener(this);
        llthree.setOnClickListener(this);
        llfour.setOnClickListener(this);
        llfive.setOnClickListener(this);
        llsix.setOnClickListener(this);

        // Marks the stored width before the popup is first shown.
        initPaintWidth(true);

        setOutsideTouchable(true);
        setContentView(content);
        setHeight(CommonUtils.dp2px(context, 44));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);

        setBackgroundDrawable(new ColorDrawable(0xb0ffffff));
    }

    /**
     * 初始化画笔宽度
     */
    private void initPaintWidth(boolean select) {
        // Maps a weight from CommonUtils.initDefaultPaintWidth() to a button, 2 to the first
        // through 7 to the sixth. With select true the highlight drawable goes on that button's
        // first child; with false it is removed. Weights outside 2 to 7 match no case and leave
        // every button as it is.
        switch (CommonUtils.initDefaultPaintWidth()) {
            case 2:
                if (select) {
                    llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llone.getChildAt(0).setBackground(null);
                }
                break;
            case 3:
                if (select) {
                    lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    lltwo.getChildAt(0).setBackground(null);
                }
                break;
            case 4:
                if (select) {
                    llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llthree.getChildAt(0).setBackground(null);
                }
                break;
            case 5:
                if (select) {
                    llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llfour.getChildAt(0).setBackground(null);
                }
                break;
            case 6:
                if (select) {
                    llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
                } else {
                    llfive.getChildAt(0).setBackground(null);
                }
                break;
            case 7:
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
        // Clears only the button for the weight initDefaultPaintWidth() returns at this moment,
        // and does so before the tapped button is marked, so tapping the marked button leaves it
        // marked.
        initPaintWidth(false);
        if (v == llone) {
            // widthWeight is static and SignPath.draw reads it each time a stroke is drawn, so the
            // new weight also applies when earlier strokes are redrawn, for example by
            // SignPadView.cancel.
            SignPath.widthWeight = 2;
            llone.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == lltwo) {
            SignPath.widthWeight = 3;
            lltwo.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llthree) {
            SignPath.widthWeight = 4;
            llthree.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llfour) {
            SignPath.widthWeight = 5;
            llfour.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llfive) {
            SignPath.widthWeight = 6;
            llfive.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        if (v == llsix) {
            SignPath.widthWeight = 7;
            llsix.getChildAt(0).setBackgroundResource(R.drawable.paint_width_bg);
        }

        // Stores the weight itself, not the button index, for example "5" after tapping the fourth
        // button. If none of the six layouts matched, the unchanged weight is stored again.
        CacheUtil.put(SignPad.SIGN_PAINT_WIDTH, String.valueOf(SignPath.widthWeight));
    }
}
