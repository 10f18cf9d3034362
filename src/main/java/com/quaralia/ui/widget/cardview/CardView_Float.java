/*
 * Same card as CardView, but it inflates the floating card layout by overriding setLayout, which
 * the parent constructor calls before looking up child views; the parent's getRadiusSupplement
 * adds the corner radius to content heights only for this type.
 */
package com.quaralia.ui.widget.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quaralia.ui.R;

public class CardView_Float extends CardView {

    public CardView_Float(Context context) {
        super(context);
    }

    public CardView_Float(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView_Float(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_card_float_view, this);
    }

}
