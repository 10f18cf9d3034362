/*
 * Shows files sorted into four tab pages, with page indices 0 to 3, and lets the user switch tabs,
 * flip the sort order, search, and enter a selection mode to delete files. onCreate binds the
 * views, then creates and starts the presenter. The presenter calls back into showFileGroups,
 * showTab, setSelected and exitSelectMode, and every click is passed on to it. Shared state is
 * kept in view tags: tvSelectedCount holds the running selected count, tvSelect and tvOrder hold
 * 0/1 flags, and each tab view holds its page index. pageHolders exists only after the first
 * showFileGroups call, so every path that loops over or indexes it needs that call first.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileManagePager;
import com.quaralia.app.contact.FileListView;
import com.quaralia.app.contact.PhotoPickerView;
import com.quaralia.app.presenter.FileManagePresenterImpl;
import com.quaralia.baidumap.R;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理页面
 */
public class FileManageActivity extends FrmBaseActivity implements PhotoPickerView, View.OnClickListener, OnItemLongClickListener, OnItemClickListener {
    /**
     * Created on the first showFileGroups call; null until then, and later calls only refresh the
     * existing pages.
     */
    private ViewPagerAdapter pagerAdapter;
    /**
     * A quarter of the screen width in pixels, for example 1080 / 4 = 270.
     */
    private int               tabWidth;
    @BindView(com.huawei.holosens.R.id.tv_prompt)
    TextView          tvPrompt;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_delete)
    DrawableText      tvDelete;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_order)
    DrawableText      tvOrder;
    @BindView(com.huawei.holosens.R.id.tv_tips)
    TextView          tvCount;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_selectedcount)
    TextView          tvSelectedCount;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.rl_normal)
    View              rlNormal;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.rl_action)
    View              rlAction;
    @BindView(com.quaralia.epointhandwrite.R.id.tv_word)
    TextView          tvWord;
    @BindView(com.quaralia.epointhandwrite.R.id.tv_media)
    TextView          tvMedia;
    @BindView(com.quaralia.epointhandwrite.R.id.tv_zip)
    TextView          tvZip;
    @BindView(com.quaralia.epointhandwrite.R.id.tv_other)
    TextView          tvOther;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_select)
    DrawableText      tvSelect;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.btn_del)
    Button            deleteBtn;
    @BindView(com.quaralia.epointhandwrite.R.id.view_slide)
    View              viewSlide;
    @BindView(com.quaralia.epointhandwrite.R.id.vp)
    EpointViewPager   vp;

    /**
     * Typed by the interface and created in onCreate after initView, so the view tags it relies on
     * are already set.
     */
    private FileListView               presenter;
    /**
     * Holds one FileManagePager per file group, at the same index as its tab. It is declared with
     * the provider type for ViewPagerAdapter and cast to FileManagePager through a raw List
     * wherever adapters are needed.
     */
    private List<ViewPagerAdapter.PageViewProvider> pageHolders;

    /**
     * 全选按钮更新Handler，重置全选按钮状态及更新已选择项目数目UI
     */
    private Handler                    selectCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tag is the running selected count and must already hold an Integer; initView and
            // exitSelectMode set it to 0.
            int count = (int) tvSelectedCount.getTag();
            // Removing any item means the page is no longer fully selected, so the tick is
            // cleared. A positive change never sets it back.
            if (msg.arg1 < 0) {
                // reset select all btn state
                tvSelect.setTag(0);
                tvSelect.setDrawable(R.mipmap.img_unchecked_btn, 2);
            }
            count += msg.arg1;
            tvSelectedCount.setTag(count);
            tvSelectedCount.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_selected_count, "" + (count)));
        }
    };

    /**
     * Opens in browse mode with no extras, so showTitle falls back to the default title.
     */
    public static void go(Context mContext) {
        Intent intent = new Intent(mContext, FileManageActivity.class);
        mContext.startActivity(intent);
    }

    public static void go(Context mContext, String path, String title) {
        Intent intent = new Intent(mContext, FileManageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Opens in select mode with an empty path and title. The result goes back to the calling
     * activity under requestCode.
     */
    public static void go(Activity mContext, int requestCode) {
        FileManageActivity.go(mContext, "", "", requestCode);
    }

    /**
     * Marks the launch with isSelect true and starts it for a result.
     */
    public static void go(Activity mContext, String path, String title, int requestCode) {
        Intent intent = new Intent(mContext, FileManageActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        mContext.startActivityForResult(intent, requestCode);
    }

    public static void go(Fragment mFragment, int requestCode) {
        FileManageActivity.go(mFragment, "", "", requestCode);
    }

    /**
     * Uses the fragment's own startActivityForResult, so the result is delivered to the fragment
     * rather than to its host activity.
     */
    public static void go(Fragment mFragment, String path, String title, int requestCode) {
        Intent intent = new Intent(mFragment.getContext(), FileManageActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        mFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The left navigation text is the cancel button. It is only visible in select mode.
     */
    @Override
    public void onNbLeft(View view) {
        super.onNbLeft(view);
        exitSelectMode();
    }

    @Override
    public void onNbRight(View view, int status) {
        super.onNbRight(view, status);
        presenter.openSearch(false);
    }

    /**
     * The left text's visibility marks select mode, so the first back press leaves select mode and
     * only a second one closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (getNbViewHolder().nbLeftText.getVisibility() == View.VISIBLE) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes showActionMode and clears the selection on every page. Both counter tags are reset to
     * 0 so later handler deltas start from zero.
     */
    @Override
    public void exitSelectMode() {
        getNbViewHolder().nbLeftText.setVisibility(View.GONE);
        pageControl.getNbBar().showNbBack();
        rlNormal.setVisibility(View.VISIBLE);
        tvPrompt.setVisibility(View.GONE);
        rlAction.setVisibility(View.GONE);
        for (FileManagePager holder : (List<FileManagePager>) (List) pageHolders) {
            holder.getAdapter().setSelectMode(false);
            holder.getAdapter().setAllSelected(false);
        }
        tvSelectedCount.setTag(0);
        tvSelectedCount.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_selected_count, "0"));
        tvSelect.setTag(0);
        tvSelect.setDrawable(R.mipmap.img_unchecked_btn, 2);
    }

    /**
     * 开始选择
     */
    public void showActionMode() {
        // Leaves the counters alone and relies on exitSelectMode or initView having zeroed them.
        getNbViewHolder().nbLeftText.setVisibility(View.VISIBLE);
        pageControl.getNbBar().hideNbBack();
        rlNormal.setVisibility(View.GONE);
        tvPrompt.setVisibility(View.VISIBLE);
        rlAction.setVisibility(View.VISIBLE);
        for (FileManagePager holder : (List<FileManagePager>) (List) pageHolders) {
            holder.getAdapter().setSelectMode(true);
        }
    }

    @Override
    public void showTitle(String title) {
        // A null or empty title falls back to the default title string.
        setTitle(TextUtils.isEmpty(title) ? getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_title) : title);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View itemView, int position) {
        presenter.selectItem(position);
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View itemView, int position) {
        presenter.showFileActions(position);
    }

    /**
     * The tags set here must exist before any click or handler message, because those paths unbox
     * them straight to int.
     */
    public void initView() {
        getNbViewHolder().nbLeftText.setText(getString(R.string.cancel));
        // Sets the width of the slide indicator and the step of every move in showTab.
        tabWidth = DeviceUtil.getScreenWidth(this) / 4;
        getNbViewHolder().nbRightIvs[0].setImageResource(R.mipmap.img_search_nav_btn);
        getNbViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        // Swiping is turned off, so pages change only through tab clicks and the slide indicator
        // stays in step.
        vp.setCanSlide(false);
        viewSlide.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        tvOrder.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_reverse));
        tvOrder.setDrawable(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_inverted_order_btn, 2, -1, -1);
        // Tag 0 pairs with the reverse label and icon. onClick flips between 0 and 1.
        tvOrder.setTag(0);
        tvSelect.setTag(0);
        // The tab tags are page indices 0 to 3; onClick passes them to switchTab, and showTab
        // uses the same numbering.
        tvWord.setTag(0);
        tvMedia.setTag(1);
        tvZip.setTag(2);
        tvOther.setTag(3);
        tvSelectedCount.setTag(0);
        tvSelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        tvWord.setOnClickListener(this);
        tvMedia.setOnClickListener(this);
        tvZip.setOnClickListener(this);
        tvOther.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_filemanage_activity);
        initView();
        // The presenter is created only after initView, then started, so its callbacks find the
        // views set up.
        presenter = new FileManagePresenterImpl(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with resultData returns a file, but the list is reloaded after any
        // result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("resultData")) {
                String path = data.getStringExtra("resultData");
                presenter.returnFile(path);
            }
        }
        presenter.reloadFiles();
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only ask the presenter to switch. The UI itself changes when the presenter
        // calls showTab.
        if (view == tvWord || view == tvMedia || view == tvZip || view == tvOther) {
            presenter.switchTab((int) view.getTag());
            return;
        }
        if (view == tvDelete) {
            showActionMode();
        } else if (view == tvOrder) {
            // The label and icon change before toggleSortOrder is called. For example, tag 0
            // becomes 1 and the order text shows.
            if ((int) tvOrder.getTag() == 0) {
                tvOrder.setTag(1);
                tvOrder.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_order));
                tvOrder.setDrawable(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_positive_sequence_btn, 2, -1, -1);
            } else {
                tvOrder.setTag(0);
                tvOrder.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_reverse));
                tvOrder.setDrawable(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_inverted_order_btn, 2, -1, -1);
            }
            presenter.toggleSortOrder();
        } else if (view == deleteBtn) {
            // Gathers selections from every page, not only the visible one, so one delete covers
            // choices made across tabs.
            List<File> selectedFiles = new ArrayList<>();
            // 获取选择项
            for (FileManagePager holder : (List<FileManagePager>) (List) pageHolders) {
                selectedFiles.addAll(holder.getAdapter().getSelectedFiles());
            }
            if (selectedFiles.isEmpty()) {
                toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_delete_empty));
                return;
            }
            presenter.confirmDelete(selectedFiles);
        } else if (view == tvSelect) {
            // Tag 0 means not all selected. A click stores 1 and asks the presenter to select all;
            // with tag 1 it stores 0 and clears.
            int state = (int) tvSelect.getTag();
            tvSelect.setTag(state == 0 ? 1 : 0);
            presenter.setSelectAll(state == 0);
        }
    }

    @Override
    public void showTab(int lastPosition, int position, int total) {
        // The move is relative to the indicator's current place. For example, going from tab 1 to
        // tab 3 with tabWidth 270 moves it 540 px right, so lastPosition must match where the
        // indicator is.
        ViewPropertyAnimator.animate(viewSlide).setDuration(200).translationXBy((position - lastPosition) * tabWidth);
        tvCount.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_count, "" + total));
        // Every tab is greyed first, then the chosen one turns blue. A position outside 0 to 3
        // leaves all four grey.
        int greyColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int blueColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        tvWord.setTextColor(greyColor);
        tvMedia.setTextColor(greyColor);
        tvZip.setTextColor(greyColor);
        tvOther.setTextColor(greyColor);
        switch (position) {
            case 0:
                tvWord.setTextColor(blueColor);
                break;
            case 1:
                tvMedia.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.text_blue));
                break;
            case 2:
                tvZip.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.text_blue));
                break;
            case 3:
                tvOther.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.text_blue));
                break;
        }
        // Passing false jumps to the page without a scroll animation.
        vp.setCurrentItem(position, false);
        FileManageAdapter adapter = ((FileManagePager) pageHolders.get(position)).getAdapter();
        // In select mode, the select-all flag is rebuilt from the new page's adapter, and
        // setSelected redraws the tick to match.
        if (adapter.isSelectMode()) {
            tvSelect.setTag(adapter.isAllSelected() ? 1 : 0);
            setSelected((int) tvSelect.getTag() != 0, position);
        }
    }

    @Override
    public void setSelected(boolean isSelectAll, int pagePosition) {
        // Changes the drawable and the adapter state together but leaves tvSelect's tag alone.
        // Callers set the tag themselves.
        FileManageAdapter adapter = ((FileManagePager) pageHolders.get(pagePosition)).getAdapter();
        if (!isSelectAll) {
            tvSelect.setDrawable(R.mipmap.img_unchecked_btn, 2);
            adapter.setAllSelected(false);
        } else {
            tvSelect.setDrawable(R.mipmap.img_checked_btn, 2);
            adapter.setAllSelected(true);
        }
    }

    @Override
    public void showFileGroups(List<List<File>> photoFileList, int currentType) {
        // 更新文件数目
        tvCount.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_count, "" + (photoFileList.get(currentType).size())));
        // The first call builds one page per group. Later calls only refresh the adapters, so
        // photoFileList must not have more groups than it did the first time.
        if (pagerAdapter == null) {
            pageHolders = new ArrayList<>();
            for (int i = 0; i < photoFileList.size(); i++) {
                FileManagePager pager = new FileManagePager(pageControl);
                pager.setupAdapter(selectCountHandler, photoFileList.get(i), this, this);
                pageHolders.add(pager);
            }
            pagerAdapter = new ViewPagerAdapter(pageHolders);
            // A limit of group count minus one keeps every page alive, for example 3 for four
            // groups, so each adapter keeps its selection while tabs change.
            vp.setOffscreenPageLimit(photoFileList.size() - 1);
            vp.setAdapter(pagerAdapter);
        } else {
            for (int i = 0; i < photoFileList.size(); i++) {
                ((FileManagePager) pageHolders.get(i)).getAdapter().notifyDataSetChanged();
            }
        }
        // Each page shows the empty-state image and text when its group has no files, and hides it
        // otherwise.
        for (int i = 0; i < photoFileList.size(); i++) {
            PageControlStatus control = ((FileManagePager) pageHolders.get(i)).getControl();
            if (photoFileList.get(i).isEmpty()) {
                control.showStatus(com.quaralia.epointhandwrite.R.mipmap.img_file_none_bg, getString(com.quaralia.epointhandwrite.R.string.myfile_empty));
            } else {
                control.hideStatus();
            }
        }
    }
}
