package com.quaralia.app.contact;

import java.io.File;
import java.util.List;

/**
 * 图片选择列表
 */
public interface PhotoPickerView {
    void QuitCheck();
    void setGridLayout(int numColumns, int horizontalSpacing, int verticalSpacing);
    void addPhoto(String path);
    /**
     * Photos come grouped as lists of File; num is a separate int with no stated range.
     */
    void showPhotos(List<List<File>> fileList, int num);
    void setSelected(boolean selected, int position);
}
