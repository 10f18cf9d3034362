/*
 * Reads a whole file into memory in 8 KB chunks; try-with-resources closes the stream.
 */
package com.quaralia.dld.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    /**
     * 读出文件的全部字节；读取失败时为 null
     */
    public static byte[] fileToBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives null rather than an empty array, so callers must
            // check for null.
            return null;
        }
    }
}
