/*
 * Shows, stores and trims the search history for one user and search type, newest first. The list
 * lives in memory and in the app cache as a JSON array under a key built from the login id and the
 * search type. setSearchType reloads it. Every change goes through save, which writes the cache
 * and rebuilds the item views. A tap on an item is passed to the listener.
 */
package com.quaralia.ui.component.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：按搜索类型和用户存在应用缓存里，最新的在前，最多10条
 */
public class SearchRecordView extends LinearLayout {
    private static final int MAX_RECORDS = 10;

    public interface SearchRecordListener {
        void onRecordClick(String keyword);
    }

    private final List<String> records = new ArrayList<>();
    private final LinearLayout recordList;
    private final View header;
    /**
     * Set first from the constructor with an empty type, so the view shows the untyped history
     * until setSearchType is called again.
     */
    private String cacheKey;
    private SearchRecordListener listener;

    public SearchRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.frm_search_record_view, this);
        header = findViewById(R.id.rl_record_header);
        recordList = (LinearLayout) findViewById(R.id.ll_records);
        findViewById(R.id.tv_record_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                records.clear();
                save();
            }
        });
        // Loads the history for the empty search type so the header and list are filled before any
        // caller sets a type.
        setSearchType("");
    }

    public void setSearchType(String searchType) {
        cacheKey = String.format("%s_Key_SearchRecord_%s", AppConfig.getInstance().getUserInfo().optString("loginid"),
                searchType == null ? "" : searchType);
        records.clear();
        try {
            // Content that is not a JSON array leaves the list empty. optString turns non-string
            // entries into their text form.
            JSONArray saved = new JSONArray(CacheUtil.get(cacheKey));
            for (int i = 0; i < saved.length(); i++) {
                records.add(saved.optString(i));
            }
        } catch (JSONException e) {
            // nothing saved yet
        }
        show();
    }

    public void setSearchRecordListener(SearchRecordListener listener) {
        this.listener = listener;
    }

    public void addRecord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A repeated keyword moves to the front instead of appearing twice. For example, [a, b, c]
        // plus b gives [b, a, c].
        records.remove(keyword);
        records.add(0, keyword);
        // With 10 records, a new keyword makes 11 and the loop drops the one at index 10, the
        // oldest.
        while (records.size() > MAX_RECORDS) {
            records.remove(MAX_RECORDS);
        }
        save();
    }

    // Other names callers use for addRecord.
    public void add(String keyword) {
        addRecord(keyword);
    }

    public void addHistory(String keyword) {
        addRecord(keyword);
    }

    private void save() {
        // After a clear, the saved value is an empty array, which setSearchType later reads back
        // as no records.
        CacheUtil.put(cacheKey, new JSONArray(records).toString());
        show();
    }

    private void show() {
        // The header with the clear button is hidden while there are no records.
        header.setVisibility(records.isEmpty() ? GONE : VISIBLE);
        // Every item view is rebuilt from the list each time, so the view never drifts from the
        // records.
        recordList.removeAllViews();
        for (final String record : records) {
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.frm_search_record_item, recordList, false);
            item.setText(record);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set do nothing.
                    if (listener != null) {
                        listener.onRecordClick(record);
                    }
                }
            });
            recordList.addView(item);
        }
    }
}
