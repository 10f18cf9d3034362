/*
 * Groups the app's file helpers: UTF-8 text and byte writing, saving base64 images, recursive
 * delete and size, size formatting, icon lookup by extension, and handing files to other apps. The
 * sharing methods build content Uris with getFileUri and grant read permission on the intent, so
 * receiving apps can open files outside their own storage. getFilePath turns a picker result into
 * a local path, copying content it cannot resolve into the temp directory. The private copy,
 * readAll and writeBytes helpers do the stream work and create missing parent folders.
 */
package com.quaralia.core.util.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.application.FrmApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件读写、大小、图标，以及用其他应用打开、发送和安装
 */
public class FileUtil {
    /**
     * 本应用FileProvider的authority
     */
    public static String authority = FrmApplication.getInstance().getPackageName() + ".fileprovider";

    /**
     * The file must lie under a path configured for the provider with this authority, or
     * getUriForFile throws IllegalArgumentException.
     */
    public static Uri getFileUri(File file) {
        return FileProvider.getUriForFile(FrmApplication.getInstance(), authority, file);
    }

    /**
     * Loads the whole file into memory and decodes it as UTF-8; any IOException, a missing file
     * included, gives null instead of an exception.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String path, String content) throws IOException {
        writeBytes(new File(path), content.getBytes(StandardCharsets.UTF_8));
    }

    public static void saveBase64Image(String base64, String path) throws IOException {
        // Drops a data URL header, meaning everything up to the first comma, so
        // data:image/png;base64,AAAA decodes only AAAA. Plain base64 is decoded as it is, and
        // invalid base64 makes Base64.decode throw IllegalArgumentException.
        if (base64.startsWith("data:") && base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        writeBytes(new File(path), Base64.decode(base64, Base64.DEFAULT));
    }

    public static void copyFile(String srcPath, String destPath) throws IOException {
        try (InputStream in = new FileInputStream(srcPath)) {
            copy(in, new File(destPath));
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        // Children go first because a directory can only be deleted once it is empty; listFiles is
        // null for plain files, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Counts as success if the delete worked or if the file was already gone.
        return file.delete() || !file.exists();
    }

    /**
     * 文件或整个目录的字节数
     */
    public static long getFileSize(File file) {
        // A null listing means a plain file or a directory that cannot be listed; the latter
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, then prints at most two
        // decimals: 1536 gives 1.5KB, 1048576 gives 1MB and 500 gives 500B. The decimal separator
        // follows the default locale.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * 按扩展名找图标（drawable名为img_扩展名），找不到为0
     */
    public static int getFileIcon(Context context, String fileName) {
        // The extension is lower-cased, so Report.DOCX maps to img_word; getIdentifier returns 0
        // when no drawable has that name.
        String ext = getExtension(fileName);
        if (TextUtils.isEmpty(ext)) {
            return 0;
        }
        if (ext.equals("doc") || ext.equals("docx")) {
            ext = "word";
        } else if (ext.equals("xlsx")) {
            ext = "xls";
        } else if (ext.equals("pptx")) {
            ext = "ppt";
        } else if (ext.equals("jpeg")) {
            ext = "jpg";
        }
        return context.getResources().getIdentifier("img_" + ext, "drawable", context.getPackageName());
    }

    public static int getIconResource(Context context, String fileName) {
        return getFileIcon(context, fileName);
    }

    public static int getFileTypeIcon(Context context, String fileName) {
        return getFileIcon(context, fileName);
    }

    /**
     * 用其他应用打开文件
     *
     * @return 没有能打开的应用时为false
     */
    public static boolean openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void sendFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser, titled with the file name, lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }

    /**
     * @param finish 打开安装界面后是否关闭当前页面
     */
    public static void installApk(Activity activity, File apk, boolean finish) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(apk), "application/vnd.android.package-archive");
        // The installer starts in its own task; with finish true, the calling activity closes
        // right after the launch.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 选择文件页面返回的结果（resultData），否则为返回数据里的文件路径
     */
    public static String getPathFromIntent(Context context, Intent data) {
        // data must not be null; a resultData extra set by the app's own file chooser takes
        // priority over the Intent's Uri.
        String result = data.getStringExtra("resultData");
        return result != null ? result : getFilePath(context, data);
    }

    /**
     * Intent数据的文件路径；内容Uri取不到路径时复制到临时目录
     */
    public static String getFilePath(Context context, Intent intent) {
        // Tries these in order: a file Uri's path, then a readable path from the DATA column, then
        // a copy named after DISPLAY_NAME or the Uri's last segment. A missing Uri or a failed
        // copy returns an empty string.
        Uri uri = intent.getData();
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // Query errors are printed and skipped, so the copy fallback still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // only the name's last part, so the copy stays in the temp folder
        File dest = new File(CacheDirectory.getTempPath(), new File(name).getName());
        // A file of the same name already in the temp directory is overwritten; a null stream from
        // the resolver also gives an empty string.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return "";
            }
            copy(in, dest);
            return dest.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getExtension(String fileName) {
        // Returns the text after the last dot in lower case, or an empty string when the name has
        // no dot or is null; a.tar.gz gives gz.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    private static String getMimeType(String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
        return type == null ? "*/*" : type;
    }

    /**
     * Copies in 8 KB chunks until read returns -1 at the end of the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Creates missing parent folders first, then overwrites dest; the caller owns the input stream
     * and closes it.
     */
    private static void copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void writeBytes(File dest, byte[] bytes) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            out.write(bytes);
        }
    }
}
