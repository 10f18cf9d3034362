/*
 * Tests the file screens against a folder of test files: FileManageActivity with its type tabs,
 * sort order, deletion and select mode, and FileManageSearchActivity with its results and rename.
 * It also covers the FileChoose2Activity chooser, and preview and download started from a plugin
 * call. The @Before method writes five files with increasing modification times into the folder
 * from CacheDirectory.getFileFolder(). click() idles the main looper around each click, and
 * lists(), row() and title() lay out the shown lists and read their rows by adapter position.
 */
package com.quaralia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChoosedActivity;
import com.quaralia.workplatform.dld.shanghai.R;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Area 8, files: my files, their search, choosing a file, preview and download. */
public class FileJobsTest extends AppTestBase {
    private File folder;

    /** Alice's download folder: two documents, a picture, an archive and one other file. */
    @Before
    public void filesOfAlice() throws Exception {
        AppConfig.getInstance().setUserInfo(new JSONObject().put("loginid", "alice").put("userguid", "u-alice").toString());
        folder = new File(CacheDirectory.getFileFolder());
        String[] names = {"report.docx", "photo.jpg", "pack.zip", "notes.xyz", "plan.pdf"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            file.getParentFile().mkdirs();
            // Each file holds its own name as bytes, so a moved file can be told apart by its
            // content.
            Files.write(file.toPath(), names[i].getBytes());
            // Each file is one minute newer than the one before it: report.docx is the oldest and
            // plan.pdf the newest, which fixes the newest-first orders the tests expect.
            file.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
    }

    private static void click(View view) {
        // Idling before the click runs posted work so the view is ready, and idling after runs
        // whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown lists with rows, in view order; each is laid out so that its rows exist. */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // Only RecyclerViews with an adapter count, and the search does not go inside them, so
        // lists nested in a list's rows are not returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // Laying out at 1080 by 1920 makes the adapter bind the rows that fit, which row() and
            // title() need.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws a NullPointerException unless lists() laid the list out after its data arrived.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_root);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void myFilesShowFourTabsSortAndDeleteTheSelection() {
        FileManageActivity files = Robolectric.buildActivity(FileManageActivity.class).setup().get();
        TextView count = files.findViewById(R.id.tv_tips);
        // The documents tab counts 2 files, report.docx and plan.pdf.
        assertEquals(files.getString(R.string.myfile_count, "2"), count.getText().toString());
        RecyclerView documents = lists(files.findViewById(R.id.vp), new ArrayList<>()).get(0);
        // Newest first by default: plan.pdf, modified last, tops the list.
        assertEquals("plan.pdf", title(documents, 0));
        click(files.findViewById(R.id.tv_order));
        // tv_order reverses the order, so the oldest, report.docx, comes first.
        assertEquals("report.docx", title(lists(files.findViewById(R.id.vp), new ArrayList<>()).get(0), 0));
        for (int tab : new int[]{R.id.tv_media, R.id.tv_zip, R.id.tv_other}) {
            click(files.findViewById(tab));
            // The media, archive and other tabs each hold one of photo.jpg, pack.zip and
            // notes.xyz.
            assertEquals(files.getString(R.string.myfile_count, "1"), count.getText().toString());
        }

        click(files.findViewById(R.id.tv_word));
        click(files.findViewById(R.id.tv_delete));
        documents = lists(files.findViewById(R.id.vp), new ArrayList<>()).get(0);
        // Row 0 is still report.docx: the oldest-first order stays after switching tabs, as the
        // checks below confirm.
        click(row(documents, 0));
        click(files.findViewById(R.id.btn_del));
        // Confirming the dialog removes only the selected file and updates the count to 1.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new File(folder, "report.docx").exists());
        assertTrue(new File(folder, "plan.pdf").exists());
        assertEquals(files.getString(R.string.myfile_count, "1"), count.getText().toString());
    }

    @Test
    public void selectModeAndSearchHandBackThePath() {
        Intent select = new Intent().putExtra("isSelect", true);
        FileManageActivity files = Robolectric.buildActivity(FileManageActivity.class, select).setup().get();
        // In select mode a tap on a row returns its path at once; row 1 in the newest-first order
        // is report.docx.
        click(row(lists(files.findViewById(R.id.vp), new ArrayList<>()).get(0), 1));
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        assertEquals(new File(folder, "report.docx").getAbsolutePath(), shadowOf(files).getResultIntent().getStringExtra("resultData"));

        // the search button opens the search page in the same mode; it lists the names holding the keyword, newest first
        click(files.getNbViewHolder().nbRightIvs[0]);
        Intent search = shadowOf(files).getNextStartedActivity();
        FileManageSearchActivity found = Robolectric.buildActivity(FileManageSearchActivity.class, search).setup().get();
        // The keyword p matches report.docx, photo.jpg, pack.zip and plan.pdf but not notes.xyz,
        // which gives four results, newest first from plan.pdf to report.docx.
        found.onNbSearch("p");
        RecyclerView results = lists(found.findViewById(android.R.id.content), new ArrayList<>()).get(0);
        waitUntil("search results", () -> results.getAdapter().getItemCount() == 4);
        // Laid out again once the results are in, so their rows are bound before title() reads
        // them.
        lists(found.findViewById(android.R.id.content), new ArrayList<>());
        assertEquals("plan.pdf", title(results, 0));
        assertEquals("report.docx", title(results, 3));
        click(row(results, 0));
        assertEquals(new File(folder, "plan.pdf").getAbsolutePath(), shadowOf(found).getResultIntent().getStringExtra("resultData"));
        // the file page hands the searched file on to its own caller
        shadowOf(files).receiveResult(search, Activity.RESULT_OK, shadowOf(found).getResultIntent());
        assertEquals(new File(folder, "plan.pdf").getAbsolutePath(), shadowOf(files).getResultIntent().getStringExtra("resultData"));
    }

    @Test
    public void searchRenamesAFileToANameNotTaken() throws Exception {
        Files.write(new File(folder, "draft(1).docx").toPath(), "first".getBytes());
        Files.write(new File(folder, "draft.docx").toPath(), "second".getBytes());
        // The renamed file is the one found; draft.docx and draft(1).docx are taken, so the new
        // name becomes draft(2).docx.
        Dialog rename = renameTheOneFound("REPORT"); // the case of the keyword does not matter
        ((TextView) rename.findViewById(com.quaralia.baidumap.R.id.im_dialog_et)).setText("draft");
        click(rename.findViewById(com.quaralia.baidumap.R.id.btn_positive));
        // The extension .docx is kept though only draft was typed, and the content report.docx
        // shows which file was renamed.
        assertEquals("report.docx", new String(Files.readAllBytes(new File(folder, "draft(2).docx").toPath())));
        assertEquals("first", new String(Files.readAllBytes(new File(folder, "draft(1).docx").toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(folder, "draft.docx").toPath())));
    }

    @Test
    public void searchRenamesAFileWithoutAnExtension() throws Exception {
        Files.write(new File(folder, "readme").toPath(), "text".getBytes());
        Dialog rename = renameTheOneFound("readme");
        TextView name = rename.findViewById(com.quaralia.baidumap.R.id.im_dialog_et);
        // The dialog starts with the current name; with no extension nothing is kept or added, so
        // guide becomes the whole new name.
        assertEquals("readme", name.getText().toString());
        name.setText("guide");
        click(rename.findViewById(com.quaralia.baidumap.R.id.btn_positive));
        assertEquals("text", new String(Files.readAllBytes(new File(folder, "guide").toPath())));
        assertFalse(new File(folder, "readme").exists());
    }

    /** Searches for the keyword, which must find one file, and opens that file's rename dialog. */
    private static Dialog renameTheOneFound(String keyword) {
        FileManageSearchActivity found = Robolectric.buildActivity(FileManageSearchActivity.class).setup().get();
        found.onNbSearch(keyword);
        RecyclerView results = lists(found.findViewById(android.R.id.content), new ArrayList<>()).get(0);
        // Waits until exactly one file matches, which the callers rely on when they open row 0.
        waitUntil("search results", () -> results.getAdapter().getItemCount() == 1);
        lists(found.findViewById(android.R.id.content), new ArrayList<>());
        row(results, 0).performLongClick();
        // Item 3 of the long-press menu is rename.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog.getLatestDialog returns the latest dialog of any kind, here the rename
        // dialog shown after the idle.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chooserReturnsTheCheckedFiles() {
        // multi set to 1 lets two files be checked at once.
        Intent choose = new Intent().putExtra("multi", 1).putExtra("showLocal", false);
        FileChoose2Activity chooser = Robolectric.buildActivity(FileChoose2Activity.class, choose).setup().get();
        RecyclerView list = lists(chooser.findViewById(R.id.vp_filechoose), new ArrayList<>()).get(0);
        click(row(list, 1));
        click(row(list, 3));
        // nbRight[1] opens the list of checked files, which shows the 2 chosen; nbRight[0] then
        // confirms the choice.
        click(chooser.getNbViewHolder().nbRight[1]);
        FileChoosedActivity chosen = Robolectric.buildActivity(FileChoosedActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        assertEquals(2, lists(chosen.findViewById(android.R.id.content), new ArrayList<>()).get(0).getAdapter().getItemCount());
        click(chooser.getNbViewHolder().nbRight[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result is a JSON array of the two paths, pack.zip then plan.pdf, the files of rows 1
        // and 3.
        assertEquals("[\"" + new File(folder, "pack.zip") + "\",\"" + new File(folder, "plan.pdf") + "\"]",
                shadowOf(chooser).getResultIntent().getStringExtra("resultData"));
    }

    @Test
    public void previewFromEjsDownloadsTheFileAndOpensItWhenDone() throws Exception {
        Map<String, String> preview = new HashMap<>();
        preview.put("method", "goPreview");
        preview.put("previewurl", "http://127.0.0.1:18765/h5/preview.html");
        preview.put("filename", "9.9.0.apk");
        preview.put("downloadurl", "http://127.0.0.1:18765/download/9.9.0.apk");
        Activity ejsPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PluginManager.getInstance().invoke(ejsPage, "workplatform.provider.serverOperation", preview, null);
        Intent previewed = shadowOf(ejsPage).getNextStartedActivity();
        PreviewFileActivity page = Robolectric.buildActivity(PreviewFileActivity.class, previewed).setup().get();
        // The first right text of the preview page's navigation bar starts the download screen.
        click(page.fragment.getPageControl().getNavBar().getViewHolder().rightTexts[0]);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());

        // on a device the library's manifest, merged into the app's, starts this provider
        Robolectric.buildContentProvider(OkDownloadProvider.class).create();
        DownloadActivity loading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        click(loading.findViewById(R.id.ntv_download_start));
        File file = new File(CacheDirectory.getDownloadDir(), "9.9.0.apk");
        // The open button becomes visible when the download finishes, and the file then holds the
        // 29 bytes the server serves.
        waitUntil("download done", () -> loading.findViewById(R.id.ntv_download_open).getVisibility() == View.VISIBLE);
        assertEquals("stand-in update package 9.9.0", new String(Files.readAllBytes(file.toPath())));
        click(loading.findViewById(R.id.ntv_download_open));
        assertEquals(Intent.ACTION_VIEW, shadowOf(loading).getNextStartedActivity().getAction());

        // opened again, the page shows the size of the file it holds; a second download replaces it
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        TextView size = again.findViewById(R.id.tv_download_filesize), status = again.findViewById(R.id.tv_download_status);
        assertEquals("29B", size.getText().toString());
        click(again.findViewById(R.id.ntv_download_start));
        waitUntil("second download done", () -> again.getString(R.string.download_openremind).equals(status.getText().toString()));
        assertEquals("stand-in update package 9.9.0", new String(Files.readAllBytes(file.toPath())));
        // After the second download the status shows the open reminder, and the file keeps the
        // same 29 bytes.
        assertEquals("29B", size.getText().toString());
    }
}
