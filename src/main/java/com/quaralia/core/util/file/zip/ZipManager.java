/*
 * Extracts a zip archive on a new thread for each unzip call. It reports to an UnzipCallback
 * through a main-looper Handler, so callbacks run on the main thread in the order they were
 * posted: onStart, one onProgress per entry, then onComplete or onError. The single shared
 * instance holds only that Handler.
 */
package com.quaralia.core.util.file.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 在后台线程解压zip文件
 */
public class ZipManager {
    private static final ZipManager instance = new ZipManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ZipManager getInstance() {
        return instance;
    }

    /**
     * @param charsetName 条目名的编码，null为UTF-8
     */
    public void unzip(final String zipPath, final String destDir, final String charsetName, final UnzipCallback callback) {
        new Thread(() -> {
            main.post(callback::onStart);
            // An unknown charset name throws inside the try and is reported through onError, as a
            // missing or corrupt archive is; onStart has already been posted by then.
            try (ZipFile zip = new ZipFile(new File(zipPath), Charset.forName(charsetName == null ? "UTF-8" : charsetName))) {
                // max counts every entry, directories included, and progress goes up for each one,
                // so the last onProgress has progress equal to max.
                int max = zip.size();
                int progress = 0;
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(destDir, entry.getName());
                    String root = new File(destDir).getCanonicalPath();
                    String target = out.getCanonicalPath();
                    // Rejects any entry whose resolved path leaves destDir. With destDir
                    // /sdcard/x, the entry ../y resolves to /sdcard/y and ends the whole unzip
                    // with onError, leaving earlier entries already written. The separator check
                    // stops /sdcard/xy from passing as inside /sdcard/x.
                    if (!target.equals(root) && !target.startsWith(root + File.separator)) {
                        throw new IOException("Entry outside destination: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // Parent folders are created here because a file entry can appear without
                        // a directory entry before it.
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                os.write(buffer, 0, n);
                            }
                        }
                    }
                    final int p = ++progress;
                    main.post(() -> callback.onProgress(p, max));
                }
                main.post(callback::onComplete);
            } catch (Exception e) {
                e.printStackTrace();
                main.post(() -> callback.onError(e.toString()));
            }
        }).start();
    }
}
