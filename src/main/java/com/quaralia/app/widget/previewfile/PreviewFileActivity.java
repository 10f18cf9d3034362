/*
 * Opens a web-based file preview page on top of EJSWebLoader and turns the navigation bar's first
 * right-hand text into a download or close button. The static go method puts the page URL and
 * orientation into an EJSBean. It adds that bean, the file name, the download URL and an isfromejs
 * flag to the launch Intent. initBean later reads the name, URL and flag back, taking a saved
 * instance state entry over the Intent when one exists. onResume then uses those values when it
 * sets up the button.
 */
package com.quaralia.app.widget.previewfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.quaralia.app.view.DownloadActivity;
import com.quaralia.core.app.StringUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.workplatform.dld.shanghai.R;

public class PreviewFileActivity extends EJSWebLoader {
    private String tag = "PreviewFileActivity";
    private String fileName, downloadUrl;
    /**
     * Stays false when neither saved state nor the Intent carries isfromejs, so the right button
     * then closes the page instead of starting a download.
     */
    private boolean isFromEjs = false;

    public static void go(Context context, String bddUrl, String fileName, String downLoadUrl, String orientation,
                          boolean isFromEjs) {
        int orientationInt;

        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = bddUrl;
        // An orientation of "-1" maps to 2; any other string is converted by StringUtil.toInt.
        if ("-1".equals(orientation)) {
            orientationInt = 2;
        } else {
            orientationInt = StringUtil.toInt(orientation);
        }
        ejsBean.orientation = orientationInt;
        Intent intent = new Intent(context, PreviewFileActivity.class);
        intent.putExtra("filename", fileName);
        intent.putExtra("downloadurl", downLoadUrl);
        // The orientation is sent twice: as its own extra and inside the serialized bean.
        intent.putExtra("orientation", ejsBean.orientation);
        intent.putExtra("bean", ejsBean);
        intent.putExtra("isfromejs", isFromEjs);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is set up while the base class's fragment is null. Otherwise, on every resume,
        // the first right text gets its label, is made visible and gets a new click listener,
        // which replaces the previous one.
        EJSFragment ejsFragment = fragment;
        if (ejsFragment != null) {
            ejsFragment.getPageControl().getNavBar().getViewHolder().rightTexts[0]
                    .setText(getString(R.string.preview_right_btn));
            fragment.getPageControl().getNavBar().getViewHolder().rightTexts[0].setVisibility(View.VISIBLE);
            fragment.getPageControl().getNavBar().getViewHolder().rightTexts[0]
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With isFromEjs the button passes downloadUrl and fileName to
                    // DownloadActivity; otherwise it only closes the preview.
                    if (isFromEjs) {
                        DownloadActivity.go(PreviewFileActivity.this, downloadUrl, fileName, "", true,
                                false,
                                false, false);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initBean(Bundle savedInstanceState) {
        super.initBean(savedInstanceState);
        // Each of the three values comes from saved state first and from the launch Intent only
        // when saved state lacks the key. String.valueOf turns a null value into the text "null",
        // not a null reference.
        if (savedInstanceState != null && savedInstanceState.containsKey("filename")) {
            fileName = String.valueOf(savedInstanceState.getSerializable("filename"));
        } else {
            if (getIntent().hasExtra("filename")) {
                fileName = String.valueOf(getIntent().getSerializableExtra("filename"));
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("downloadurl")) {
            downloadUrl = String.valueOf(savedInstanceState.getSerializable("downloadurl"));
        } else {
            if (getIntent().hasExtra("downloadurl")) {
                downloadUrl = String.valueOf(getIntent().getSerializableExtra("downloadurl"));
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("isfromejs")) {
            // The stored Serializable is cast to Boolean and unboxed into the primitive field.
            isFromEjs = (Boolean) savedInstanceState.getSerializable("isfromejs");
        } else {
            if (getIntent().hasExtra("isfromejs")) {
                isFromEjs = (Boolean) getIntent().getSerializableExtra("isfromejs");
            }
        }
    }
}
