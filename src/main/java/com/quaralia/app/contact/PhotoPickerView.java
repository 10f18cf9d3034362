package com.quaralia.app.contact;

import java.io.File;
import java.util.List;

/**
 * 图片选择列表
 */
public interface PhotoPickerView {
    void exitSelectMode();
    void showTab(int lastPosition, int position, int total);
    void showTitle(String title);
    /**
     * Files come grouped as lists of File; currentType is a separate int with no stated range.
     */
    void showFileGroups(List<List<File>> fileList, int currentType);
    void setSelected(boolean selected, int position);
}
