/*
 * Checks the server for a newer app version, prompts the user, then downloads and installs the
 * package. Control runs from checkUpdateWithCallback to showUpdateDialog, then to onClick, then to
 * the OkDownload listener, whose taskEnd hands the file to FileUtil.installApk. A single
 * downloading flag is shared by every stage: it blocks a second check or prompt while a request, a
 * visible prompt or a download is active. onDismiss, the neutral button and taskEnd clear it.
 * Choosing the neutral button caches today's date so that non-forced checks stay quiet until the
 * next day.
 */
package com.quaralia.app.device;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.api.AppApi;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.dialog.progress.DownloadProgressDialog;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 【描述】：检查更新,下载apk包，安装下载好的apk包
 */
public class UpdateManager implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener{

    /**
     * Cleared by detach; the UI steps below check it for null before touching the page.
     */
    private PageControl page; // 当前的页面

    /**
     * Covers the version request, the visible prompt and the download, not only the check;
     * checkUpdateWithCallback and showUpdateDialog both return early while it is true.
     */
    private boolean downloading = false; // 是否正在检查更新中

    // 当前版本信息
    private String currentVersion;
    /**
     * Last server response, read by hasNewVersion, showUpdateDialog and onClick; onClick expects
     * it to be set by a prompt shown earlier.
     */
    private UpdateBean updateBean;

    /**
     * Created lazily in onClick, and only when showProgress is on; later downloads reuse it.
     */
    private DownloadProgressDialog progressDialog;// 进度条
    private boolean showNoUpdateTip = true;// 在检查到没有新版本的时候是否提示
    private boolean showProgress = false;// 在下载新版本的时候是否显示进度条
    /**
     * When true, the once-per-day suppression written by the neutral button is ignored.
     */
    private boolean forceCheck;// 是否强制检查是否需要更新，不限制一天检测一次
    /**
     * 构造函数
     *
     */
    public UpdateManager(PageControl pageControl) {
        super();
        this.page = pageControl;
        // Requires a non-null page, since its context is read here; the version name is captured
        // once and compared as a plain string.
        this.currentVersion = AppInfoUtil.getVersionName(page.getContext());
    }

    /**
     * 版本更新检测类对象调用完毕之后应该调用该销毁方法，避免因为内存泄露而导致其它类的引用无法释放
     */
    public void detach() {
        // After this, checkUpdateWithCallback returns at once, and pending callbacks skip their
        // toasts, prompt and install.
        if (page != null) {
            page = null;
        }
    }

    /**
     * 检测是否有更新
     */
    public void checkUpdate() {
        // A null callback sends the result straight to showUpdateDialog, or sends a failure to a
        // toast.
        checkUpdateWithCallback(null);
    }

    public boolean hasNewVersion()
    {
        // Any difference counts, not only a higher version: current "2.1" and server "2.0" still
        // give true. An empty server name gives false.
        return updateBean!=null && !TextUtils.isEmpty(updateBean.versionname) && !TextUtils.equals(currentVersion,updateBean.versionname);
    }

    /**
     * 在检测到没有新的版本时是否取消页面的提示,默认是true，即提示
     */
    public void setShowNoUpdateTip(boolean showNoUpdateTip) {
        this.showNoUpdateTip = showNoUpdateTip;
    }

    public void setForceCheck(boolean forceCheck)
    {
        this.forceCheck = forceCheck;
    }

    public void checkUpdateWithCallback(final ResponseCallback<UpdateBean> callback) {
        if (page == null || downloading) {
            return;
        }

        String cancelDate=CacheUtil.getCache("UpdateCancel");
        String today=DateUtil.formatDate(new Date(),"yyyyMMdd");
        // cancelDate holds the yyyyMMdd day on which the user chose the neutral button. A check on
        // that same day is dropped unless forceCheck is set; on any later day the strings no
        // longer match.
        if(!forceCheck && cancelDate.equals(today)){
            return;
        }

        // Set before subscribing, so a second call during the request returns at the guard above.
        downloading = true;
        AppApi.checkSoftwareUpdate().compose(RetryTransformers.defaultTransformer()).subscribe(new BaseDataObserver<UpdateBean>() {
            @Override
            protected void handleData(UpdateBean data) {
                setUpdateBean(data);
                // The flag must be cleared before showUpdateDialog, which returns early while it
                // is true and would never show the prompt.
                downloading = false;
                if (callback == null) {
                    if(page!=null&&page.getActivity()!=null&&!page.getActivity().isFinishing()){
                        showUpdateDialog();
                    }
                } else {
                    // The callback receives null, not the bean; callers read the stored result
                    // through hasNewVersion or showUpdateDialog.
                    callback.onResponse(null);
                }

            }

            @Override
            protected void handleFailure(int code, String message, JsonObject object) {
                // Clearing the flag lets a later check run after a failed request.
                downloading = false;
                if (callback == null) {
                    if (page != null) {
                        page.showToast(message);
                    }
                } else {
                    callback.onFailure(code,message,object);
                }
            }
        });
    }

    public void setUpdateBean(UpdateBean bean)
    {
        this.updateBean = bean;
    }

