package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.app.DateUtil;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter for push-message history. A date header appears on a row only when its date differs from
 * the previous row.
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.HistoryViewHolder> {
    private Context context;
    public List<Map<String, Object>> data;
    private int statusMode = 0; //0消息状态显示方式原消息中心（消息分类下，显示未读），1消息类型显示方式（全部下，所有消息都显示）
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener itemClickListener;

    public MessageHistoryAdapter(Context context, List<Map<String, Object>> data, int statusMode) {
        this.context = context;
        this.data = data;
        this.statusMode = statusMode;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.wpl_messagehistory_adapter, parent, false);
        HistoryViewHolder messageHistoryViewHolder = new HistoryViewHolder(contentView);

        messageHistoryViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MessageHistoryAdapter.this, v, (Integer) v.getTag());
                }
            }
        });

        if (itemLongClickListener != null) {
            messageHistoryViewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    itemLongClickListener.onItemLongClick(MessageHistoryAdapter.this, v, (Integer) v.getTag());
                    return true;
                }
            });
        }
        return messageHistoryViewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setItemLongclickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemclickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The tag is set before the null check, so clicks on a null row still report its position.
        holder.contentLayout.setTag(position);
        Map<String, Object> dataMap = data.get(position);
        if (dataMap == null) {
            return;
        }

        String sendtime = "";
        if (dataMap.containsKey("sendtime")) {
            sendtime = String.valueOf(dataMap.get("sendtime"));
        }
        String date = DateUtil.formatRelativeDate(sendtime);
        // The time is sendtime cut at the last colon, so a value ending "08:15:30" shows as ending
        // "08:15". With no colon the whole string is shown.
        int timeEnd = sendtime.lastIndexOf(":");
        String time = timeEnd >= 0 ? sendtime.substring(0, timeEnd) : sendtime;
        String fromusername = "";
        if (dataMap.containsKey("fromusername")) {
            fromusername = String.valueOf(dataMap.get("fromusername"));
        }

        holder.fromTimeText.setText(time);
        holder.fromUserText.setText(fromusername);
        // If the relative label is a prefix of the raw value, the part before the first space is
        // shown. Otherwise the relative label is shown.
        holder.sendTimeText.setText(sendtime.startsWith(date) ? sendtime.split(" ")[0] : date);//显示日期，如果是今天则显示今天

        if (position > 0) {
            String lastDate = "";
            if (data.get(position - 1).containsKey("sendtime")) {
                lastDate = String.valueOf(data.get(position - 1).get("sendtime"));
            }
            // Compares the previous row's raw sendtime with this row's date part. Rows on the same
            // day share the header above them.
            if (lastDate.startsWith(sendtime.split(" ")[0])) {//如果同一天，不显示日期
                holder.sendTimeText.setVisibility(View.GONE);
            } else {
                holder.sendTimeText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sendTimeText.setVisibility(View.VISIBLE);
        }


        Map<String, Object> pushinfo = null;
        // When present, pushinfo must be a Map, or this cast throws.
        if (dataMap.containsKey("pushinfo")) {
            pushinfo = (Map<String, Object>) dataMap.get("pushinfo");
        }

        if (pushinfo != null) {
            String content = "";
            String title = "";
            if (pushinfo.containsKey("content")) {
                content = String.valueOf(pushinfo.get("content"));
            }
            if (pushinfo.containsKey("title")) {
                title = String.valueOf(pushinfo.get("title"));
            }
            //0消息状态显示方式，显示红点图标 原消息中心（消息分类下，显示未读）; 1消息类型显示方式（全部下，所有消息都显示）
            if (dataMap.containsKey("status") && statusMode == 0) {
                if (!String.valueOf(dataMap.get("status")).contains("1")) {
                    title = "　" + title;//添加一个全角空格
                    holder.tipsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.tipsIcon.setVisibility(View.GONE);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.titleText.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.titleText.setText(Html.fromHtml(title));
            }
            // Empty content hides the text. Non-empty content is parsed as HTML.
            if (TextUtils.isEmpty(content)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.contentText.setText(Html.fromHtml(content));
                }
            }

        } else {
            //没有推送信息时隐藏提示图标
            holder.tipsIcon.setVisibility(View.GONE);
        }

    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView tipsIcon;
        TextView sendTimeText;
        TextView fromUserText;
        TextView fromTimeText;
        View placeholderView;
        TextView titleText;
        TextView contentText;

        HistoryViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.ll_content);
            sendTimeText = view.findViewById(R.id.tv_sendtime);
            contentText = view.findViewById(R.id.tv_content);
            titleText = view.findViewById(R.id.tv_title);
            fromUserText = view.findViewById(R.id.tv_fromuser);
            fromTimeText = view.findViewById(R.id.tv_fromtime);
            placeholderView = view.findViewById(R.id.placeholder);
            tipsIcon = view.findViewById(R.id.iv_tips);
        }
    }
}
