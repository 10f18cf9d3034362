package com.quaralia.ejs.api2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 文件下载
 */
public interface FileDownloadService {
    /**
     * 文件下载
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
