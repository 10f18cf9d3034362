/*
 * Creates its own LocationService with one listener, starts it in onCreate and tears it down in
 * onDestroy. Each callback overwrites the last known location and shows either its coordinates or
 * a failure text. The right button returns the latest location and does nothing while that
 * location is null.
 */
package com.quaralia.baidumap.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quaralia.baidumap.R;
import com.quaralia.baidumap.utils.LocationService;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * 地图选点页：显示当前定位，点右上角按钮把位置（latitude、longitude、address、time）作为结果返回。
 * 标题和按钮文字取自 PAGE_TITLE、RIGHT_TEXT。
 */
public class BaiduMapView extends FrmBaseActivity {
    private LocationService locationService;
    private BDLocation location;
    private TextView tvLocation;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix replaces the previous one, so the result is always the newest. A null fix
            // clears it, so the button does nothing until a new fix arrives.
            location = bdLocation;
            tvLocation.setText(bdLocation == null ? getString(R.string.baidumap_location_fail)
                    : bdLocation.getLatitude() + ", " + bdLocation.getLongitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.baidumap_view);
        // Must be found before start below, because start can call the listener synchronously with
        // null.
        tvLocation = findViewById(R.id.tv_map_location);
        String title = getIntent().getStringExtra("PAGE_TITLE");
        pageControl.getNbBar().setNbTitle(TextUtils.isEmpty(title) ? getString(R.string.baidumap_title) : title);
        String rightText = getIntent().getStringExtra("RIGHT_TEXT");
        pageControl.getNbBar().getViewHolder().rightTexts[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().rightTexts[0].setText(TextUtils.isEmpty(rightText) ? getString(R.string.baidumap_select) : rightText);
        locationService = new LocationService(this);
        locationService.registerListener(listener);
        locationService.start();
    }

    @Override
    public void onNbRight(View v, int index) {
        // No fix yet, or the last one failed: stay on the page without a result.
        if (location == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitude", location.getLatitude());
        data.putExtra("longitude", location.getLongitude());
        data.putExtra("address", location.getAddrStr());
        data.putExtra("time", location.getTime());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering already removes this listener's updates; stop then covers any other
        // listener still registered.
        locationService.unregisterListener(listener);
        locationService.stop();
        super.onDestroy();
    }
}
