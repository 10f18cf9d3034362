/*
 * Imitates the recognizer dialog with no speech engine: the user types the words, OK dismisses and
 * delivers them as one final result in the SDK's JSON form, with punctuation stripped when
 * "asr_ptt" is "0", and cancel reports error code 1. The init listener is told 0 at once, and
 * other parameters are kept but ignored.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech SDK's recognizer dialog: the real SDK and its speech engine are
 * not served. A plain dialog where the words are typed; OK hands them to the listener as one last
 * result in the SDK's JSON form, cancel reports an error. "asr_ptt" "0" drops punctuation.
 */
public class RecognizerDialog extends Dialog {
    private static final int ERROR_CANCELED = 1;
    private final Map<String, String> parameters = new HashMap<>();
    private final EditText input;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        input = new EditText(context);
        // the callers hide this view (the feedback link)
        TextView link = new TextView(context);
        link.setTag("textlink");
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                deliver();
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(ok);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        root.addView(link);
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_CANCELED, "canceled"));
                }
            }
        });
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    private void deliver() {
        String text = input.getText().toString();
        if ("0".equals(parameters.get("asr_ptt"))) {
            text = text.replaceAll("\\p{P}", "");
        }
        if (listener != null) {
            listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}"), true);
        }
    }
}
