/*
 * Binds each DLDModuleBean to a row by writing its num into tv_num and its text into tv_name.
 */
package com.quaralia.dld.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quaralia.dld.bean.DLDModuleBean;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;

public class DLDModuleListAdapter extends BaseQuickAdapter<DLDModuleBean, BaseViewHolder> {

    public DLDModuleListAdapter(@LayoutRes int layoutResId, @Nullable List<DLDModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DLDModuleBean item) {
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvName = helper.getView(R.id.tv_name);
        // TextUtils.isEmpty is true for both null and "", so a row with no count shows "0" instead
        // of a blank; text is set as is.
        tvNum.setText(TextUtils.isEmpty(item.num) ? "0" : item.num);
        tvName.setText(item.text);
    }
    
}
