/*
 * A title-less dialog for a download, showing an icon, a message, a progress bar, a percentage
 * label and a size label. The constructor finds each view once, and the setters write to them.
 * setProgress takes the bar out of indeterminate mode and fills both labels; resetProgress clears
 * them.
 */
package com.quaralia.ui.widget.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.ui.R;

/**
 * 下载进度框：图标、提示、进度条，以及已下载的百分比和文件大小
 */
public class DownloadProgressDialog extends Dialog {
    private final ImageView iconView;
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final TextView percentView;
    private final TextView sizeView;

    public DownloadProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; the window then has no title bar above the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frm_download_progress_dialog);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = (TextView) findViewById(R.id.tv_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        percentView = (TextView) findViewById(R.id.tv_percent);
        sizeView = (TextView) findViewById(R.id.tv_size);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    /**
     * totalSize is the file's size in MB.
     */
    public void setProgress(int progress, double totalSize) {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progress);
        // Integer arithmetic on the bar's max: 30 of 200 gives 30 * 100 / 200 = 15, and 1 of 3
        // gives 33, since the remainder is dropped.
        percentView.setText(getContext().getString(R.string.download_progress_percent, progress * 100 / getMax()));
        sizeView.setText(getContext().getString(R.string.download_progress_size, totalSize));
    }

    public void resetProgress() {
        // Leaves the indeterminate flag as it was; only setProgress or setIndeterminate change it.
        progressBar.setProgress(0);
        percentView.setText("");
        sizeView.setText("");
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }
}
