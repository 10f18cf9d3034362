package com.quaralia.ejs.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HtmlUtils {
    public static String defaultCharset = "UTF-8";

    public static String injectIntoHead(String originDoc, String contentIntoHead) {
        String headEndTag = "</head>";
        int headEndPos = originDoc.indexOf(headEndTag);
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
            InputStream in = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            if (contentEncoding == null) {
                contentEncoding = defaultCharset;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, contentEncoding));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
