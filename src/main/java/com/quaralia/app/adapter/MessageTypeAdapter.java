/*
 * Lists message types, each row showing its typename and a switch that is checked unless the row's
 * isenable value equals 1. A single OnCheckedChangeListener, set through
 * setOnCheckedChangeListener, is shared by all rows, and each row reports its index through the
 * switch's tag. Rows bound before the listener is set carry no listener until they are bound
 * again.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.app.StringUtil;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.TypeViewHolder> {
    private Context context;
    private SwitchButton.OnCheckedChangeListener checkedChangeListener;
    private List<Map<String, Object>> data;

    public MessageTypeAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_messagetype_adapter, parent, false);
        TypeViewHolder typeViewHolder = new TypeViewHolder(view);

        return typeViewHolder;
    }


    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        // The last row hides its bottom divider.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> dataMap = data.get(position);
        String typename = "";
        if (dataMap.containsKey("typename")) {
            // String.valueOf turns a null value into the text "null".
            typename = String.valueOf(dataMap.get("typename"));
        }
        holder.nameText.setText(typename);

        // isBan is true only when isenable equals 1; an absent key or any other value leaves the
        // switch checked.
        boolean isBan = false;
        if (dataMap.containsKey("isenable")) {
            isBan = StringUtil.toInt(dataMap.get("isenable")) == 1;
        }
        // The listener is detached before setChecked so that restoring a recycled row's state
        // cannot fire it as a user change, then it is reattached.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(!isBan);
        // The tag holds the bind-time position for the shared listener to read.
        holder.switchButton.setTag(position);
        holder.switchButton.setOnCheckedChangeListener(checkedChangeListener);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SwitchButton switchButton;
        View lineView;

        TypeViewHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line);
            nameText = view.findViewById(R.id.tv_msg_name);
            switchButton = view.findViewById(R.id.tb_msg_nodisturb);
        }
    }
}
