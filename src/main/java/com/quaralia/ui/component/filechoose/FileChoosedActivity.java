/*
 * Lists the files held by the shared FileSelectionManager, and offers a navigation-bar button that
 * clears that selection.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.presenter.FileSelectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChoosedActivity extends FrmBaseActivity {
	/** 已选中的文件集合*/
	private List<File> selectedFiles = new ArrayList<>();

	private RecyclerView recyclerView;

	private FileChooseAppAdapter adapter;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, FileChoosedActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Sets the title and shows the first right-hand navigation button as the clear action. It then
	 * fills the list with a copy of the shared selection taken at this moment.
	 */
	private void initView() {
		setTitle(R.string.file_selected_title);
		//右边设置为清除
		getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRight[0].setText(R.string.file_clear);

		recyclerView = (RecyclerView) findViewById(R.id.choose_file_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		selectedFiles.clear();
		List<File> selected = FileSelectionManager.getInstance().getSelectedFiles();
		selectedFiles.addAll(selected);
		adapter = new FileChooseAppAdapter(getContext(), selectedFiles);
		recyclerView.setAdapter(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the layout of the local-file fragment, which supplies the choose_file_rv list.
		setLayout(R.layout.frm_filechoose_local_fragment);
		initView();
	}

	@Override
	public void onNbRight(View v, int index) {
		super.onNbRight(v, index);
		// Index 0 is the clear button made visible in initView. Clearing empties the shared
		// selection, refreshes the adapter and shows the empty-selection status.
		if (0 == index) {
			FileSelectionManager.getInstance().clear();
			adapter.notifyDataSetChanged();
			pageControl.getStatusItem().showStatus(R.mipmap.img_person_none_bg, pageControl.getContext().getString(R.string.file_choose_empty));

		}
	}
}
