/*
 * Renders a message list in a RecyclerView from a list of string-keyed maps, with one separator
 * row kept at a configurable index. The constructor and setData insert a shared sentinel map into
 * that list at linePosition. getItemViewType picks the separator layout for that index and the
 * message layout for every other. onBindViewHolder reads each message map, splits IM rows (those
 * with an imtype key) from plain notification rows, derives title, content, icon and default
 * image, and hands them to bindItem. Group and room rows without a title call loadChatTitle, which
 * fetches the name through a plugin and writes it back into the map and, if the row is still
 * shown, into the view.
 */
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, Object>> data;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * normalViewType as the separator.
     */
    private int normalViewType = 0;
    private int lineViewType = 1;

    private int linePosition = 0;
    /**
     * Sentinel row {"line":"line"} placed into data; List.remove matches it by map equality, so
     * any map with exactly that one entry counts as the same row.
     */
    private Map<String, Object> lineItem = new HashMap<>(1);

    /**
     * Mutates the caller's list: when it holds more than linePosition items, the separator is
     * inserted at that index. Example: 5 messages and linePosition 2 give 6 rows, with messages at
     * 0, 1, 3, 4, 5 and the separator at 2. With linePosition 5 nothing is inserted and no row
     * becomes a separator.
     */
    public MessageAdapter(Context context, List<Map<String, Object>> data, int linePosition) {
        this.context = context;
        this.data = data;
        this.linePosition = linePosition;
        lineItem.put("line", "line");
        if (data.size() > linePosition) {
            refreshLinePosition();
        }
    }

    /**
     * Returns the raw map, which at linePosition is the sentinel rather than a message.
     */
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalViewType) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.wpl_message_adapter, parent, false);
            MessageViewHolder messageViewHolder = new MessageViewHolder(contentView);

            // The clicked row index comes from the root view's tag, set to the bind-time position
            // in onBindViewHolder.
            messageViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(MessageAdapter.this, v, (Integer) v.getTag());
                    }
                }
            });

            // The long-click handler is attached only when a listener already exists at holder
            // creation, so setItemLongclickListener must be called before the list first lays out;
            // the click handler instead checks for a listener at click time.
            if (itemLongClickListener != null) {
                messageViewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickListener.onItemLongClick(MessageAdapter.this, v, (Integer) v.getTag());
                        return true;
                    }
                });
            }
            return messageViewHolder;
        } else {
            View lineView = LayoutInflater.from(context).inflate(R.layout.wpl_message_adapter_line, parent, false);
            return new LineViewHolder(lineView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen by index alone, so after setLinePosition without setData the row at the new index
        // renders as a separator while the sentinel map stays at its old index.
        if (position == linePosition) {
            return lineViewType;
        } else {
            return normalViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator holders need no binding.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            messageHolder.rootLayout.setTag(position);

            // The last row shows lastLineLayout in place of lineLayout.
            if (position == getItemCount() - 1) {
                messageHolder.lineLayout.setVisibility(View.GONE);
                messageHolder.lastLineLayout.setVisibility(View.VISIBLE);
            } else {
                messageHolder.lineLayout.setVisibility(View.VISIBLE);
                messageHolder.lastLineLayout.setVisibility(View.GONE);
            }

            String title = "";
            String content = "";
            String icon = "";
            String typename = "";
            int defaultImgResId = 0;
            Map<String, Object> dataMap = data.get(position);

            String sendtime = "";
            // A missing sendtime is passed to the date formatter as an empty string.
            if (dataMap.containsKey("sendtime")) {
                sendtime = dataMap.get("sendtime").toString();
            }
            sendtime = DateUtil.formatRelativeDate(sendtime);

            int tips = StringUtil.toInt(dataMap.get("tips"));//未读信息
            boolean istop = (1 == StringUtil.toInt(dataMap.get("istop")));//是否置顶
            boolean isenable = true; //为false时免打扰
            if (dataMap.containsKey("isenable")) {
                isenable = 1 == StringUtil.toInt(dataMap.get("isenable"));
            }

            int chatType = StringUtil.toInt(dataMap.get("chattype"));
            //IM消息，title为发送人姓名，icon为发送人头像，chatid为发送人id
            boolean isIM = false;
            // IM rows expect non-null chatid, content and icon values, because toString() on a
            // missing one throws NullPointerException; only title is optional.
            if (dataMap.containsKey("imtype")) {
                isIM = true;
                String chatid = dataMap.get("chatid").toString();

                if (dataMap.containsKey("title")) {
                    title = dataMap.get("title").toString();
                }
                content = dataMap.get("content").toString();
                icon = dataMap.get("icon").toString();
                //cache中获取头像
                if (TextUtils.isEmpty(icon) && !TextUtils.isEmpty(chatid)) {
                    icon = (String) AppConfig.getInstance().getExtraParams().get(chatid);
                }

                // Types 5, 6, 7, 9 and 10 clear icon so that only their fixed per-type default
                // reaches the image loader; types 2 and 3 keep the row icon with a group default,
                // and any other type keeps defaultImgResId at 0.
                switch (chatType) {
                    case 2://群组消息
                        defaultImgResId = R.mipmap.img_flock_head_bg;
                        break;
                    case 3://多人会话，群聊消息
                        defaultImgResId = R.mipmap.img_group_head_bg;
                        break;
                    case 5:
                        defaultImgResId = R.mipmap.img_multi_sent_head_bg;
                        icon = null;
                        break;
                    case 7://电脑助手消息
                        defaultImgResId = R.mipmap.img_im_recent_my_pc_icon;
                        icon = null;
                        break;
                    case 6://视频会议消息
                        defaultImgResId = R.mipmap.img_video_meeting_head_bg;
                        icon = null;
                        break;
                    case 10://入群申请
                        defaultImgResId = R.mipmap.img_im_group_apply_head_bg;
                        icon = null;
                        break;
                    case 9://好友申请
                        defaultImgResId = R.mipmap.img_friend_apply_head_bg;
                        icon = null;

                    default:
                        break;
                }
                //title显示拼装
                if (TextUtils.isEmpty(title) && (chatType == 2 || chatType == 3)) {
                    loadChatTitle(dataMap, (MessageViewHolder) holder);
                }
            } else {//普通消息title为消息类型，content为推送标题
                if (dataMap.containsKey("typename")) {
                    typename = dataMap.get("typename").toString();
                }
                title = typename;
                defaultImgResId = R.mipmap.img_apply_normal;//默认的底部背景图

                // pushinfo is read only when it is a Map; any other value leaves content and icon
                // as empty strings.
                Map<String, Object> pushinfo = null;
                if (dataMap.get("pushinfo") instanceof Map) {
                    pushinfo = (Map<String, Object>) dataMap.get("pushinfo");
                }
                if (pushinfo != null) {
                    if (pushinfo.containsKey("title")) {
                        content = pushinfo.get("title").toString();
                    }
                    if (pushinfo.get("icon") != null) {
                        icon = pushinfo.get("icon").toString();
                    }
                }
            }

            // position is passed as a string and becomes the head image's tag.
            bindItem((MessageViewHolder) holder, chatType, title, content, icon, defaultImgResId, sendtime, tips, istop, isenable, position + "", isIM);
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).headImage.setBackgroundResource(R.mipmap.img_apply_normal);//特殊处理群聊头像，否则会显示上一次存留的群头像背景
        }
        super.onViewRecycled(holder);
    }

    public void setItemLongclickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemclickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the index; the sentinel moves on the next setData, so call this first.
     */
    public void setLinePosition(int linePositiion) {
        this.linePosition = linePositiion;
    }

    /**
     * Replaces the list and mutates it the same way as the constructor; notifying the RecyclerView
     * of the change is left to the caller.
     */
    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        if (data.size() > linePosition) {
            refreshLinePosition();
        }
    }

    //把分隔行移到linePosition处
    private void refreshLinePosition() {
        // Removing first keeps a single sentinel in the list. Example: [L, a, b, c] with
        // linePosition 2 becomes [a, b, c], then [a, b, L, c].
        data.remove(lineItem);
        data.add(linePosition, lineItem);
    }

    /**
     * Every view state is set on both branches of each check, because holders are reused across
     * rows and would otherwise keep values from an earlier row.
     */
    private void bindItem(MessageViewHolder mHolder, final int chatType, String title, String content, String icon, int deafultIconResId, String sendtime, int tips, boolean istop, boolean isenable, String tag, boolean isIM) {
        mHolder.titleText.setText(title);
        mHolder.datetimeText.setText(sendtime);
        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mHolder.contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            mHolder.contentText.setText(Html.fromHtml(content));
        }
        if (isenable) {
            mHolder.rootLayout.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        } else {
            mHolder.rootLayout.setBackgroundResource(R.drawable.frm_click_listitem_grey_bg);
        }

        // The mute icon shows only when the row is muted and has no unread messages; with unread
        // messages the badge is shown in grey style instead.
        if (!isenable && tips < 1) {
            mHolder.noDisturbIcon.setVisibility(View.VISIBLE);
        } else {
            mHolder.noDisturbIcon.setVisibility(View.GONE);
        }
        if (tips < 1) {
            mHolder.tipsBadge.setVisibility(View.GONE);
        } else {
            // Counts above 99 are capped in the text: 100 shows "99+", while 42 shows "42".
            if (tips > 99) {
                mHolder.tipsBadge.setText("99+");
            } else {
                mHolder.tipsBadge.setText(String.valueOf(tips));
            }
            if (isenable) {
                mHolder.tipsBadge.setNormalStyle();
            } else {
                mHolder.tipsBadge.setGreyStyle();
            }
            mHolder.tipsBadge.setVisibility(View.VISIBLE);
        }
        if (istop) {
            mHolder.overheadImage.setVisibility(View.VISIBLE);
        } else {
            mHolder.overheadImage.setVisibility(View.GONE);
        }
        mHolder.headImage.setTag(tag);
        // IM rows get an oval avatar and, through mutateBackground, a background shaped the same
        // way; other rows get neither.
        mHolder.headImage.setOval(isIM);//选择图片的展示方式
        mHolder.headImage.mutateBackground(isIM);
        // Type 1 rows go through HeadImageUtil with the title and icon. All others hide the head
        // text, drop the background and load icon via ImageLoader with display options built from
        // deafultIconResId.
        if (chatType == 1) {
            HeadImageUtil.displayHead(mHolder.headImage, mHolder.headText, title, icon);
        } else {
            mHolder.headText.setVisibility(View.GONE);
            mHolder.headImage.setBackground(null);
            ImageLoader.getInstance().displayImage(icon, mHolder.headImage, ImageOptions.createSquareDisplayOptions(deafultIconResId));
        }
    }


    private void loadChatTitle(final Map<String, Object> dataMap, final MessageViewHolder holder) {
        final int chatType = StringUtil.toInt(dataMap.get("chattype"));
        final String chatId = dataMap.get("chatid").toString();
        String plugin = null;
        // fastmsg is preferred over qim; with neither enabled no request is made and the title
        // stays empty.
        if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            plugin = "fastmsg";
        } else if(AppConfig.getInstance().isModuleEnabled("qim")) {
            plugin = "qim";
        }
        if (plugin != null) {
            Map<String, String> paramMap = new HashMap<>(2);
            // Only types 2 and 3 reach this method, so paramMap always gets one method name and
            // one id.
            if (chatType == 2) {
                paramMap.put("method", "getGroupInfo");
                paramMap.put("groupid", chatId);
            } else if (chatType == 3) {
                paramMap.put("method", "getRoomInfo");
                paramMap.put("roomid", chatId);
            }
            PluginManager.getInstance().invoke(context, plugin, "provider", "serverOperation", paramMap, new ResponseCallback<JsonObject>() {
                // Failures are ignored, and the title stays unset in dataMap, so the next bind of
                // this row asks again.
                @Override
                public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject returnData) {
                }

                @Override
                public void onResponse(JsonObject returnData) {
                    // The name goes into dataMap's "title", so later binds find a title and skip
                    // the request, and into the view if the holder still shows this row.
                    if (returnData != null) {
                        if (chatType == 2) {//获取群的名称
                            if (returnData.has("groupname")) {
                                if (isBoundTo(holder, dataMap)) holder.titleText.setText(returnData.get("groupname").getAsString());
                                dataMap.put("title", returnData.get("groupname").getAsString());
                            }

                        } else {//多人聊天
                            if (returnData.has("roomname")) {
                                if (isBoundTo(holder, dataMap)) holder.titleText.setText(returnData.get("roomname").getAsString());
                                dataMap.put("title", returnData.get("roomname").getAsString());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The holder may have been recycled for another row before the reply arrives. It counts as
     * showing dataMap only if its current adapter position is valid, within range, and holds this
     * exact map instance, compared by reference.
     */
    private boolean isBoundTo(MessageViewHolder holder, Map<String, Object> dataMap) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < data.size() && data.get(pos) == dataMap;
    }

    /**
     * Holds the views of one message row, looked up once from wpl_message_adapter.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lineLayout;
        LinearLayout lastLineLayout;
        ConstraintLayout rootLayout;
        RoundedImageView headImage;
        TextView headText;
        ImageView overheadImage;
        TextView titleText;
        TextView contentText;
        TextView datetimeText;
        BadgeView tipsBadge;
        ImageView noDisturbIcon;

        MessageViewHolder(View view) {
            super(view);
            lineLayout = view.findViewById(R.id.ll_line);
            lastLineLayout = view.findViewById(R.id.ll_lastline);
            rootLayout = view.findViewById(R.id.lay_root);
            headImage = view.findViewById(R.id.iv_head);
            headText = view.findViewById(R.id.tv_head);
            overheadImage = view.findViewById(R.id.iv_overhead);

            titleText = view.findViewById(R.id.tv_title);
            contentText = view.findViewById(R.id.tv_content);
            datetimeText = view.findViewById(R.id.tv_datetime);
            tipsBadge = view.findViewById(R.id.tv_tips);
            noDisturbIcon = view.findViewById(R.id.iv_nodisturb);
        }
    }

    /**
     * Holder for the separator row, which is never bound.
     */
    static class LineViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lineLayout;

        public LineViewHolder(View itemView) {
            super(itemView);

            lineLayout = itemView.findViewById(R.id.llLine);
        }
    }
}
