/*
 * Builds one page for a view pager: a RelativeLayout holding a cover FrameLayout and a
 * RecyclerView with a vertical LinearLayoutManager, and hands both views to a PageControlStatus.
 * The constructor creates no adapter. Callers must call setupAdapter with the file list and
 * listeners before getAdapter returns anything other than null.
 */
package com.quaralia.app.adapter;

import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.control.PageControlStatus;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.List;

public class FileManagePager implements ViewPagerAdapter.PageViewProvider {

	private RelativeLayout rootLayout;

	/**
	 * 所在页面
	 */
	private PageControl owner;

	private RecyclerView recyclerView;

	/**
	 * 页面状态控制器
	 */
	private PageControlStatus control;

	/**
	 * 文件列表适配器
	 */
	private FileManageAdapter adapter;

	public FileManagePager(PageControl owner) {
		this.owner = owner;
		rootLayout = new RelativeLayout(owner.getContext());
		FrameLayout coverLayout = new FrameLayout(owner.getContext());
		recyclerView = new RecyclerView(owner.getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(owner.getContext()));
		// The status controller gets both the cover layer and the list, so it can act on either
		// view while this class only builds them.
		control = new PageControlStatus(owner, coverLayout, recyclerView);

		// The cover is added first and the RecyclerView second, so in the RelativeLayout the list
		// is drawn on top of the cover.
		rootLayout.addView(coverLayout);
		rootLayout.addView(recyclerView);
	}

	@Override
	public RelativeLayout getView() {
		return rootLayout;
	}

	/**
	 * Null until setupAdapter has run at least once.
	 */
	public FileManageAdapter getAdapter() {
		return adapter;
	}

	public PageControlStatus getControl() {
		return control;
	}

	/**
	 * 设置适配器
	 */
	public void setupAdapter(Handler handler, List<File> list, OnItemClickListener onItemClickListener,
			OnItemLongClickListener onItemLongClickListener) {
		// Each call builds a fresh adapter and replaces the one on the RecyclerView, so listeners
		// from an earlier call are dropped with it.
		adapter = new FileManageAdapter(owner.getContext(), handler, list);
		adapter.setItemclickListener(onItemClickListener);
		adapter.setItemLongclickListener(onItemLongClickListener);
		recyclerView.setAdapter(adapter);
	}
}
