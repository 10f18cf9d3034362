/*
 * Ties DLDMainService to this main screen's lifetime: the service starts once storage and location
 * permissions are held, either at creation or after the permission request, and is closed in
 * onDestroy. It also listens on the default EventBus for the string "DLDMainService" and answers
 * it with a single dialog that offers the system location settings.
 */
package com.quaralia.dld.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quaralia.app.view.MainActivity;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.dld.service.DLDMainService;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DLDMainActivity extends MainActivity
{


    /**
     * Storage plus fine and coarse location, requested together when hasPermissions reports them
     * missing.
     */
    public final String[] PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered after super.onDestroy, so onEvent
        // stays active across the whole life of the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (!PermissionHelper.hasPermissions(getContext(), PERMISSIONS)) {
            PermissionHelper.requestPermissions(this, PERMISSIONS, PermissionHelper.REQUEST_CODE);
        }
        else {
            DLDMainService.startMainService(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The service's lifetime ends with this activity.
        DLDMainService.closeMainService(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // The service starts only for this request code and only when the helper's check
            // passes; otherwise it stays stopped until a later onCreate finds the permissions
            // held.
            if (PermissionHelper.hasPermissions(this, PermissionHelper.PERMISSION_LIST)) {
                DLDMainService.startMainService(this);
            }
        }
    }

    /**
     * Keeps repeated events from stacking dialogs; both button handlers reset it.
     */
    boolean isShowDialog = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String result) {
        if (TextUtils.equals("DLDMainService", result)) {
            if (!isShowDialog) {
                isShowDialog = true;
                // Shown on the activity ImageOptions reports as top of the stack, which need not
                // be this one.
                DialogUtil.showConfirmDialog(
                        ImageOptions.getApplication().getStackTopActivity(),
                        getString(R.string.tip),
                        getString(R.string.open_gps_tip),
                        true,
                        "知道了",
                        "",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // First button: closes the dialog and opens the system location
                                // settings screen.
                                dialogInterface.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                isShowDialog = false;
                            }
                        },
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Second button only closes the dialog.
                                dialogInterface.dismiss();
                                isShowDialog = false;
                            }
                        }
                );
            }
        }
    }
}
