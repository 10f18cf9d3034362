package com.quaralia.ui.component.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.CustomTopBar;

/**
 * Search page: the search field in the navigation bar, the search history while the field is
 * empty, the results list while searching. Opened on its own (ejs util.goSearch) it returns the
 * keyword under "resultData".
 */
public class CommonSearchActivity extends FrmBaseActivity implements SearchRecordView.SearchRecordListener {
    /**
     * searchHistory and historyView are the same view, as are recyclerView and resultList,
     * loadingView and footerView, currentKeyword and keyword.
     */
    protected SearchRecordView searchRecordView, searchHistory, historyView;
    protected RecyclerView resultList, recyclerView;
    protected View footerView, loadingView;
    protected String keyword = "", currentKeyword = "";

    /**
     * searchType keeps a search history of its own; openSpeech starts voice input at once.
     */
    public static Intent buildIntent(String searchType, boolean openSpeech) {
        Intent intent = new Intent();
        intent.putExtra("searchType", searchType);
        intent.putExtra("openSpeech", openSpeech);
        return intent;
    }

    public static Intent createIntent(String searchType, boolean openSpeech) {
        return buildIntent(searchType, openSpeech);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Style 2 puts the search field in the navigation bar.
        getIntent().putExtra("pageStyle", 2);
        super.onCreate(savedInstanceState);
        initView();
        searchHistory = historyView = searchRecordView;
        recyclerView = resultList;
        loadingView = footerView;
        searchRecordView.setSearchType(getIntent().getStringExtra("searchType"));
        View speechButton = ((CustomTopBar) pageControl.getTitleBar()).speechButton;
        if (getIntent().getBooleanExtra("openSpeech", false) && speechButton.getVisibility() == View.VISIBLE) {
            speechButton.performClick();
        }
    }

    /**
     * Sets the layout and finds searchRecordView, resultList and footerView.
     */
    public void initView() {
        setLayout(R.layout.frm_search_activity);
        searchRecordView = (SearchRecordView) findViewById(R.id.srv);
        searchRecordView.setSearchRecordListener(this);
        resultList = (RecyclerView) findViewById(R.id.rv_result);
        footerView = findViewById(R.id.footer);
    }

    @Override
    public void onNbSearch(String keyword) {
        this.keyword = currentKeyword = keyword;
        searchRecordView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        if (getClass() == CommonSearchActivity.class) {
            searchRecordView.addRecord(keyword);
            setResult(RESULT_OK, new Intent().putExtra("resultData", keyword));
            finish();
        }
    }

    @Override
    public void onNbSearchClear() {
        keyword = currentKeyword = "";
        searchRecordView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    /**
     * The field then searches the record as if it were typed.
     */
    @Override
    public void onRecordClick(String record) {
        EditText input = ((CustomTopBar) pageControl.getTitleBar()).searchInput;
        input.setText(record);
        input.setSelection(record.length());
    }
}
