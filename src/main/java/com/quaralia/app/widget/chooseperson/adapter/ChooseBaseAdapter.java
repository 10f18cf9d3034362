/*
 * Shared base for the chooser's RecyclerView adapters. It holds the flags and listeners that
 * subclasses read while binding rows, and it offers two helpers. bindTitle builds a subtitle from
 * a placeholder template and hides the view when nothing is left. loadAvatar starts an image load
 * into an ImageView and falls back to HeadImageUtil's name-based head while loading, on failure,
 * or when the url is empty. The setters only store values and never refresh rows, so they must be
 * called before binding, or the caller must rebind afterwards.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class ChooseBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected final Context context;

    /**
     * Template with the placeholders {baseouname}, {ouname} and {title}; a null template makes
     * bindTitle hide the title view entirely.
     */
    protected String titleTemplate = "{title}";
    protected boolean selectable = false;
    /**
     * When true, subclasses hide the row's check box whatever the item's own canSelect says.
     */
    protected boolean hideCheckBox = false;

    protected OnItemClickListener itemClickListener;
    protected OnItemSelectListener selectListener;

    protected ChooseBaseAdapter(Context context) {
        this.context = context;
    }

    public void setTitleTemplate(String titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnItemSelectListener
    {
        /**
         * Gets the adapter position, the adapter's level at click time, and the check box state
         * after the click toggled it.
         */
        void onSelectChanged(int position, int level, boolean selected);
    }

    /**
     * 按模板拼接title文本并显示，文本为空时隐藏.
     */
    protected void bindTitle(final TextView title, String baseOuName, String ouName, String titleStr) {
        if (titleTemplate == null) {
            title.setVisibility(View.GONE);
        }
        else {
            baseOuName = TextUtils.isEmpty(baseOuName) ? "" : baseOuName;
            ouName = TextUtils.isEmpty(ouName) ? "" : ouName;
            titleStr = TextUtils.isEmpty(titleStr) ? "" : titleStr;
            // Null or empty parts become "" before substitution; for example, template
            // "{ouname}-{title}" with ouname "Sales" and no title gives "Sales-", and the trailing
            // dash is stripped below to "Sales".
            String titleText = titleTemplate.replace("{baseouname}", baseOuName)
                    .replace("{ouname}", ouName)
                    .replace("{title}", titleStr);
            // Only one leading and one trailing dash are trimmed; dashes between empty parts in
            // the middle stay as they are.
            if (titleText.startsWith("-")) {
                titleText = titleText.substring(1);
            }
            if (titleText.endsWith("-")) {
                titleText = titleText.substring(0, titleText.length() - 1);
            }
            // If trimming left nothing, the raw title is used, which is itself "" when empty, so
            // the view is hidden just below.
            if (TextUtils.isEmpty(titleText)) {
                titleText = TextUtils.isEmpty(titleStr) ? "" : titleStr;
            }
            title.setText(titleText);
            if (TextUtils.isEmpty(titleText)) {
                title.setVisibility(View.GONE);
            }
            else {
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载头像图片.
     *
     * @param iv        绑定的ImageView
     * @param nameTitle 显示的“名称、关键字、简称”
     * @param url       图片地址
     */
    protected void loadAvatar(final String url, final String nameTitle, final ImageView iv,
                              final TextView title) {
        // Uses 0 as the placeholder resource in the display options, so the listener is what draws
        // the name-based head meanwhile.
        ImageLoader.getInstance()
                .displayImage(url, iv, ImageOptions.createSquareDisplayOptions(0), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Calls HeadImageUtil with nameTitle and an empty url rather than the url
                        // being loaded.
                        HeadImageUtil.displayHead(iv, title, nameTitle, "");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        HeadImageUtil.displayHead(iv, title, nameTitle, "");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The binder tags the ImageView with this row's url, so the name text is
                        // hidden only when the finished load still matches the view's tag (or the
                        // url is null); a recycled view now showing another row keeps its text.
                        if (url == null || url.equals(iv.getTag())) {
                            title.setVisibility(View.GONE);
                        }
                        // If the completion arrives for an empty url, the name-based head is drawn
                        // again instead of leaving the loaded result.
                        if (TextUtils.isEmpty(url)) {
                            HeadImageUtil.displayHead(iv, title, nameTitle, "");
                        }
                    }
                });
    }
}