    /**
     * 显示更新提示对话框
     */
    public void showUpdateDialog() {
        // This is also the no-update path: it clears the flag and shows the no-update toast unless
        // showNoUpdateTip was turned off.
        if(!hasNewVersion()){
            downloading = false;
            if (page != null && showNoUpdateTip) {
                page.showToast(page.getContext().getString(R.string.about_noupdate));
            }
            return;
        }
        // The prompt appears only when getStackTopActivity returns this page's activity; otherwise
        // a finished check ends silently.
        if (page == null || ImageOptions.getApplication().getStackTopActivity() != page.getActivity() || downloading) {
            return;
        }
        // Held while the prompt is visible; onDismiss, the neutral button or the end of the
        // download clears it.
        downloading = true;
        Context context = page.getContext();
        // When must == 1 the dialog gets 0 instead of 1 and false instead of true. This object is
        // passed as listener, so onClick and onDismiss receive the dialog's events.
        DialogUtil.showDialog(context, R.mipmap.img_update_pic, 0, updateBean.must == 1 ? 0 : 1, page.getContext().getString(R.string.about_hasnew) + ":V" + updateBean.versionname, updateBean.message, updateBean.must != 1, page.getContext().getString(com.quaralia.baidumap.R.string.update_now), this, this, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button defers the update: today's yyyyMMdd date is cached under
        // UpdateCancel, so non-forced checks skip the rest of the day.
        if(which==DialogInterface.BUTTON_NEUTRAL){
            CacheUtil.setCache("UpdateCancel", DateUtil.formatDate(new Date(),"yyyyMMdd"));
            downloading = false;
            return;
        }

        if (page != null && TextUtils.isEmpty(updateBean.url)) {
            // 尚无下载连接
            ToastUtil.showShort(page.getContext(), page.getContext().getString(com.quaralia.baidumap.R.string.download_error));
            return;
        }

        // 创建更新进度条
        if (page != null && progressDialog == null && showProgress) {
            progressDialog = new DownloadProgressDialog(page.getContext());
            progressDialog.setIcon(R.mipmap.img_refresh_pic);
            progressDialog.setMessage(page.getContext().getString(com.huawei.holosens.R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        // 删除已存在的安装包文件，重新下载
        File file = new File(CacheDirectory.getUpgradePath()+updateBean.versionname+".apk");
        if(file.exists()) file.delete();
        DownloadTask.Builder builder = new DownloadTask.Builder(updateBean.url,file);
        // Progress callbacks come at most every 150 ms; setPassIfAlreadyCompleted(false) makes
        // OkDownload fetch again even if it recorded the task as done.
        builder.setMinIntervalMillisCallbackProcess(150);
        builder.setPassIfAlreadyCompleted(false);
        final DownloadTask task = builder.build();

        //下载之前取消同一任务
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        //删除数据库中的记录，以确保可以重新下载
        OkDownload.with().breakpointStore().remove(task.getId());
        // Cancelling any running task with the same id and removing its breakpoint record just
        // above makes this start from byte zero instead of resuming.
        task.enqueue(new DownloadListener4WithSpeed() {

            // Filled by infoReady; the value -1 switches the progress dialog to indeterminate
            // mode.
            private long totalLength;
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                // Set again because onDismiss may have cleared it when the prompt closed, so
                // isDownloading reflects the running download.
                downloading = true;
                if(showProgress&&progressDialog!=null){
                    progressDialog.show();
                    progressDialog.resetProgress();
                    progressDialog.setProgress(0,0.00);
                }
            }

            // Left empty, like the other empty callbacks here; only task-level events drive the
            // UI.
            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockCount, int currentOffset, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progress(@NonNull DownloadTask task, long increaseBytes, @NonNull SpeedCalculator info) {
                if(showProgress&&progressDialog!=null&&totalLength!=-1){
                    String size= FileUtil.formatFileSize(totalLength);
                    // Example: 5 MB of 20 MB with getMax() 100 gives 0.25 and position 25. The
                    // size text loses its last character before parsing, so "12.5M" yields 12.5;
                    // any other shape makes parseDouble throw.
                    float percent=(float)increaseBytes/totalLength;
                    progressDialog.setProgress((int)(percent*progressDialog.getMax()),Double.parseDouble(size.substring(0,size.length()-1)));
                }else if(showProgress&&progressDialog!=null){
                    progressDialog.setIndeterminate(true);
                }
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, @NonNull SpeedCalculator blockInfo) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentOffset, @NonNull SpeedCalculator blockInfo) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull com.liulishuo.okdownload.core.cause.EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator model) {
                task.setTag((Object) null);
                // taskEnd runs for every end cause, so the flag is cleared here whatever the
                // outcome.
                downloading = false;
                // Only COMPLETED installs; cancel, error, any other cause or a null page goes to
                // the failure branch.
                if (page != null && cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                    // Dismissal is skipped when the activity is gone or finishing.
                    if (progressDialog != null && progressDialog.isShowing() && page.getActivity() != null && !page.getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // 下载完成进行安装
                    if (page.getContext() == null) {
                        return;
                    }

                    // Installs the file the task wrote, which is the versioned .apk path built in
                    // onClick.
                    FileUtil.installApk(page.getActivity(), task.getFile(), false);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // 提示下载失败
                    if (page != null) {
                        // The toast text is the file name followed by the download-error string.
                        ToastUtil.showShort(page.getContext(), task.getFilename() + page.getContext().getString(com.quaralia.baidumap.R.string.download_error));
                    }
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal clears the flag, so the next check can run.
        downloading = false;
    }

    /**
     * 是否显示下载进度条,默认不显示
     */
    public void setShowProgress(boolean showProgress) {
        // Must be set before the user confirms, because onClick builds the dialog only when this
        // is true.
        this.showProgress = showProgress;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
