/*
 * Collects feedback text and sends it through AppApi.sendFeedback when the user taps submit in the
 * title bar. The text is trimmed and must be non-empty. A loading indicator is shown while the
 * request runs. On success the observer thanks the user and closes the page; on failure it hides
 * the indicator and shows an error, leaving the text in place. Cancel closes the page without
 * sending.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.quaralia.app.api.AppApi;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

public class FeedbackActivity extends FrmBaseActivity {

    @BindView(com.quaralia.workplatform.dld.shanghai.R.id.et_content)
    EditText etContent;

    public static void go(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_feedback_activity);
        setTitle(getString(com.quaralia.workplatform.dld.shanghai.R.string.feedback_title));
        initView();
    }

    public void initView() {
        // The back arrow is replaced by a cancel text on the left and a submit text on the right,
        // handled by onNbLeft and onNbRight.
        pageControl.getNbBar().hideNbBack();
        getNbViewHolder().nbLeftText.setText(getString(R.string.cancel));
        getNbViewHolder().nbLeftText.setVisibility(View.VISIBLE);
        getNbViewHolder().nbRightTexts[0].setText(getString(R.string.submit));
        getNbViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        finish();
    }

    @Override
    public void onNbRight(View view, int type) {
        super.onNbRight(view, type);

        // Because of the trim, input of only spaces or line breaks counts as empty and gets the
        // empty-feedback toast instead of a request.
        String content = etContent.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            showLoading();
            AppApi.sendFeedback(content).compose(RetryTransformers
                    .defaultTransformer()).subscribe(new BaseDataObserver<JsonObject>() {
                @Override
                protected void handleData(JsonObject o) {
                    FeedbackActivity.this.hideLoading();
                    FeedbackActivity.this.toast(FeedbackActivity.this.getString(com.quaralia.workplatform.dld.shanghai.R.string.feedback_thanks));
                    FeedbackActivity.this.finish();
                }

                @Override
                protected void handleFailure(int errorCode, String msg, JsonObject o) {
                    FeedbackActivity.this.hideLoading();
                    // A failure without a message falls back to the generic submit-error string.
                    // The activity stays open so the user can submit again.
                    FeedbackActivity.this.pageControl.toast(TextUtils.isEmpty(msg) ? FeedbackActivity.this.getString(R.string.toast_submit_error) : msg);
                }
            });
        } else {
            toast(getString(com.quaralia.workplatform.dld.shanghai.R.string.feedback_is_empty));
        }
    }
}
