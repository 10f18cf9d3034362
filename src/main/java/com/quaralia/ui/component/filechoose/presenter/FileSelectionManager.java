package com.quaralia.ui.component.filechoose.presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file chooser's state while it is open: the folder it starts in, single or multiple choice,
 * and the chosen files in the order they were chosen.
 */
public class FileSelectionManager {
	private static final FileSelectionManager INSTANCE = new FileSelectionManager();

	private final List<File> selectedFiles = new ArrayList<>();
	/** 1 allows several files, any other value one */
	private int chooseMode;
	private File rootDir;

	public static FileSelectionManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Starts a new choice: clears the earlier one.
	 */
	public void init(int chooseMode, File rootDir) {
		this.chooseMode = chooseMode;
		this.rootDir = rootDir;
		selectedFiles.clear();
	}

	public int getChooseMode() {
		return chooseMode;
	}

	public File getRootDir() {
		return rootDir;
	}

	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	public boolean isSelected(File file) {
		return selectedFiles.contains(file);
	}

	public void add(File file) {
		if (!selectedFiles.contains(file)) {
			selectedFiles.add(file);
		}
	}

	public void remove(File file) {
		selectedFiles.remove(file);
	}

	public void clear() {
		selectedFiles.clear();
	}
}
