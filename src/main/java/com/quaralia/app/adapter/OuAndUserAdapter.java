/*
 * Shows a mixed RecyclerView list of organization rows and user rows, all held as string maps. An
 * item with a "userguid" key is a user row (type 1), and any other item is an organization row
 * (type 0) with its own layout. Organization rows show ouname and usercount. User rows show
 * displayname, optionally with the search keyword highlighted, a subtitle picked by the keyword
 * state, and an avatar that falls back to a text head. setKeyword only stores the keyword, so
 * callers must refresh the list themselves. Click listeners receive the holder's current layout
 * position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

/**
 * 带有按组织和按人员的列表适配器
 */
public class OuAndUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Map<String, String>> items;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener longClickListener;

    /**
     * Null and empty act differently. Highlighting checks isEmpty, but the subtitle checks !=
     * null, so with keyword "" nothing is highlighted yet the organization path is still shown.
     */
    private String keyword;

    public OuAndUserAdapter(Context context, List<Map<String, String>> items) {
        this(context, items, null);
    }

    public OuAndUserAdapter(Context context, List<Map<String, String>> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
    }

    /**
     * An index at or past the end gives null instead of throwing.
     */
    public Map<String, String> getItem(int pos) {
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // items must not be null here, unlike in getItem.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, String> map = items.get(position);
        // The check looks only at whether the key exists, so an entry whose "userguid" value is
        // null still counts as a user row.
        if (map.containsKey("userguid")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<String, String> map = items.get(position);
        // containsKey stands in for missing keys only. A key that is present with a null value
        // still yields null.
        String ouname = map.containsKey("ouname") ? map.get("ouname") : "";
        String usercount = map.containsKey("usercount") ? map.get("usercount") : "";
        String displayname = map.containsKey("displayname") ? map.get("displayname") : "";
        String baseouname = map.containsKey("baseouname") ? map.get("baseouname") : "";
        String title = map.containsKey("title") ? map.get("title") : "";
        String photoUrl = map.containsKey("photourl") ? map.get("photourl") : "";
        if (getItemViewType(position) == 0) {
            OuViewHolder ouViewHolder = (OuViewHolder) holder;
            ouViewHolder.nameText.setText(ouname);
            ouViewHolder.tipsText.setText(usercount);
        } else {
            // The resolved URL is stored as the image tag so the load callback below can tell
            // whether this row has since been bound to another user.
            String imageUrl = AppConfig.getInstance().resolveUrl(photoUrl);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.headImage.setTag(imageUrl);

            // 设置显示名称
            if (!TextUtils.isEmpty(this.keyword)) {
                String highlightedName = highlightKeyword(displayname, this.keyword);
                // The two-argument fromHtml exists from API 24 (N) onward. Older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userViewHolder.titleText.setText(Html.fromHtml(highlightedName, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    userViewHolder.titleText.setText(Html.fromHtml(highlightedName));
                }
            } else {
                userViewHolder.titleText.setText(displayname);
            }

            // 有关键字时优先显示 baseouname 与 ouname，为空则显示 title；否则显示 title
            if (this.keyword != null) {
                String content = "";
                if (TextUtils.isEmpty(baseouname) || TextUtils.isEmpty(ouname)) {
                    content = baseouname + ouname;
                } else {
                    content = baseouname + "-" + ouname;
                }
                if (TextUtils.isEmpty(content)) {
                    content = title;
                }
                userViewHolder.contentText.setText(content);
            } else {
                userViewHolder.contentText.setText(title);
            }
            // Visibility and bias follow the final subtitle text, so an empty title fallback also
            // centres the name.
            ConstraintLayout.LayoutParams params  = (ConstraintLayout.LayoutParams) userViewHolder.titleText.getLayoutParams();
            if (TextUtils.isEmpty(userViewHolder.contentText.getText())) {
                userViewHolder.contentText.setVisibility(View.GONE);
                params.verticalBias = 0.5f;
            }else {
                userViewHolder.contentText.setVisibility(View.VISIBLE);
                params.verticalBias = 0f;
            }
            userViewHolder.titleText.setLayoutParams(params);
            // Only the last item in the whole list gets lastLineLayout, whatever its type.
            if (position == getItemCount() - 1) {
                userViewHolder.lineLayout.setVisibility(View.GONE);
                userViewHolder.lastLineLayout.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.lineLayout.setVisibility(View.VISIBLE);
                userViewHolder.lastLineLayout.setVisibility(View.GONE);
            }

            // A local copy of the name for the anonymous listener to capture.
            String nameForClick = displayname;
            // When a load starts or fails, a name-based head is drawn through HeadImageUtil. On
            // completion headText is hidden only if the image tag still equals this URL, and an
            // empty URL falls back to the name head again.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, userViewHolder.headImage, ImageOptions.createSquareDisplayOptions(0), new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    HeadImageUtil.displayHead(userViewHolder.headImage, userViewHolder.headText, nameForClick, "");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    HeadImageUtil.displayHead(userViewHolder.headImage, userViewHolder.headText, nameForClick, "");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUrl.equals(userViewHolder.headImage.getTag())) {
                        userViewHolder.headText.setVisibility(View.GONE);
                    }
                    if (TextUtils.equals(imageUrl, "")) {
                        HeadImageUtil.displayHead(userViewHolder.headImage, userViewHolder.headText, nameForClick, "");
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One listener pair is built per holder. The position is read at click time with
        // getLayoutPosition, so it follows moves without a rebind.
        final RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            viewHolder = new OuViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            viewHolder = new UserViewHolder(view);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(OuAndUserAdapter.this, v, viewHolder.getLayoutPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(OuAndUserAdapter.this,view,viewHolder.getLayoutPosition());
                }
                // Returning false leaves the long press unconsumed, so the row's click listener
                // may also fire on release.
                return false;
            }
        });
        return viewHolder;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    private class OuViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView tipsText;

        OuViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_text);
            tipsText = view.findViewById(R.id.tv_tips);
        }

    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        RoundedImageView headImage;

        TextView headText;

        ImageView overheadImage;

        TextView titleText;

        TextView contentText;

        TextView datetimeText;

        LinearLayout lineLayout;

        LinearLayout lastLineLayout;

        UserViewHolder(View view){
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
            // The date and tips views are hidden once at creation because binding never fills
            // them.
            datetimeText.setVisibility(View.GONE);
            view.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        }
    }
    /**
     * Only stores the keyword and does not notify the adapter, so already bound rows keep their
     * old highlight until rebound.
     */
    public void setKeyword(String keyword) {
        if(!TextUtils.equals(this.keyword, keyword)){
            this.keyword = keyword;
        }
    }
    /**
     * Case-sensitive and replaces the first occurrence only. For example, "张三丰" with keyword "三"
     * gives "张<font color='red'>三</font>丰". If there is no match, the name is returned HTML-escaped.
     */
    private String highlightKeyword(String original, String keyword) {
        // Each piece is escaped on its own so that the inserted font tag is the only markup.
        // Escaping the whole string after inserting the tag would escape the tag too.
        int startIndex = original.indexOf(keyword);
        if (startIndex == -1) {
            return TextUtils.htmlEncode(original);
        }
        String part1 = TextUtils.htmlEncode(original.substring(0, startIndex));
        String highlightPart = "<font color='red'>" + TextUtils.htmlEncode(keyword) + "</font>";
        String part2 = TextUtils.htmlEncode(original.substring(startIndex + keyword.length()));
        return part1 + highlightPart + part2;
    }
}
