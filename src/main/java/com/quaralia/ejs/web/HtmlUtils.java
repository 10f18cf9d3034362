/*
 * Gives two string helpers for HTML: one inserts markup before the head's closing tag, and one
 * fetches a URL body as text. The fetch handles gzip responses and picks its charset from the
 * Content-Type header, with defaultCharset as the fallback.
 */
package com.quaralia.ejs.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class HtmlUtils {
    /**
     * Used whenever Content-Type has no non-empty charset parameter; it is public and mutable, so
     * changing it affects every later fetch.
     */
    public static String defaultCharset = "UTF-8";

    public static String injectIntoHead(String originDoc, String contentIntoHead) {
        String headEndTag = "</head>";
        int headEndPos = originDoc.indexOf(headEndTag);
        // For "<html><head></head>" the tag is found at 12 and the content goes just before it.
        // The search is case-sensitive, so "</HEAD>", a missing head, or a match at index 0 all
        // get a new head prepended instead.
        if (headEndPos > 0) {
            return originDoc.substring(0, headEndPos) + contentIntoHead + originDoc.substring(headEndPos);
        } else {
            return "<head>" + contentIntoHead + "</head>" + originDoc;
        }
    }
    //fetch url content

    /**
     * Fetch url content as string
     *
     * @param url address to fetch
     * @return response string, or whatever was read before an IO failure
     */
    public static String fetchUrlContent(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            URL requestUrl = new URL(url);
            URLConnection conn = requestUrl.openConnection();
            try (InputStream raw = conn.getInputStream()) {
                InputStream in = raw;
                String contentEncoding = conn.getContentEncoding();
                // Only the exact gzip encoding, ignoring case, is unwrapped; any other encoding is
                // read as raw bytes.
                if ("gzip".equalsIgnoreCase(contentEncoding)) {
                    in = new GZIPInputStream(raw);
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetOf(conn.getContentType())))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips CR, LF or CRLF endings, so each line gets a single '\n'
                        // and the result always ends with one when any line was read.
                        sb.append(line).append('\n');
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the text read so far is returned, which is an empty string if the
        // failure happened before any line was read.
        return sb.toString();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                // For "text/html; Charset=\"utf-8\"" the second parameter matches ignoring case,
                // and substring(8) with its quotes removed gives "utf-8".
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    String cs = p.substring(8).trim().replace("\"", "");
                    if (!cs.isEmpty()) {
                        return cs;
                    }
                }
            }
        }
        return defaultCharset;
    }
}
