/*
 * Shows and stores the current user's push-notification preferences, keyed in CacheUtil by the
 * user's guid as one code string: "-1" for off, "0" for silent, "1" for sound only, "2" for
 * vibration only, or "3" for both. initView turns the stored code back into switch states and
 * attaches this activity as listener only afterwards, so restoring the state does not write it
 * back. Every switch change, including per-type rows from the message-type list, goes to
 * onCheckedChanged. That method either forwards a no-disturb change to the presenter, stores the
 * separate classic-display flag, or recomputes the mode in saveSettings. Message-type rows
 * delivered to onItems fill the RecyclerView.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.contact.ItemsListener;
import com.quaralia.app.contact.ResultView;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.presenter.ItemSwitchPresenter;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.common.UserSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.List;
import java.util.Map;

public class NotificationSettingActivity extends FrmBaseActivity implements ItemsListener,
        SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.tb_notification)
    SwitchButton tbOpen;  //消息提醒
    @BindView(R.id.tb_voice)
    SwitchButton tbVoice;
    @BindView(R.id.tb_vibrate)
    SwitchButton tbVibrate;
    @BindView(R.id.ll_set)
    View llSet;
    @BindView(R.id.ll_msg_type)
    LinearLayout llMsgType;
    @BindView(R.id.rv_msg_type)
    RecyclerView rvMsgType;
    @BindView(R.id.switch_classic)
    SwitchButton switchClassic;
    /**
     * Built in onCreate before initView runs, because initView may already call loadMessageTypes
     * on it.
     */
    private ResultView presenter;
    /**
     * Created on the first onItems call and reused after that.
     */
    private MessageTypeAdapter messageTypeAdapter;

    public static void go(Context context) {
        Intent intent = new Intent(context, NotificationSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the mode code from the three switches and stores it under the user's guid. For
     * example, with notifications on, sound on and vibration off, the code is "1". With both on,
     * it falls to the last branch and gives "3". Turning notifications off stores "-1" and hides
     * the sound and vibration section and the message-type list. Turning them on reloads the
     * message types.
     */
    private void saveSettings() {
        String notificationSetting = "";
        if (tbOpen.isChecked()) {
            presenter.loadMessageTypes();
            llSet.setVisibility(View.VISIBLE);
            if (tbVoice.isChecked() && !tbVibrate.isChecked()) {
                //声音
                notificationSetting = "1";
            } else if (!tbVoice.isChecked() && tbVibrate.isChecked()) {
                //震动
                notificationSetting = "2";
            } else if (!tbVoice.isChecked() && !tbVibrate.isChecked()) {
                notificationSetting = "0";
            } else {
                //默认
                notificationSetting = "3";
            }

        } else {
            llSet.setVisibility(View.GONE);
            llMsgType.setVisibility(View.GONE);
            //不接受推送
            notificationSetting = "-1";
        }
        String userid = UserSession.getUserGuid();
        CacheUtil.put(userid, notificationSetting);
    }

    @Override
    public void onCheckedChanged(SwitchButton checkBox, boolean isChecked) {
        // This id belongs to rows of the message-type adapter, not to this layout. The row's tag
        // must hold an Integer, which is unboxed and passed to the presenter with the new state.
        if (checkBox.getId() == R.id.tb_msg_nodisturb) {
            presenter.setNoDisturb(checkBox.isChecked(), (int) checkBox.getTag());
        } else if (checkBox.getId() == R.id.switch_classic) {
            // The flag is stored inverted: checked is "0" and unchecked is "1". initView reads it
            // back the same way.
            if (isChecked) {
                CacheUtil.put(AppUrls.classicKey, "0");
            } else {
                CacheUtil.put(AppUrls.classicKey, "1");
            }
        } else {
            // Switching notifications on always re-enables both sound and vibration, so the next
            // saved code is "3".
            if (tbOpen.isChecked() && checkBox.getId() == R.id.tb_notification) {
                tbVoice.setChecked(true);
                tbVibrate.setChecked(true);
            }
            saveSettings();
        }

    }

    public void initView() {
        String userid = UserSession.getUserGuid();
        // A missing or empty value matches none of the codes below, so a first run shows
        // everything enabled, the same as "3".
        String notificationSetting = CacheUtil.get(userid);  //推送模式
        if ("-1".equals(notificationSetting)) {
            llSet.setVisibility(View.GONE);
            tbOpen.setChecked(false);
        } else if ("0".equals(notificationSetting)) {
            llSet.setVisibility(View.VISIBLE);
            tbOpen.setChecked(true);
            tbVoice.setChecked(false);
            tbVibrate.setChecked(false);
        } else if ("1".equals(notificationSetting)) {
            llSet.setVisibility(View.VISIBLE);
            tbOpen.setChecked(true);
            tbVoice.setChecked(true);
            tbVibrate.setChecked(false);
        } else if ("2".equals(notificationSetting)) {
            llSet.setVisibility(View.VISIBLE);
            tbOpen.setChecked(true);
            tbVoice.setChecked(false);
            tbVibrate.setChecked(true);
        } else {
            llSet.setVisibility(View.VISIBLE);
            tbOpen.setChecked(true);
            tbVoice.setChecked(true);
            tbVibrate.setChecked(true);
        }


        String classicCache = CacheUtil.get(AppUrls.classicKey);
        // With no cached value, the default comes from the message_show string resource. The
        // switch is checked only if that value is "0".
        classicCache = TextUtils.isEmpty(classicCache) ? getString(com.quaralia.baidumap.R.string.message_show) : classicCache;
        switchClassic.setChecked("0".equals(classicCache));

        // The message types are skipped only when notifications are explicitly off.
        if (!"-1".equals(notificationSetting)) {
            presenter.loadMessageTypes();
        }
        tbOpen.setOnCheckedChangeListener(this);
        tbVoice.setOnCheckedChangeListener(this);
        tbVibrate.setOnCheckedChangeListener(this);
        switchClassic.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_notificationset_activity);
        setTitle(getString(R.string.set_notification));
        presenter = new ItemSwitchPresenter(this, pageControl);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onItems(List<Map<String, Object>> result) {
        // Later calls only notify the adapter, which keeps the list it was given on the first
        // call. The adapter reports row switch changes back to onCheckedChanged.
        if (llMsgType.getVisibility() != View.VISIBLE) {
            llMsgType.setVisibility(View.VISIBLE);
        }
        if (null == messageTypeAdapter) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvMsgType.setLayoutManager(layoutManager);
            messageTypeAdapter = new MessageTypeAdapter(this, result);
            messageTypeAdapter.setOnCheckedChangeListener(this);
            rvMsgType.setAdapter(messageTypeAdapter);
        } else {
            messageTypeAdapter.notifyDataSetChanged();
        }
    }
}
