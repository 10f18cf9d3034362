/*
 * File picker contract: grouped files, upload reported through a callback, picking and clearing,
 * plus read-only, multiple-choice, MIME type and title settings.
 */
package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.io.File;
import java.util.List;

public interface FilePickerView {
    void clearFiles();
    void uploadFiles(List<File> files, ResponseCallback callback);
    List<List<File>> getFileGroups();
    void pickFile();
    boolean isReadOnly();
    boolean isMultiple();
    String[] getMimeTypes();
    String getTitle();
}
