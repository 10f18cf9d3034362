/*
 * Recursively scans a folder into four lists by file extension, sorts them by last-modified time
 * and hands them to the view. The constructor reads the folder and select mode from the launching
 * intent and creates the lists. start shows the title and calls reloadFiles, which clears the
 * lists, scans and refreshes. current holds the visible tab and picks the list that selectItem,
 * showFileActions and setSelectAll act on. A confirmed delete rescans the folder, so the lists
 * follow the disk.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.contact.FileListView;
import com.quaralia.app.contact.PhotoPickerView;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Local files of the download folder (or the "path" extra) in four tabs: documents, media,
 * archives and others, newest first until the order is flipped. With the "isSelect" extra a
 * tapped file is handed back to the caller as "resultData" instead of being opened.
 */
public class FileManagePresenterImpl implements FileListView {
    /**
     * Extensions are compared in lower case and without the dot; an extension in none of these
     * three lists goes to tab 3.
     */
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "et", "dps", "ofd", "csv");
    private static final List<String> MEDIA = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "mp3", "wav", "amr", "aac", "m4a", "mp4", "3gp", "avi", "mov", "mkv", "rmvb", "wmv");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    private PageControl pageControl;
    private PhotoPickerView view;
    private String path;
    private boolean isSelect;
    /**
     * The comparator reads this at sort time, so flipping it before sorting reverses the order of
     * every tab.
     */
    private boolean descending = true;
    /**
     * Index of the visible tab, 0 to 3; set by switchTab.
     */
    private int current = 0;
    /**
     * One list per tab; the view's adapters hold these lists, so they are refilled in place.
     */
    private List<List<File>> files = new ArrayList<>();

    public FileManagePresenterImpl(PageControl pageControl, PhotoPickerView view) {
        this.pageControl = pageControl;
        this.view = view;
        Intent intent = pageControl.getActivity().getIntent();
        path = intent.getStringExtra("path");
        // A missing or empty extra falls back to the app's file folder.
        if (TextUtils.isEmpty(path)) {
            path = CacheDirectory.getFileFolder();
        }
        isSelect = intent.getBooleanExtra("isSelect", false);
        // Indexes 0 to 3 follow the order of the checks in scan: documents, media, archives,
        // others.
        for (int i = 0; i < 4; i++) {
            files.add(new ArrayList<File>());
        }
    }

    @Override
    public void start() {
        view.showTitle(pageControl.getActivity().getIntent().getStringExtra("title"));
        reloadFiles();
    }

    /**
     * 重新扫描目录并刷新四个分类
     */
    @Override
    public void reloadFiles() {
        // scan only appends, so clearing first keeps files from showing twice after a rescan.
        for (List<File> list : files) {
            list.clear();
        }
        scan(new File(path));
        // false keeps the current direction; only toggleSortOrder passes true.
        refresh(false);
    }

    private void scan(File directory) {
        // listFiles gives null for a path that is not a readable directory, so a missing folder
        // just leaves the lists empty.
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // A directory whose path contains ".thumnail" is skipped with everything under it;
                // other subfolders are scanned recursively, so nested files join the same four
                // lists.
                if (!file.getPath().contains(".thumnail")) {
                    scan(file);
                }
            } else if (!name.endsWith(".temp")) {
                // The extension is the text after the last dot: "Report.Final.PDF" becomes
                // "report.final.pdf" and gives "pdf", tab 0; a name with no dot gives "", which is
                // in no list and lands in tab 3.
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                files.get(DOCUMENTS.contains(ext) ? 0 : MEDIA.contains(ext) ? 1 : ARCHIVES.contains(ext) ? 2 : 3).add(file);
            }
        }
    }

    /**
     * 切换排序
     */
    @Override
    public void toggleSortOrder() {
        refresh(true);
    }

    private void refresh(boolean flip) {
        if (flip) {
            descending = !descending;
        }
        for (List<File> list : files) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Long.compare gives ascending time; negating it puts the newest first: times
                    // 100 and 200 give -1, negated to 1, so the file at 200 sorts ahead.
                    int result = Long.compare(o1.lastModified(), o2.lastModified());
                    return descending ? -result : result;
                }
            });
        }
        // Only the view call is guarded; the lists are sorted either way.
        if (view != null) {
            view.showFileGroups(files, current);
        }
    }

    /**
     * 切换分类页
     */
    @Override
    public void switchTab(int pos) {
        // The old tab is passed so the view can switch from it; the count is the size of the new
        // tab's list.
        int last = current;
        current = pos;
        view.showTab(last, pos, files.get(pos).size());
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        view.setSelected(selectAll, current);
    }

    @Override
    public void selectItem(int position) {
        // position indexes the current tab's list in the sorted order shown.
        File file = files.get(current).get(position);
        if (isSelect) {
            returnFile(file.getAbsolutePath());
        } else if (!FileUtil.openFile(pageControl.getActivity(), file)) {
            pageControl.showToast(pageControl.getContext().getString(R.string.file_open_fail));
        }
    }

    /**
     * The search page hands back the file chosen in select mode; it goes on to this page's caller.
     */
    @Override
    public void returnFile(String path) {
        Intent intent = new Intent();
        intent.putExtra("resultData", path);
        // setResult has to come before finish for the caller to receive RESULT_OK with the
        // resultData extra.
        pageControl.getActivity().setResult(Activity.RESULT_OK, intent);
        pageControl.getActivity().finish();
    }

    /**
     * 长按：打开、发送、删除
     */
    @Override
    public void showFileActions(int pos) {
        // The file is captured when the dialog opens, so the chosen action applies to that file.
        final File file = files.get(current).get(pos);
        DialogUtil.showListDialog(pageControl.getContext(), "", true, new String[]{
                pageControl.getContext().getString(R.string.myfile_open),
                pageControl.getContext().getString(com.quaralia.baidumap.R.string.send),
                pageControl.getContext().getString(com.quaralia.baidumap.R.string.delete)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in the three-item array above: 0 open, 1 send, 2 delete. Here
                // the open result is not checked, unlike in selectItem.
                if (which == 0) {
                    FileUtil.openFile(pageControl.getActivity(), file);
                } else if (which == 1) {
                    FileUtil.sendFile(pageControl.getContext(), file);
                } else if (which == 2) {
                    // A single file goes through the same confirmation as a multi-file delete.
                    confirmDelete(Collections.singletonList(file));
                }
            }
        });
    }

    /**
     * 删除选中的文件
     */
    @Override
    public void confirmDelete(final List<File> selected) {
        DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.myfile_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean failed = false;
                for (File file : selected) {
                    // Every file is tried even after one fails; the flag only records whether any
                    // delete returned false, so a batch gives at most one toast.
                    failed |= !file.delete();
                }
                if (failed) {
                    pageControl.showToast(pageControl.getContext().getString(R.string.myfile_delete_fail));
                }
                // Select mode is left and the folder rescanned, so deleted files drop out and
                // files that failed to delete stay listed.
                view.exitSelectMode();
                reloadFiles();
            }
        }, null);
    }

    /**
     * 搜索文件
     */
    @Override
    public void openSearch(boolean at) {
        // The search page gets this page's select mode, folder and current sort direction.
        FileManageSearchActivity.go(pageControl.getActivity(), isSelect, new String[]{path}, descending, true, 1);
    }
}
