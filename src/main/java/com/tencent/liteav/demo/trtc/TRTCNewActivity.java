/*
 * Incoming video-call screen. It shows the caller's name from the serialized "model" extra, loops
 * a ring tone, vibrates, and shows a camera preview once permissions allow it. The accept button
 * checks the room id and login id, then starts TRTCMainActivity with the call extras and closes
 * itself. The decline button, or a HOLD_OFF Integer posted on EventBus, also closes the screen.
 * onDestroy stops the tone, the vibration and the camera, and clears notifications.
 */
package com.tencent.liteav.demo.trtc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.tencent.liteav.demo.R;
import com.tencent.liteav.demo.trtc.bean.DLDTrtcBean;
import com.tencent.liteav.demo.trtc.utils.TrtcNotificationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Module:   TRTCNewActivity
 * <p>
 * Function: 视频通话某个号码的界面，显示昵称
 */
public class TRTCNewActivity extends Activity implements View.OnClickListener {
    /**
     * Integer value that onEvent treats as the other side hanging up. Any other Integer event is
     * ignored.
     */
    public static final int HOLD_OFF = 0x00101010;
    /**
     * Request code matched in onRequestPermissionsResult, so answers to other requests are ignored
     * there.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;
    private LinearLayout llHoldon;
    private LinearLayout llHoldoff;
    /**
     * Call data from the "model" extra. It is null when the extra is absent, which onClick reports
     * as bad user info.
     */
    private DLDTrtcBean.Title dldTrtcBean;
    private String loginid;
    private CameraView mCameraView;
    private MediaPlayer mMediaPlayer;
    private TrtcNotificationUtils notificationUtils;
    private Vibrator vibrator;
    /**
     * Raw string from the intent. startJoinRoomInternal parses it and falls back to 0.
     */
    private String sdkAppId;

    /**
     * @Method: checkPermission
     * @Description:
     * 动态获取内存存储、摄像头、录音权限
     */
    private boolean checkPermission() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Returns false once a request is issued. The user's answer arrives later in
            // onRequestPermissionsResult, which shows a toast for any denial and starts the
            // camera once the camera permission is granted.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }
    /**
     * @Method: playCallReceivedMusic
     * @Description:
     * 循环播放呼叫等待音乐
     */
    private void playCallReceivedMusic(Context context) {
        mMediaPlayer = MediaPlayer.create(context, R.raw.call);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion repeats the tone until stopSessionMusic releases the
                // player.
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.start();
    }
    private void startJoinRoom() {
        int roomId;
        try {
            // A null or non-numeric roomid throws here and is caught. The user gets a toast and no
            // call starts. For example, "1234" becomes 1234, while "abc" shows the toast.
            roomId = Integer.valueOf(dldTrtcBean.roomid);  //此处为房间号
        } catch (Exception e) {
            Toast.makeText(this, "请输入有效的房间号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The user id is the "loginid" extra; null or empty is rejected before navigation.
        String userId = loginid;

        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, "请输入有效的用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        startJoinRoomInternal(roomId, userId);
    }

    private void startJoinRoomInternal(int roomId, String userId) {
        //跳转至TRTC的通话界面
        Intent intent = new Intent(TRTCNewActivity.this, TRTCMainActivity.class);
        // A missing or non-numeric sdk_app_id leaves 0, which is still passed on.
        int sdkAppId = 0;
        try {
            sdkAppId = Integer.parseInt(TRTCNewActivity.this.sdkAppId);
        } catch (Exception e) {
        }
        intent.putExtra("sdk_app_id", sdkAppId);
        intent.putExtra("user_sig", dldTrtcBean.targetusersig);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", userId);
        intent.putExtra("app_scene", 0);
        intent.putExtra("custom_capture", false);
        startActivity(intent);
        // Finishing closes this ringing screen, and onDestroy then stops the tone and the
        // vibration.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Accept path. A null call object stops here. Otherwise a connecting toast shows before
        // startJoinRoom validates the ids, so the toast appears even when validation then fails.
        if (v == llHoldon) {
            if (dldTrtcBean == null) {
                Toast.makeText(this, "错误的用户信息", Toast.LENGTH_SHORT).show();
                return;
            }else {
                Toast.makeText(this, "正在连接，请稍后", Toast.LENGTH_SHORT).show();
            }
            startJoinRoom();
        } else if (v == llHoldoff) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first so onEvent can receive hang-up events for the whole life of the screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(TRTCNewActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_new_room);
        sdkAppId = getIntent().getStringExtra("sdk_app_id");
        loginid = getIntent().getStringExtra("loginid");
        dldTrtcBean= (DLDTrtcBean.Title) getIntent().getSerializableExtra("model");
        notificationUtils = TrtcNotificationUtils.getInstance(TRTCNewActivity.this);
        notificationUtils.clearAllNotifiication();
        llHoldon = findViewById(R.id.ll_hold_on);
        llHoldon.setOnClickListener(this);
        llHoldoff = findViewById(R.id.ll_hold_off);
        llHoldoff.setOnClickListener(this);
        TextView text = findViewById(R.id.tv_name);
        if (dldTrtcBean!=null){
            text.setText(dldTrtcBean.username);
        }
        mCameraView=findViewById(R.id.camera);
        mCameraView.setFacing(1);
        mCameraView.setAspectRatio(AspectRatio.of(4, 3));

        // The tone starts whether or not permissions are granted.
        playCallReceivedMusic(TRTCNewActivity.this);
        // The preview starts here only when every listed permission is already held. Otherwise
        // onRequestPermissionsResult starts it after the user answers.
        if (checkPermission()) {
            if (mCameraView!=null){
                mCameraView.start();
            }
        }
         vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // Cancels any vibration already running before the new pattern starts.
        vibrator.cancel();

        if (vibrator.hasVibrator()) {
            // The pattern waits 1000 ms, then vibrates for 2000 ms. Repeat index 1 keeps it going
            // from the second entry until onDestroy cancels it.
            long[] pattern = {1000,2000};
            vibrator.vibrate(pattern, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late hang-up events from reaching a screen that is being torn
        // down.
        EventBus.getDefault().unregister(TRTCNewActivity.this);
        super.onDestroy();
        stopSessionMusic();
        vibrator.cancel();
        if (mCameraView!=null){
            mCameraView.stop();
        }
        if (notificationUtils!=null) {
            notificationUtils.clearAllNotifiication();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer event) {
        // The Integer is unboxed and compared by value with HOLD_OFF.
        if (event == HOLD_OFF) {
            Toast.makeText(this,"对方已挂断",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            //有权限没有通过
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "用户没有允许需要的权限，使用可能会受到限制！", Toast.LENGTH_SHORT).show();
                }
            }
            // The preview needs only the camera; from API 33 the storage permissions are always
            // denied to this app.
            if (mCameraView != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mCameraView.start();
            }
        }
    }
    /**
     * 停止mediaplaer
     */
    public void stopSessionMusic() {
        // Returns early once the player has been released and nulled, so repeated calls do
        // nothing.
        if (mMediaPlayer == null)
            return;
        // Any exception from pause, stop or release is swallowed, and the steps after it are
        // skipped.
        try {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception ex) {
        }
    }
}
