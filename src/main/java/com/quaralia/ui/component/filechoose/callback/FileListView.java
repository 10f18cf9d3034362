/*
 * Callbacks through which a presenter delivers a file list or an empty state.
 */
package com.quaralia.ui.component.filechoose.callback;

import java.io.File;
import java.util.List;

public interface FileListView {

    public void onFilesLoaded(List<File> files, Boolean hasChecked);

    public void showEmptyState();
}
