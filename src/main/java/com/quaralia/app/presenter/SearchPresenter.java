/*
 * Runs contact searches for a search screen and shows module entries when the model's tag is -1.
 * start clears any error and, for tag -1, shows the model's modules. search numbers each request
 * so that only the newest reply updates the screen. onDestroy clears both views, and each callback
 * also checks that the activity exists and is not finishing.
 */
package com.quaralia.app.presenter;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.MessageView;
import com.quaralia.app.contact.ModuleDataSource;
import com.quaralia.app.contact.ModuleListView;
import com.quaralia.app.provider.SearchModel;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.google.gson.JsonObject;

/**
 * 搜索数据加工器
 */
public class SearchPresenter implements MessageView {
	//模块列表View显示
	private ModuleListView listView;
	//页面view
	private PageControl view;
	//数据逻辑交互器
	private ModuleDataSource model;
	//请求ID
	private int requestId = 0;

	public SearchPresenter(PageControl view, ModuleListView listView) {
		this.listView = listView;
		this.view = view;
		model = new SearchModel(view.getActivity().getIntent());
	}

	//清空内存句柄
	@Override
	public void onDestroy() {
		if (listView != null) {
			listView = null;
		}
		if (view != null) {
			view = null;
		}
	}

	@Override
	public void start() {
		if (listView != null) {
			// Passing null to showError clears any earlier error before modules are shown.
			listView.showError(null);
		}
		if (model.getTag() == -1) {
			if (listView != null) {
				listView.showModules(model.getModules());
			}
		}
	}

	@Override
	public void search(String keyword) {

		// Each search increments requestId and passes it along. Results are applied only when the
		// id returned (returnedId on success, errorCode on failure) equals the latest, so slower
		// earlier searches are discarded.
		requestId++;
		model.searchContacts(view.getContext(), keyword, new ResponseCallback<Integer>() {
			@Override
			public void onResponse(Integer returnedId) {

				// Example: searches 1, 2 and 3 fire quickly. If reply 2 arrives after search 3 has
				// started, requestId is 3, so reply 2 is dropped. An empty result shows the
				// no-result state; otherwise the state view is hidden and the records are shown.
				if (listView != null && view != null && requestId == returnedId && view.getActivity() != null && !view.getActivity().isFinishing()) {
					if (model.getContacts().isEmpty()) {
						view.getStateView().showEmpty(R.mipmap.img_person_none_bg, view.getContext().getString(R.string.search_no_result));
					} else {
						view.getStateView().hide();
						listView.showRecords(model.getContacts());
					}
				}
			}
			//请求失败
			@Override
			public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
				if (view != null && requestId == errorCode && view.getActivity() != null && !view.getActivity().isFinishing()) {
					view.showToast(error);
					// The empty state appears only when the model has no contacts, so earlier
					// results stay on screen after a failed search.
					if (model.getContacts().isEmpty()) {
						view.getStateView().showEmpty(R.mipmap.img_person_none_bg, view.getContext().getString(R.string.search_no_result));
					}
				}
			}
		}, requestId);
	}
}
