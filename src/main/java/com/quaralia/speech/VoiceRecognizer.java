/*
 * Shows an iFlytek speech recognition dialog and delivers the recognised text to the caller's
 * callback. start replaces the dialog whenever a different Context arrives, builds it with the
 * shared initListener and dialogListener, and clears earlier partial results each time a dialog is
 * newly shown. Partial results are keyed by their "sn" value in an insertion-ordered map and
 * joined into one string. The final result, or an error, goes to the callback, after which
 * releaseSession drops the dialog, Context and callback so the next start builds a fresh dialog.
 */
package com.quaralia.speech;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One shared instance holds a single RecognizerDialog bound to the Context most recently passed to
 * start, until that recognition session ends.
 */
public class VoiceRecognizer {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static VoiceRecognizer instance;
    /**
     * Declared as HashMap but holds a LinkedHashMap, so iteration follows the order in which each
     * "sn" was first inserted.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();
    private ResponseCallback<JsonObject> callback;
    private RecognizerDialog dialog;
    private Context context;

    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            instance = new VoiceRecognizer();
        }
        return instance;
    }

    public void start(Context context, ResponseCallback<JsonObject> callback) {
        // A new Context discards the old dialog: its listener is detached first so it no longer
        // reports to dialogListener, then it is dismissed and dropped.
        if (context != this.context) {
            this.callback = null;
            if (dialog != null) {
                dialog.setListener(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            this.context = context;
        }
        this.callback = callback;
        if (dialog == null) {
            dialog = new RecognizerDialog(context, initListener); // 构造对象
            dialog.setParameter("asr_ptt", "0");// 去除标点符号
            dialog.setListener(dialogListener);// 设置监听
        }
        // Results are cleared only when a dialog is newly shown; calling start while it is already
        // showing just swaps in the new callback and keeps the text collected so far.
        if (!dialog.isShowing()) {
            results.clear();
            dialog.show();
        }

        ((TextView) dialog.getWindow().getDecorView().findViewWithTag("textlink")).setVisibility(View.GONE);// 去除问题反馈栏
    }

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero init code drops the dialog, so the next start constructs a new one, and
            // passes the code to the callback.
            if (code != 0) {
                dialog = null;
                callback.onFailure(code, "语言初始化失败，错误码：" + code, null);
            }
        }
    };

    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onError(SpeechError error) {
            callback.onFailure(error.getErrorCode(), error.getErrorDescription(), null);
            // Releasing after an error means a later start builds a new dialog rather than reusing
            // this callback.
            releaseSession();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            JsonObject result = new JsonObject();
            result.addProperty("voiceString", appendResult(recognizerResult).toString());
            // Every partial result is accumulated, but the callback receives the joined text only
            // on the last one (isLast true).
            if (callback != null && isLast) {
                callback.onResponse(result);
            }
            if (isLast) {
                releaseSession();
            }
        }
    };

    /**
     * results is kept here; it is emptied when the next dialog is shown.
     */
    private void releaseSession() {
        dialog = null;
        context = null;
        callback = null;
    }

    private StringBuilder appendResult(RecognizerResult recognizerResult) {
        String text = extractWords(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If the string is not valid JSON, sn stays null and the text is stored under the null
            // key, which LinkedHashMap permits.
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A repeated sn overwrites its earlier text in place: sn 1 -> "ab" and sn 2 -> "cd" give
        // "abcd", and a later sn 2 -> "ce" gives "abce".
        results.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        return resultBuffer;
    }

    /**
     * 提取字符串
     *
     * @param result
     * @return
     */
    private String extractWords(String result) {
        StringBuilder sb = new StringBuilder();
        try {
			/*
			 * { "sn":1, "ls":true, "bg":0, "ed":0, "ws":[ { "bg":0, "cw":[ {
			 * "sc":0.00, "w":"婉" } ] } }
			 */
            JSONTokener tokener = new JSONTokener(result);
            JSONObject object = new JSONObject(tokener);

            JSONArray words = object.getJSONArray("ws");

            // Only the first candidate in each "cw" array is used; any parsing error stops the
            // loop, and the words gathered so far are returned.
            for (int i = 0; i < words.length(); i++) {
                JSONObject temp = words.getJSONObject(i);
                JSONArray var = temp.getJSONArray("cw");
                JSONObject object2 = var.getJSONObject(0);

                sb.append(object2.getString("w"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
