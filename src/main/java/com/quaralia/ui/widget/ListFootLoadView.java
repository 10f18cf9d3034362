/*
 * Centred full-width footer that inflates its layout into itself.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;

/**
 * 列表底部“加载中”视图
 */
public class ListFootLoadView extends LinearLayout {

    public ListFootLoadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // RecyclerView layout params let the view be added straight into a RecyclerView as a row.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.frm_list_foot_load, this);
    }
}
