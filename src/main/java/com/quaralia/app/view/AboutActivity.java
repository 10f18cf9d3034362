package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.device.ModuleNavigator;
import com.quaralia.app.device.UpdateManager;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * about页面
 */

public class AboutActivity extends FrmBaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_tips)
    BadgeView tvBadge;
    @BindView(R.id.tv_noupdate)
    TextView tvNoupdate;
    @BindView(R.id.tv_provision)
    TextView tvProvision;
    @BindView(R.id.rl_updateLogs)
    RelativeLayout rlUpdateLogs;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;

    /**
     * Created on the first requestUpdate and reused afterwards; onDestroy sets it to null, so a
     * response that arrives after that is dropped.
     */
    private UpdateManager updateChecker;

    public static void go(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Replaces each %name% pair in the about_provision string with the string resource called
     * name, or with nothing when ResManager finds no such resource. For "See %a%." the pair runs
     * from index 4 to 6 and is cut out whole, both % included, then replaced by the text of
     * resource a. Each scan restarts from the beginning. A lone % with no partner ends the loop,
     * and any exception returns the text as far as it has been replaced.
     */
    private String buildProvisionText() {
        String protocolModel = getString(R.string.about_provision);
        if (TextUtils.isEmpty(protocolModel)) {
            return "";
        }
        StringBuilder content = new StringBuilder(protocolModel);
        try {
            int startPosition = content.indexOf("%");
            int endPosition = content.indexOf("%", startPosition + 1);
            while (startPosition > -1 && endPosition > startPosition) {
                String provisionProperty = content.substring(startPosition + 1, endPosition);

                int resId = ResManager.getStringInt(provisionProperty);
                String str = resId == 0 ? "" : getString(resId);

                content.replace(startPosition, endPosition + 1, str);

                startPosition = content.indexOf("%");
                endPosition = content.indexOf("%", startPosition + 1);
            }
        } catch (Exception e) {
        }
        return content.toString();
    }

    /**
     * With isSilence true there is no loading indicator, no no-update tip and no dialog; only the
     * badge and the label change. Nothing is requested while the manager reports a download in
     * progress.
     */
    private void requestUpdate(boolean isSilence) {
        if (pageControl != null && updateChecker == null) {
            updateChecker = new UpdateManager(pageControl);
            updateChecker.setForceCheck(true);
            updateChecker.setShowProgress(true);
        }
        updateChecker.setShowNoUpdateTip(!isSilence);
        if (!updateChecker.isDownloading()) {
            if (!isSilence) {
                showLoading(getString(R.string.about_checkupdate));
            }
            updateChecker.checkUpdateWithCallback(new ResponseCallback<UpdateBean>() {
                @Override
                public void onResponse(UpdateBean response) {
                    hideLoading();
                    // The activity may have been destroyed while the request ran; onDestroy nulls
                    // updateChecker, which stops the handling here.
                    if (updateChecker == null) {
                        return;
                    }
                    if (updateChecker.hasNewVersion()) {
                        tvBadge.setVisibility(View.VISIBLE);
                        tvNoupdate.setVisibility(View.GONE);
                    } else {
                        tvBadge.setVisibility(View.GONE);
                        tvNoupdate.setVisibility(View.VISIBLE);
                    }
                    if (!isSilence) {
                        updateChecker.showUpdateDialog();
                    }
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject errorData) {
                    // Same guard on the failure path, since onDestroy nulls pageControl.
                    if (pageControl != null) {
                        hideLoading();
                        pageControl.showToast(errorMessage);
                    }
                }
            });
        }
    }

    @OnClick({R.id.rl_update})
    public void checkUpdate() {
        requestUpdate(false);
    }

    @OnClick({R.id.rl_privacy})
    public void goPrivacy() {
        // A cached "privacy_url" wins; otherwise the page bundled in the app's assets is opened.
        String url = !TextUtils.isEmpty(CacheUtil.getValue("privacy_url")) ?
                CacheUtil.getValue("privacy_url") :
                "file:///android_asset/conceal.html";
        new ModuleNavigator(pageControl).openUrl(url, false);
    }

    @OnClick({R.id.rl_updateLogs})
    public void goShowUpdateLogs() {
        String url = AppUrls.getVersionUpdateUrl();
        new ModuleNavigator(pageControl).openUrl(url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_about_activity);
        setTitle(getString(R.string.about_title));

        tvVersion.setText("V1.0.0");
        tvProvision.setText(buildProvisionText());

        tvBadge.initStyle();

        // Runs silently, so opening the screen shows no dialog and no no-update tip, though a
        // failure still shows its toast.
        requestUpdate(true);
        Calendar date = Calendar.getInstance();
        String year = String.valueOf(date.get(Calendar.YEAR));
        String cyrightTxt = String.format(getString(R.string.about_copyright), year);
        tvCopyright.setText(cyrightTxt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending counter reset so no message is delivered for a destroyed activity.
        if (clearHandler != null) {
            clearHandler.removeCallbacksAndMessages(null);
            clearHandler = null;
        }
        if (updateChecker != null) {
            // Detached and then dropped, so a late update callback sees null and returns early.
            updateChecker.detach();
            updateChecker = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    // 记录连续点击图标的次数
    private int debugClickCount = 0;
    /**
     * Any message it receives resets the tap counter to 0. Built without a Looper argument, it
     * handles messages on the thread that created the activity.
     */
    private Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            debugClickCount = 0;
        }
    };

    @OnClick({R.id.iv_icon})
    public void showDebug() {
        // Each tap cancels the pending reset and schedules a new one a second later, so taps must
        // come less than a second apart to keep counting. The count is read before it is
        // incremented: taps one to nine raise it to 9, and the tenth sees 9 and opens
        // ConfigActivity. Further quick taps push it past 9 and open nothing until a pause resets
        // it.
        clearHandler.removeMessages(0);
        clearHandler.sendEmptyMessageDelayed(0, 1000);
        if (debugClickCount == 9) {
            ConfigActivity.go(getContext());
        }
        debugClickCount++;
    }

}
