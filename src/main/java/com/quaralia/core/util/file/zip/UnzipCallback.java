package com.quaralia.core.util.file.zip;

/**
 * 解压进度回调，在主线程调用
 */
public interface UnzipCallback {
    void onStart();

    /**
     * @param progress 已解压的条目数
     * @param max      条目总数
     */
    void onProgress(int progress, int max);

    void onComplete();

    /**
     * 解压失败（文件损坏、不存在或写入失败）
     */
    void onError(String message);
}
