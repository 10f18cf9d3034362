package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.io.File;
import java.util.List;

public interface FileListView extends BasePresenter {
    void showFiles(List<File> files);
    void clearFileList();
    /**
     * Files can be removed by path or deleted by position; no tie between the two is stated.
     */
    void removeFile(String path);
    void setEditable(boolean at);
    void selectItem(int position);
    void setSelectAll(boolean b);
    void deleteItem(int pos);
    void moveItem(int pos);
    void refresh();
}
