/*
 * Builds the settings rows as three groups, renders them into a LinearLayout and handles taps on
 * them. start fills the groups and gives them to the view, which calls back showGroups to inflate
 * one item per row. Each item is tagged with its row text, and onClick compares that tag with the
 * same string resources to choose an action. onDestroy nulls both references, and start and
 * onClick return early after it.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.contact.GroupRenderView;
import com.quaralia.app.contact.LinearListView;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.FeedbackActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings page: notification and coming-call settings, feedback, clearing the cache and logging out. Each
 * row is a map with "text" (also its click key) and an optional "tip".
 */
public class SettingPresenterImpl implements LinearListView, View.OnClickListener {
    private PageControl pageControl;
    private GroupRenderView view;

    public SettingPresenterImpl(PageControl pageControl, GroupRenderView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        if (view == null) {
            return;
        }
        Context context = pageControl.getContext();
        List<List<Map<String, String>>> groups = new ArrayList<>();
        List<Map<String, String>> group = new ArrayList<>();
        group.add(row(context.getString(R.string.set_notification), null));
        group.add(row(context.getString(R.string.coming_call_title), null));
        group.add(row(context.getString(R.string.feedback_title), null));
        groups.add(group);
        group = new ArrayList<>();
        // The tip is the cache size, formatted when the page starts and changed only after a
        // clear.
        group.add(row(context.getString(R.string.set_clear_cache), FileUtil.formatFileSize(CacheDirectory.getTotalCacheSize())));
        groups.add(group);
        group = new ArrayList<>();
        group.add(row(context.getString(R.string.set_logout), null));
        groups.add(group);
        view.showGroups(groups);
    }

    /**
     * A null tip is stored too, so a row without a tip sets its tips text to null.
     */
    private Map<String, String> row(String text, String tip) {
        Map<String, String> row = new HashMap<>();
        row.put("text", text);
        row.put("tip", tip);
        return row;
    }

    @Override
    public void showGroups(LinearLayout sectionLayout, List<List<Map<String, String>>> groups) {
        // Removing the old items first lets showGroups run again without duplicating rows.
        sectionLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(sectionLayout.getContext());
        // 10 dp in pixels, cut to an int: at density 2.0 this is 20 px.
        int gap = (int) (10 * sectionLayout.getResources().getDisplayMetrics().density);
        for (List<Map<String, String>> group : groups) {
            for (int i = 0; i < group.size(); i++) {
                // Inflating with the parent but without attaching gives the item
                // LinearLayout.LayoutParams, which the margin cast below relies on.
                View item = inflater.inflate(R.layout.wpl_text_simple_adapter, sectionLayout, false);
                ((TextView) item.findViewById(R.id.tv_text)).setText(group.get(i).get("text"));
                ((TextView) item.findViewById(R.id.tv_tips)).setText(group.get(i).get("tip"));
                // Only the first item of a group gets the top margin, which sets the groups apart;
                // items within a group stay flush.
                if (i == 0) {
                    ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = gap;
                }
                // The tag is the displayed text, so the click key follows the current language's
                // strings.
                item.setTag(group.get(i).get("text"));
                item.setOnClickListener(this);
                sectionLayout.addView(item);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps after onDestroy are ignored.
        if (pageControl == null) {
            return;
        }
        final Context context = pageControl.getContext();
        String key = (String) v.getTag();
        // A tag that matches none of the resource strings does nothing.
        if (TextUtils.equals(key, context.getString(R.string.set_notification))) {
            NotificationSettingActivity.go(context);
        } else if (TextUtils.equals(key, context.getString(R.string.coming_call_title))) {
            ComingCallSettingActivity.go(context);
        } else if (TextUtils.equals(key, context.getString(R.string.feedback_title))) {
            FeedbackActivity.go(context);
        } else if (TextUtils.equals(key, context.getString(R.string.set_clear_cache))) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.set_clear_cache_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tip of the tapped item v is then set to the size read back after
                    // clearing, not to an assumed zero.
                    CacheDirectory.clearAllCaches();
                    ((TextView) v.findViewById(R.id.tv_tips)).setText(FileUtil.formatFileSize(CacheDirectory.getTotalCacheSize()));
                    // Checked again because the dialog can be confirmed after onDestroy has nulled
                    // pageControl.
                    if (pageControl != null) {
                        pageControl.showToast(context.getString(R.string.set_clear_cache_success));
                    }
                }
            }, null);
        } else if (TextUtils.equals(key, context.getString(R.string.set_logout))) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.set_logout_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout is handed to the application object with this page's context.
                    FrmApplication.getInstance().quitLogin(context);
                }
            }, null);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        pageControl = null;
    }
}
