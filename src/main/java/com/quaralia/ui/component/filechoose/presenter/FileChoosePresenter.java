package com.quaralia.ui.component.filechoose.presenter;

import android.os.Environment;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.callback.FileListView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses folders from the chooser's root folder. Below the root the first row is the parent
 * folder, so tapping it goes up.
 */
public class FileChoosePresenter {
	private final FileListView view;
	/** Handed to the adapter once, so it is refilled in place. */
	private final List<File> files = new ArrayList<>();
	private File rootDir;
	private File currentDir;

	public FileChoosePresenter(FileListView view) {
		this.view = view;
	}

	public void start() {
		rootDir = FileSelectionManager.getInstance().getRootDir();
		if (rootDir == null) {
			rootDir = Environment.getExternalStorageDirectory();
		}
		load(rootDir);
	}

	public void openItem(int position) {
		File file = files.get(position);
		if (file.isDirectory()) {
			load(file);
		}
	}

	/**
	 * Shows the current folder again, with the selection as it is now.
	 */
	public void reloadCurrentDir() {
		load(currentDir);
	}

	public void onCheckChanged() {
		view.onFilesLoaded(files, !FileSelectionManager.getInstance().getSelectedFiles().isEmpty());
	}

	/**
	 * FileChoose2Activity returns the selection.
	 */
	public void confirmSelection() {
		EventBus.getDefault().post(new MessageEvent(FileChoose2Activity.CONFIRM_EVENT_TYPE));
	}

	private void load(File dir) {
		currentDir = dir;
		files.clear();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!child.isHidden()) {
					files.add(child);
				}
			}
		}
		// Folders first, then by name.
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		if (!dir.equals(rootDir) && dir.getParentFile() != null) {
			files.add(0, dir.getParentFile());
		}
		onCheckChanged();
		if (files.isEmpty()) {
			view.showEmptyState();
		}
	}
}
