/*
 * Adapts OkHttp to OkDownload's connection interface, with one object serving as both the pending
 * connection and the connected result. Headers and the method build up in a Request.Builder until
 * execute builds the request and runs it synchronously on the caller's thread. Response getters
 * then read the stored Response, and release closes it. Before execute, the request getters build
 * a fresh request from the builder, while the response getters return null or throw.
 */
package com.quaralia.core.net;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkDownload 的下载连接，由给定的 OkHttpClient 执行请求
 */
public class OkHttpConnection implements DownloadConnection, DownloadConnection.Connected {
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    public OkHttpConnection(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // Passes a null body, so only methods that take no body are accepted; OkHttp rejects a
        // method that requires a body, such as POST, with IllegalArgumentException.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public Connected execute() throws IOException {
        request = requestBuilder.build();
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void release() {
        // Clearing request makes the request getters fall back to the builder again; closing the
        // response releases its body stream.
        request = null;
        if (response != null) {
            response.close();
        }
        response = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return (request != null ? request : requestBuilder.build()).headers().toMultimap();
    }

    @Override
    public String getRequestProperty(String key) {
        return (request != null ? request : requestBuilder.build()).header(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        }
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            throw new IOException("no body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    /**
     * OkHttp 已跟随重定向：有过重定向时给出最终地址
     */
    @Override
    public String getRedirectLocation() {
        // priorResponse is non-null only when OkHttp followed up on an earlier response, such as a
        // redirect; response.request() then holds the final URL.
        return response != null && response.priorResponse() != null ? response.request().url().toString() : null;
    }
}
