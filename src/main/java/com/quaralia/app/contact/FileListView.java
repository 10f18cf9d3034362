package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.io.File;
import java.util.List;

public interface FileListView extends BasePresenter {
    void confirmDelete(List<File> files);
    void reloadFiles();
    /**
     * returnFile takes a path while showFileActions takes a position; no tie between the two is
     * stated.
     */
    void returnFile(String path);
    void openSearch(boolean at);
    void selectItem(int position);
    void setSelectAll(boolean b);
    void showFileActions(int pos);
    void switchTab(int pos);
    void toggleSortOrder();
}
