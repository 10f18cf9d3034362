package com.quaralia.ejs.api2;

import f.ResponseBody;

import i.Call;
import i.w.f_2;
import i.w.w;

/**
 * 文件下载
 */
public interface FileDownloadService {
    /**
     * 文件下载
     */
    @f_2
    Call<ResponseBody> downloadFile(@w String url);
}
