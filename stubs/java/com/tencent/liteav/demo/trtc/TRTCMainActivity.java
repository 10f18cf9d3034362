package com.tencent.liteav.demo.trtc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Tencent TRTC SDK's call screen: the real SDK and its audio/video engine are not
 * served. A plain screen that shows the room it was asked to join and hangs up on its button.
 */
public class TRTCMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("room " + getIntent().getIntExtra("room_id", 0) + ", user " + getIntent().getStringExtra("user_id")
                + ", sdk app " + getIntent().getIntExtra("sdk_app_id", 0));
        Button hangUp = new Button(this);
        hangUp.setText(android.R.string.cancel);
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text);
        root.addView(hangUp);
        setContentView(root);
    }
}
