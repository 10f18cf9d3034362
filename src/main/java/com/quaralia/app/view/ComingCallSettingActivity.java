/*
 * Settings screen for the incoming-call popup: a switch whose state is stored under the
 * coming-call cache key as "1" or "0", a label with the last organization sync time, and a row
 * that runs a full organization sync through the plugin manager. Turning the switch on needs
 * overlay permission; checkOverlayPermission sends the user to system settings with request code
 * 0, and onActivityResult then either reverts the switch or saves "1". openFileEnabled mirrors the
 * stored value so the switch listener can skip changes that match it. clickSwitch refuses to
 * toggle until a sync time is shown.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.core.cache.CacheKeys;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 来电弹窗设置页；
 */
public class ComingCallSettingActivity extends FrmBaseActivity {

    /**
     * clickSwitch flips this switch when tb_btn is tapped; its change listener is what persists
     * the new state.
     */
    @BindView(R.id.tb)
    SwitchButton tbOpenFile;
    @BindView(R.id.tv_syn_time)
    TextView tvSynTime;
    private String lastSynTime; //上次同步时间
    /**
     * Mirrors the stored state; the listener compares against it to tell real changes from
     * setChecked calls that match what is already saved.
     */
    private boolean openFileEnabled;

    public static void go(Context context) {
        Intent intent = new Intent(context, ComingCallSettingActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tb_btn)
    public void clickSwitch() {
        // An empty sync-time label means no sync has been recorded, so the setting cannot be
        // changed until one has.
        if (TextUtils.isEmpty(tvSynTime.getText().toString())) {
            toast(getString(R.string.coming_call_no_syn));
        } else {
            // Without overlay permission the request is made and the switch is left as it is; with
            // it, flipping the switch fires the listener that saves the change.
            if (!PermissionHelper.hasPermission(pageControl.getContext(), PermissionHelper.PERMISSION_OVERLAY)) {
                PermissionHelper.requestPermission(pageControl.getContext(), PermissionHelper.PERMISSION_OVERLAY, PermissionHelper.REQUEST_CODE);
            } else {
                tbOpenFile.setChecked(!tbOpenFile.isChecked());
            }

        }

    }

    public void initView() {
        setTitle(getString(R.string.coming_call_title));

        String openEnabled = CacheUtil.get(CacheKeys.getComingCallKey());
        // Only the exact string "1" enables the setting; null, "0" or any other value leaves it
        // off.
        if (TextUtils.equals("1", openEnabled)) {
            openFileEnabled = true;
        }
        // Set before the listener is attached, so the initial state is not written back to the
        // cache.
        tbOpenFile.setChecked(openFileEnabled);
        tbOpenFile.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Trace: the user turns the switch on without permission, so openFileEnabled stays
                // false; when onActivityResult then unchecks it, isChecked equals openFileEnabled
                // and nothing is stored.
                if (isChecked == openFileEnabled) {
                    return;
                }
                if (isChecked) {
                    // When permission is missing, checkOverlayPermission opens system settings and
                    // returns false; the switch stays checked and onActivityResult settles the
                    // outcome.
                    if (checkOverlayPermission()) {
                        openFileEnabled = true;
                        CacheUtil.put(CacheKeys.getComingCallKey(), "1");
                    }
                } else {
                    openFileEnabled = false;
                    CacheUtil.put(CacheKeys.getComingCallKey(), "0");
                }
            }
        });

        // Parsing and re-formatting puts the stored text into DEFAULT_DATE_TIME_PATTERN. An empty
        // cache leaves the label blank, which keeps clickSwitch refusing to toggle.
        String time = CacheUtil.get("key_lastSynTime"); //获取最后一次同步时间
        if (!TextUtils.isEmpty(time)) {
            lastSynTime = DateUtil.formatDate(DateUtil.parseDate(time, DateUtil.DEFAULT_DATE_TIME_PATTERN), DateUtil.DEFAULT_DATE_TIME_PATTERN);
            tvSynTime.setText(lastSynTime);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one checkOverlayPermission uses; canDrawOverlays exists from API
        // 23, and below that no such request is ever started.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Denied: unchecking matches the stored off state, so the listener returns early.
            // Granted: the switch is already checked, so the state is saved here directly.
            if (!Settings.canDrawOverlays(this)) {
                tbOpenFile.setChecked(false);
            } else {
                openFileEnabled = true;
                CacheUtil.put(CacheKeys.getComingCallKey(), "1");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView, which reads the bound views.
        setLayout(R.layout.wpl_comingcallset_activity);
        initView();
    }

    @OnClick(R.id.rl_syn_org)
    public void synOrg() {
        // Asks for confirmation first; on confirm it shows a loading dialog and asks the contact
        // plugin for a full organization sync, hiding the dialog in both callbacks.
        DialogUtil.show(pageControl.getContext(), pageControl.getContext().getString(com.quaralia.baidumap.R.string.prompt),
                pageControl.getContext().getString(R.string.org_syn_now), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading(getString(R.string.org_issyning));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("method", "synOrganization"); //全部同步需要传issynall参数
                        map.put("issynall", "1");
                        PluginManager.getInstance().request(pageControl.getContext(), "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject jsonResponse) {
                                hideLoading();
                                toast(getString(R.string.org_syn_success));

                                // The new time is read back from the cache, not from the response,
                                // then reformatted the same way initView does.
                                String time = CacheUtil.get("key_lastSynTime"); //获取最后一次同步时间
                                lastSynTime = DateUtil.formatDate(DateUtil.parseDate(time, DateUtil.DEFAULT_DATE_TIME_PATTERN), DateUtil.DEFAULT_DATE_TIME_PATTERN);
                                tvSynTime.setText(lastSynTime);
                            }

                            @Override
                            public void onFailure(int errorCode, @Nullable String msg, @Nullable JsonObject element) {
                                hideLoading();
                                // Shows the server's message when there is one, otherwise a
                                // generic failure string.
                                toast(TextUtils.isEmpty(msg) ? getString(R.string.org_syn_fail) : msg);
                            }
                        });
                    }
                }, null);

    }

    /**
     * 检查是否有悬浮框权限
     */
    public boolean checkOverlayPermission() {
        // Below API 23 there is no runtime check here, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //若未授权则请求权限
                toast(getString(R.string.coming_call_permission));
                // Opens the system overlay screen with request code 0; the result arrives in
                // onActivityResult, and returning false tells the switch listener not to save yet.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 0);
                return false;
            }
        }
        return true;
    }
}
