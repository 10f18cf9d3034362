/*
 * Searches one or more folders for files whose names contain the typed keyword, lists them by
 * modification time, and lets the user open, send, delete or rename a match, or in select mode
 * hand its path back to the caller. go builds the launch intent, and onCreate reads it and binds
 * the adapter to matchedFiles. Each search from onNbSearch runs searchFiles, which walks the
 * folders through scanDirectory off the UI thread and then replaces allFiles and matchedFiles.
 * Because the adapter reads matchedFiles, each change to that list is followed by
 * notifyDataSetChanged, while allFiles, the full last scan, is what uniqueFileName checks when
 * renaming.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.epointhandwrite.R;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class FileManageSearchActivity extends CommonSearchActivity implements OnItemLongClickListener,
        OnItemClickListener {

    /**
     * The list object handed to the adapter in onCreate; the code only changes it in place with
     * clear, addAll and remove, and never reassigns it.
     */
    private List<File> matchedFiles = new ArrayList<File>();
    /**
     * Every non-".temp" regular file under paths from the last accepted scan, matched or not, used
     * to find name clashes when renaming.
     */
    private List<File> allFiles = new ArrayList<File>();
    private FileManageAdapter adapter;
    private boolean isSelectMode = false;
    /**
     * Root folders to scan; onCreate falls back to a one-element array holding
     * CacheDirectory.getFileFolder() when the intent carries none.
     */
    private String[] paths;
    private boolean isDescending = true;
    private AsyncTaskRunner sortTask;
    /**
     * Raised by each searchFiles call; a callback whose captured value differs is dropped, so with
     * "a" as search 1 and "ab" as search 2, a slow scan 1 finishing last cannot overwrite the "ab"
     * results.
     */
    private int searchGeneration;

    /**
     * The extra keys "isSelect", "path" and "isDesc" must match those read in onCreate; starting
     * for a result lets select mode return a path under "resultData".
     */
    public static void go(Activity activity, boolean bSelectMode, String[] paths, boolean isDescending, boolean inputOpen,
            int requestCode) {
        Intent intent = CommonSearchActivity.createIntent("downloadfile", inputOpen);
        intent.setClass(activity, FileManageSearchActivity.class);
        intent.putExtra("isSelect", bSelectMode);
        intent.putExtra("path", paths);
        intent.putExtra("isDesc", isDescending);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Scanning and sorting run off the UI thread into lists of their own, which onSuccess copies
     * into allFiles and matchedFiles only for the latest search. The runner is created once and
     * reused for every search. onFailed does nothing, so a failed scan leaves the list and status
     * page as they were.
     */
    private void searchFiles(){
        if (this.sortTask == null) {
            this.sortTask = new AsyncTaskRunner();
        }
        final int generation = ++searchGeneration;
        // The keyword is copied so the background scan keeps the value it started with even if the
        // field changes before the scan ends.
        final String key = keyword;
        final List<File> scannedAll = new ArrayList<File>();
        final List<File> scannedMatched = new ArrayList<File>();
        this.sortTask.execute(new Callable() {
            @Override
            public Object call() throws Exception {
                for (String path : paths) {
                    scanDirectory(new File(path), key, scannedAll, scannedMatched);
                }
                // With isDescending true newer files come first, as on the file page.
                Collections.sort(scannedMatched, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long lastModified1;
                        long lastModified2;
                        if (!isDescending) {
                            lastModified1 = o1.lastModified();
                            lastModified2 = o2.lastModified();
                        } else {
                            lastModified1 = o2.lastModified();
                            lastModified2 = o1.lastModified();
                        }
                        // The sign is taken from the long difference rather than casting it to
                        // int, which could wrap; e.g. descending, o1 at 2000 and o2 at 1000 give
                        // 1000 - 2000 = -1000, so -1 and o1 goes first.
                        long num = lastModified1 - lastModified2;
                        if (num == 0) {
                            return 0;
                        }
                        if (num > 0) {
                            return 1;
                        }
                        return -1;
                    }
                });
                return null;
            }
        }, new AsyncCallback() {
            @Override
            public void onFailed(Throwable error) {
            }

            @Override
            public void onSuccess(Object value) {
                if (generation != searchGeneration) {
                    return;
                }
                allFiles.clear();
                allFiles.addAll(scannedAll);
                matchedFiles.clear();
                matchedFiles.addAll(scannedMatched);
                // The status page is set after the redraw: shown when nothing matched, hidden
                // otherwise so a no-result page from an earlier search does not stay up.
                adapter.notifyDataSetChanged();
                if (matchedFiles.isEmpty()) {
                    pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg,
                            getString(com.quaralia.baidumap.R.string.search_no_result));
                } else {
                    pageControl.getStatusPage().hideStatus();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults: not select mode and newest first when the extras are absent.
        isSelectMode = getIntent().getBooleanExtra("isSelect", false);
        paths = getIntent().getStringArrayExtra("path");
        isDescending = getIntent().getBooleanExtra("isDesc", true);
        if (paths == null) {
            paths = new String[] {
                    CacheDirectory.getFileFolder()
            };
        }

        // The adapter reads matchedFiles directly, so filling that list in searchFiles is what
        // puts rows on screen.
        adapter = new FileManageAdapter(this, null, matchedFiles);
        adapter.setItemclickListener(this);
        adapter.setItemLongclickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNbSearch(String text) {
        super.onNbSearch(text);
        // Both lists are cleared, and the list redrawn, so earlier results are not shown
        // while the new scan runs.
        matchedFiles.clear();
        allFiles.clear();
        adapter.notifyDataSetChanged();
        searchFiles();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, final int position) {
        // The keyword is recorded in the search history before acting on the chosen file.
        searchHistory.add(keyword);
        if (isSelectMode) {
            Intent intent = new Intent();
            // In select mode the absolute path goes back as "resultData" with RESULT_OK and the
            // screen closes; otherwise the file is opened.
            intent.putExtra("resultData", matchedFiles.get(position).getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            FileUtil.openFile(pageControl.getActivity(), matchedFiles.get(position));
        }
    }

    @Override
    public void onItemLongClick(final RecyclerView.Adapter adapter, View view, final int position) {
        // The option order fixes the meaning of which below: 0 open, 1 send, 2 delete, 3 rename.
        DialogUtil.showListDialog(pageControl.getContext(), "", true, new String[] {
                getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_open),
                getString(com.quaralia.baidumap.R.string.send), getString(com.quaralia.baidumap.R.string.delete),
                getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_rename)
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                searchHistory.add(keyword);
                if (which == 0) {
                    FileUtil.openFile(pageControl.getActivity(), matchedFiles.get(position));
                } else if (which == 1) {
                    FileUtil.sendFile(pageControl.getContext(), matchedFiles.get(position));
                } else if (which == 2) {
                    // The row is removed only when the file was really deleted; allFiles is left
                    // as it is until the next scan.
                    if (matchedFiles.get(position).delete()) {
                        matchedFiles.remove(position);
                        adapter.notifyDataSetChanged();
                        // Removing the last match shows the same no-result page as an empty
                        // search.
                        if (matchedFiles.isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg,
                                    getString(com.quaralia.baidumap.R.string.search_no_result));
                        }
                    } else {
                        toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_delete_fail));
                    }
                } else if (which == 3) {
                    final String name = matchedFiles.get(position).getName();
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(),
                            com.quaralia.baidumap.R.style.epoint_dialog).create();
                    View view = View.inflate(getContext(), com.quaralia.baidumap.R.layout.frm_edit_dialog, null);
                    dialog.setView(view, 0, 0, 0, 0);
                    final EditText text = view.findViewById(com.quaralia.baidumap.R.id.im_dialog_et);
                    text.setHint(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_input_name));
                    // 1 is InputType.TYPE_CLASS_TEXT, a plain one-line text field.
                    text.setInputType(1);
                    // The name splits at its last dot: "report.v2.pdf" gives "report.v2" to edit
                    // and ".pdf" kept aside; a name with no dot is edited whole and gets no
                    // extension back, and ".cfg" gives an empty base.
                    final int dot = name.lastIndexOf(".");
                    final String oldName = dot < 0 ? name : name.substring(0, dot);
                    text.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(2000)
                    });
                    text.setText(oldName);
                    // Puts the cursor after the prefilled base name.
                    text.setSelection(oldName.length());
                    ((TextView) view.findViewById(com.quaralia.baidumap.R.id.tv_title))
                            .setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_rename));
                    ((TextView) view.findViewById(com.quaralia.baidumap.R.id.tv_message)).setVisibility(View.GONE);
                    Button positiveBtn = view.findViewById(com.quaralia.baidumap.R.id.btn_positive);
                    Button negativeBtn = view.findViewById(com.quaralia.baidumap.R.id.btn_negative);
                    positiveBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String newName = text.getText().toString();
                            // An empty name only shows a toast and returns before dismiss, so the
                            // dialog stays open for another try.
                            if (TextUtils.isEmpty(newName)) {
                                toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_name_no_null));
                                return;
                            } else {
                                // The saved extension is passed as format and re-added, so the new
                                // file stays in the same folder with its old extension; keeping
                                // the old name unchanged clashes with the file itself in allFiles,
                                // so "a.txt" becomes "a(1).txt".
                                newName = uniqueFileName(matchedFiles.get(position).getParent(), newName,
                                        dot < 0 ? "" : name.substring(dot, name.length()));
                                File renameFile = new File(
                                        matchedFiles.get(position).getParent(),
                                        newName);
                                // On success both lists are emptied and a fresh scan started so
                                // the list reflects the new name; the dialog is dismissed whether
                                // the rename worked or not.
                                if (matchedFiles.get(position).renameTo(renameFile)) {
                                    allFiles.clear();
                                    matchedFiles.clear();
                                    searchFiles();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.myfile_rename_fail));
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    negativeBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Recursive walk. Regular files not ending in ".temp" go to all, and those whose
     * lower-cased name contains the lower-cased key also go to matched. Anything else
     * is descended into unless its path contains ".thumnail". A missing directory, or a null
     * from listFiles, adds nothing.
     */
    private void scanDirectory(File directory, String key, List<File> all, List<File> matched) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The name and the keyword are lower-cased so the ".temp" check and the
                    // keyword match ignore case.
                    String name = file.getName().toLowerCase();
                    if (file.isFile() && !name.endsWith(".temp")) {
                        all.add(file);
                        // An empty key matches every file, since any string contains "".
                        if (name.contains(key.toLowerCase())) {
                            matched.add(file);
                        }
                    } else {
                        if (!file.getAbsolutePath().contains(".thumnail")) {
                            // A ".temp" file also lands here; listFiles on a plain file returns
                            // null, so this call adds nothing.
                            scanDirectory(new File(file.getAbsolutePath()), key, all, matched);
                        }
                    }
                }
            }
        }
    }

    // appends a "(n)" suffix when a file with the same name already exists in the folder
    private String uniqueFileName(String path, String fileName, String format) {
        // Suffix numbering starts at 1.
        return uniqueFileName(path, fileName, format, 1);
    }

    /**
     * Each pass looks through allFiles for a file in the same folder named fileName + format and
     * changes fileName on each hit, then recurses with the new name until a pass finds no clash.
     * With a.txt and a(1).txt present, "a" becomes "a(1)", then "(1)" matches count 1 so it
     * becomes "a(2)" with count 2, and the result is "a(2).txt". A typed "x(5)" that clashes
     * becomes "x(5)(1)" because "(5)" is not "(1)".
     */
    private String uniqueFileName(String path, String fileName, String format, int count) {
        boolean exist = false;
        for (File file : allFiles) {
            if (TextUtils.equals(path, file.getParent())
                    && TextUtils.equals(fileName + format, file.getName())) {
                if (fileName.contains("(") && fileName.contains(")")) {
                    int index = fileName.lastIndexOf("(");
                    if (TextUtils.equals("(" + count + ")", fileName.substring(index, fileName.length()))) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("("));
                        count++;
                        fileName = fileName + "(" + count + ")";
                    } else {
                        fileName = fileName + "(" + count + ")";
                    }
                } else {
                    fileName = fileName + "(" + count + ")";
                }
                exist = true;
            }
        }
        if (exist) {
            return uniqueFileName(path, fileName, format, count);
        }
        return fileName + format;
    }

}
