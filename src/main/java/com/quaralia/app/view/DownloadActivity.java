/*
 * Shows one file download: its name, size, type icon, a progress bar and buttons to start, pause,
 * open or forward the file. The static go methods pack the URL and options into the launching
 * Intent. onCreate builds the initial view, subscribes to EventBus and creates a DownloadPresenter
 * that gets this activity as its TrackingService view. User actions flow out to the presenter
 * through the button listeners. State changes come back through the show methods, which the
 * presenter can call and which onReceiveMsg also calls for 4101 MessageEvents whose URL matches
 * this page.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.quaralia.app.contact.LifecycleView;
import com.quaralia.app.contact.TrackingService;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.baidumap.R;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quaralia.core.app.StringUtil;
import com.quaralia.core.receiver.MessageEvent;

/**
 * @描述 下载页面
 */
public class DownloadActivity extends FrmBaseActivity implements TrackingService {
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.iv_download_filetype)
    ImageView  ivFileType;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_download_filename)
    TextView   tvFileName;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_download_filesize)
    TextView   tvFileSize;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_download_status)
    TextView   tvDownloadStatus;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.tv_download_percent)
    TextView   tvDownloadPercent;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.pb_download_progress)
    ProgressBar pb;

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.niv_download_stop)
    NbImageView nivStop;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.ntv_download_start)
    Button      ntvStart;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.ntv_download_open)
    Button      ntvOpen;
    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.ntv_download_transpond)
    Button      ntvTranspond;
    /**
     * Typed as LifecycleView but built as a DownloadPresenter in onCreate. The click listeners
     * read this field only when clicked, so it only needs to be set before the first click, not
     * before initView.
     */
    private LifecycleView presenter;

    /**
     * Shorthand for the full overload with isPreview set to true.
     */
    public static void go(Context context, String url, String filename, String filetype, boolean reDownloaded, boolean openAfterComplete, boolean defaultStart) {
        go(context, url, filename, filetype, reDownloaded, openAfterComplete, defaultStart, true);
    }

    /**
     * Every argument goes into the Intent as an extra under the key shown. In this class only
     * "url" is read back, in onReceiveMsg, to match progress events to this page. For example, two
     * pages opened for different URLs each ignore the other's events.
     */
    public static void go(Context context, String url, String filename, String filetype, boolean reDownloaded, boolean openAfterComplete, boolean defaultStart, boolean isPreview) {
        Intent it = new Intent(context, DownloadActivity.class);
        it.putExtra("url", url);
        it.putExtra("filename", filename);
        it.putExtra("type", filetype);
        it.putExtra("reDownloaded", reDownloaded);
        it.putExtra("openAfterComplete", openAfterComplete);
        it.putExtra("defaultStart", defaultStart);
        it.putExtra("isPreview", isPreview);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_download_activity);
        // Registering before presenter.start means any 4101 event posted from then on reaches
        // onReceiveMsg. It is paired with the unregister in onDestroy; without that, EventBus
        // would keep delivering to a finished activity.
        EventBus.getDefault().register(this);
        initView();

        // The presenter gets the page control and this activity. start is called only after
        // initView, so the views the show methods touch are already in their initial state.
        presenter = new DownloadPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This runs after unregistering, so onReceiveMsg can no longer call into the page once the
        // presenter is torn down.
        presenter.onDestroy();
    }

    /**
     * Runs on the main thread because every branch updates views. Only events whose "url" equals
     * this page's Intent URL are handled. State 1 means progress, 3 completed, and 2 or 0 stopped.
     * Any other value, including the -1 fallback for a missing state, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // 4101: download progress event
        if (4101 == msg.type) {
            String url = msg.data.get("url") == null ? "" : msg.data.get("url").toString();
            String curUrl = getIntent().getStringExtra("url");
            if (TextUtils.equals(curUrl, url)) {
                int state = StringUtil.toIntOrDefault(msg.data.get("state"), -1);
                if (state == 1) {
                    int sofar = StringUtil.toIntOrDefault(msg.data.get("sofar"), 0);
                    // A missing total falls back to 1, not 0, so showProgress does not divide by
                    // zero.
                    int total = StringUtil.toIntOrDefault(msg.data.get("total"), 1);
                    Object speed = msg.data.get("speed");
                    String speedVal = (speed == null) ? "" : speed.toString();

                    // showDownloading runs on every progress event, so the page returns to the
                    // downloading layout even if it was last showing the stopped state.
                    showDownloading();
                    showProgress(sofar, total, speedVal);
                } else if (state == 3) {
                    showCompleted();
                } else if (state == 2 || state == 0) {
                    showStopped();
                }
            }
        }
    }

    /**
     * Initial state: only the start button is visible. Each button hands its click to the
     * presenter. Views change only when the presenter or a 4101 event calls showDownloading,
     * showStopped, showCompleted or showProgress.
     */
    public void initView() {
        tvDownloadStatus.setText("");
        pb.setVisibility(View.GONE);
        nivStop.setVisibility(View.GONE);
        ntvOpen.setVisibility(View.GONE);
        ntvTranspond.setVisibility(View.GONE);
        ntvStart.setVisibility(View.VISIBLE);
        // This text stays until the first showProgress replaces it with the continue text.
        ntvStart.setText(getString(R.string.download_start));

        ntvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startDownload();
            }
        });
        nivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pause();
            }
        });
        ntvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFile();
            }
        });
        ntvTranspond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendToChat();
            }
        });
    }

    @Override
    public void showFileInfo(String filename, String fileSize) {
        // A null or empty name falls back to the generic title and the unknown label. A non-empty
        // name is used for both the title and the name row.
        if (TextUtils.isEmpty(filename)) {
            setTitle(getString(R.string.download_title));
            tvFileName.setText(getString(R.string.unknown));
        } else {
            setTitle(filename);
            tvFileName.setText(filename);
        }
        // An empty size leaves whatever tvFileSize already shows, such as a size set earlier by
        // showProgress.
        if (!TextUtils.isEmpty(fileSize)) {
            tvFileSize.setText(fileSize);
        }
        // A result of 0 is not a valid resource id, so the default image is used instead.
        int resID = FileUtil.getFileTypeIcon(this, filename);
        resID = (resID == 0) ? R.drawable.img_default : resID;
        ivFileType.setImageResource(resID);
    }

    @Override
    public void showProgress(long sofar, long total, String speed) {
        // Float division keeps the fraction that long division would drop. With sofar 512, total
        // 2048 and a max of 100, 512/2048f is 0.25 and times 100 gives 25, whereas 512/2048 in
        // long arithmetic gives 0.
        pb.setProgress((int) (sofar / (float) total * pb.getMax()));
        // The size row is overwritten with the formatted total on every update, replacing any size
        // given to showFileInfo.
        tvFileSize.setText(FileUtil.formatFileSize(total));
        String progress = "(" + FileUtil.formatFileSize(sofar) + "/" + FileUtil.formatFileSize(total) + ")";
        tvDownloadPercent.setText(progress);
        // The start button shows the "continue" text with the same progress, so after
        // showStopped() it offers to resume from that point.
        ntvStart.setText(String.format(getString(com.quaralia.workplatform.dld.shanghai.R.string.download_continue), progress));
    }

    @Override
    public void showDownloading() {
        // Only the progress bar and the stop control are shown; start, open and forward are
        // hidden, so stopping is the one action on screen while downloading.
        tvDownloadStatus.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.download_downloading));
        pb.setVisibility(View.VISIBLE);
        nivStop.setVisibility(View.VISIBLE);
        ntvOpen.setVisibility(View.GONE);
        ntvTranspond.setVisibility(View.GONE);
        ntvStart.setVisibility(View.GONE);
    }

    @Override
    public void showStopped() {
        // Clears the status and percent text but keeps the start button's text, which after any
        // progress update reads as continue with the last progress.
        tvDownloadStatus.setText("");
        tvDownloadPercent.setText("");
        pb.setVisibility(View.GONE);
        nivStop.setVisibility(View.GONE);
        ntvOpen.setVisibility(View.GONE);
        ntvTranspond.setVisibility(View.GONE);
        ntvStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCompleted() {
        // The bar is set to full before it is hidden. If showDownloading makes it visible again,
        // it shows that full value until the next showProgress.
        pb.setProgress(pb.getMax());
        tvDownloadStatus.setText(getString(com.quaralia.workplatform.dld.shanghai.R.string.download_openremind));
        tvDownloadPercent.setText("");
        pb.setVisibility(View.GONE);
        nivStop.setVisibility(View.GONE);
        ntvOpen.setVisibility(View.VISIBLE);
        // The forward button appears only when the ccim module is enabled. Otherwise it keeps the
        // GONE state that initView, showDownloading and showStopped all set.
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            ntvTranspond.setVisibility(View.VISIBLE);
        }
        ntvStart.setVisibility(View.GONE);
    }
}
