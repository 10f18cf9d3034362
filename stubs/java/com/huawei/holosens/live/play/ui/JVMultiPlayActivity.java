package com.huawei.holosens.live.play.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.holobase.bean.PlayBean;

/**
 * Stand-in for the Huawei Holosens SDK's multi-window video player screen: the real SDK and its
 * player are not served. A plain screen that lists the channels it was given ("PLAY_BEAN_LIST",
 * "select_no").
 */
public class JVMultiPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayBean[] beans = new Gson().fromJson(getIntent().getStringExtra("PLAY_BEAN_LIST"), PlayBean[].class);
        StringBuilder sb = new StringBuilder("select_no: ").append(getIntent().getStringExtra("select_no"));
        if (beans != null) {
            for (PlayBean bean : beans) {
                sb.append('\n').append(bean.channelName).append(" (").append(bean.deviceId).append('/').append(bean.channelId)
                        .append(", ").append(bean.accessProtocol).append(", ").append(bean.channelState == 1 ? "ONLINE" : "OFFLINE").append(')');
            }
        }
        TextView text = new TextView(this);
        text.setText(sb);
        setContentView(text);
    }
}
