/*
 * Lists every non-hidden file under the app's file folder, including files in nested folders,
 * newest first, on a single page. The confirm button stays disabled until the shared
 * FileSelectionManager holds a selection. Confirming finishes with the first selected path.
 */
package com.quaralia.ui.component.filechoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.adapter.FileChoosePage;
import com.quaralia.ui.component.filechoose.presenter.FileSelectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chooses one of the app's downloaded files, newest first. The path comes back under
 * "resultData".
 */
public class FileChooseActivity extends FrmBaseActivity implements FileChooseAppAdapter.ItemCheckListener {

	public static void startForResult(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(fragment.getContext(), FileChooseActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File root = new File(CacheDirectory.getFileFolder());
		// Mode 0 is single choice. Calling init on every create drops any selection left over from
		// an earlier chooser.
		FileSelectionManager.getInstance().init(0, root);
		setTitle(getString(R.string.file_choose_title));
		getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRight[0].setText(R.string.confirm);
		getNbViewHolder().nbRight[0].setEnabled(false);

		List<File> files = new ArrayList<>();
		collectFiles(root, files);
		// Newest first, since b is compared with a: a file changed at 2000 ms sorts before one
		// changed at 1000 ms.
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		FileChoosePage page = new FileChoosePage(pageControl);
		setLayout(page.getView());
		page.loadFiles(files, this);
		// With no files, the page shows an empty-state image and text in place of the list.
		if (files.isEmpty()) {
			page.getLoader().showStatus(R.mipmap.img_file_none_bg, getString(R.string.myfile_empty));
		}
	}

	/**
	 * Walks folders depth first and adds only files. Folders, hidden ones included, are descended
	 * into but never added, and a folder for which listFiles returns null adds nothing.
	 */
	private void collectFiles(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectFiles(child, files);
			} else if (!child.isHidden()) {
				files.add(child);
			}
		}
	}

	@Override
	public void onItemChecked(int position, boolean isChecked) {
		// Enables confirm from the shared selection rather than from isChecked, so the button
		// follows what is actually selected.
		getNbViewHolder().nbRight[0].setEnabled(!FileSelectionManager.getInstance().getSelectedFiles().isEmpty());
	}

	@Override
	public void onNbRight(View v, int index) {
		super.onNbRight(v, index);
		List<File> selected = FileSelectionManager.getInstance().getSelectedFiles();
		if (index == 0 && !selected.isEmpty()) {
			setResult(RESULT_OK, new Intent().putExtra("resultData", selected.get(0).getAbsolutePath()));
			finish();
		}
	}
}
