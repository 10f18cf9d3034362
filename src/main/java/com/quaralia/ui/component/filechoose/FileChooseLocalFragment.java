/*
 * Shows the files of a directory as a checkable list and passes user actions to a
 * FileChoosePresenter, which answers through the FileListView callbacks. Taps on file rows toggle
 * selection inside the adapter and reach the presenter via onCheckChanged. Taps on directory rows
 * call openItem, and the host's bottom-bar confirm button calls confirmSelection. The fragment
 * stays registered on the default EventBus from onActivityCreated until onDestroyView, so an event
 * can ask it to reload its current directory.
 */
package com.quaralia.ui.component.filechoose;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.callback.FileListView;
import com.quaralia.ui.component.filechoose.presenter.FileChoosePresenter;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileChooseLocalFragment extends FrmBaseFragment implements FileListView, FileChooseAppAdapter.ItemCheckListener,
		View.OnClickListener, OnItemClickListener {

	private FileChoosePresenter presenter;

	/**
	 * Stays null when the host activity is not a FrmBaseActivity; every use checks for that.
	 */
	private PageBottomBar bottomBar;

	private RecyclerView recyclerView;

	/**
	 * Created on the first onFilesLoaded call and reused afterwards.
	 */
	private FileChooseAppAdapter adapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.frm_filechoose_local_fragment);
		EventBus.getDefault().register(this);
		// The view is set up before the presenter starts, so recyclerView exists by the time the
		// presenter can deliver onFilesLoaded.
		initView();
		presenter = new FileChoosePresenter(this);
		presenter.start();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onActivityCreated, so the bus holds no reference to this
		// fragment once its view is gone.
		EventBus.getDefault().unregister(this);
	}

	public static FileChooseLocalFragment newInstance() {
		FileChooseLocalFragment fragment = new FileChooseLocalFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("pageStyle", -1);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** 初始化view */
	public void initView() {
		if (getActivity() instanceof FrmBaseActivity) {
			bottomBar = ((FrmBaseActivity) getActivity()).pageControl.getBottomBar();
			bottomBar.getViewHolder().confirmButton.setOnClickListener(this);
		}

		recyclerView = (RecyclerView) findViewById(R.id.choose_file_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onClick(View view) {
		if (bottomBar != null) {
			if (view == bottomBar.getViewHolder().confirmButton) {
				presenter.confirmSelection();
			}
		}
	}

	@Override
	public void onItemChecked(int position, boolean isChecked) {
		presenter.onCheckChanged();
	}

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		presenter.openItem(position);
	}

	@Override
	public void onFilesLoaded(List<File> files, Boolean hasChecked) {
		// Later calls ignore the files argument and only redraw, so the presenter must keep
		// changing the same list instance it passed first.
		if (adapter == null) {
			adapter = new FileChooseAppAdapter(getContext(), files);
			recyclerView.setAdapter(adapter);
			adapter.setCheckListener(this);
			adapter.setItemclickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The confirm button is enabled only while the presenter reports at least one checked
		// file.
		if (bottomBar != null) {
			if (hasChecked) {
				bottomBar.enableConfirm();
			} else {
				bottomBar.disableConfirm();
			}
		}
	}

	@Override
	public void showEmptyState() {
		pageControl.getStatusItem().showStatus(R.mipmap.img_file_none_bg, getString(R.string.myfile_empty));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(MessageEvent messageEvent) {
		if (FileChoose2Activity.FRAGMENT_EVENT_TYPE == messageEvent.type) {
			if (messageEvent.data != null) {
				// Compares by reference, so when several instances listen, only the one placed in
				// the event's data reloads.
				if (messageEvent.data.get("fragment") == this) {
					presenter.reloadCurrentDir();
				}
			}
		}
	}

}
