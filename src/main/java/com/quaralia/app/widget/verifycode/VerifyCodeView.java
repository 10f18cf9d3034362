/*
 * Shows a six-box verification-code entry. A hidden EditText collects the characters, and a text
 * watcher copies them one per box, moves a separate blinking cursor view to the next empty box and
 * notifies an optional listener. The constructor inflates the layout, binds the boxes, starts the
 * blink timer and attaches the watcher. The cursor x-positions are filled in by a runnable posted
 * shortly afterwards, once the view has a measured width. The blink timer, the cursorHidden flag
 * and the cursorPositions array are shared by the constructor, the watcher and
 * onDetachedFromWindow.
 */
package com.quaralia.app.widget.verifycode;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.workplatform.dld.shanghai.R;

public class VerifyCodeView extends RelativeLayout {
    /**
     * Number of boxes; the constructor binds exactly six TextViews and the spacing formula divides
     * by six boxes, so this value and the layout go together.
     */
    private static int maxCodeLength = 6;
    private View cursorView;
    /**
     * True once the code is complete and the cursor has been hidden with its timer cancelled; the
     * watcher uses it to restart blinking once when text is deleted.
     */
    private boolean cursorHidden = false;
    private TextView[] codeTextViews;
    private EditText editText;
    private String editContent;
    private int inputLength;
    private InputCompleteListener inputCompleteListener;
    /**
     * Translation x of the cursor for each box, filled in by the posted runnable; all zero until
     * it runs.
     */
    private int[] cursorPositions;
    private CountDownTimer cursorBlinkTimer;

    public String getEditContent() {
        return editContent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless blink timer so its ticks no longer toggle the cursor after the view
        // leaves the window.
        cursorBlinkTimer.cancel();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        /**
         * 输入完成回调接口
         */
        void onComplete();

        /**
         * 删除验证码的还原操作
         */
        void onIncomplete();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = editText.getText().toString();
                inputLength = editContent.length();

                // Below six characters the cursor moves to box inputLength, which is a valid index
                // here; e.g. after two digits it goes to cursorPositions[2], the third box.
                if (inputLength < maxCodeLength) {
                    if (cursorHidden) {
                        // Coming back from a complete code: blinking restarts because the timer
                        // was cancelled when the last box filled.
                        cursorBlinkTimer.start();
                        cursorHidden = false;
                    }
                    cursorView.animate().translationX(cursorPositions[inputLength]).setDuration(0).start();
                } else {
                    // 输入完毕，隐藏光标
                    cursorBlinkTimer.cancel();
                    cursorView.setVisibility(View.GONE);
                    cursorHidden = true;
                }

                // Fires on every change, not only on transitions: each edit under six characters
                // calls onIncomplete, and any change at six or more calls onComplete.
                if (inputCompleteListener != null) {
                    if (inputLength >= maxCodeLength) {
                        inputCompleteListener.onComplete();
                    } else {
                        inputCompleteListener.onIncomplete();
                    }
                }

                // Refills all six boxes from the full text and blanks the boxes past the input
                // length, so a deletion clears the trailing box.
                for (int i = 0; i < maxCodeLength; i++) {
                    if (i < inputLength) {
                        codeTextViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        codeTextViews[i].setText("");
                    }
                }
            }
        });
    }

    public VerifyCodeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.wpl_verify_code_layout, this);
        codeTextViews = new TextView[maxCodeLength];

        cursorPositions = new int[maxCodeLength];
        cursorView = findViewById(R.id.cursor);
        codeTextViews[0] = findViewById(R.id.tv_0);
        codeTextViews[1] = findViewById(R.id.tv_1);
        codeTextViews[2] = findViewById(R.id.tv_2);
        codeTextViews[3] = findViewById(R.id.tv_3);
        codeTextViews[4] = findViewById(R.id.tv_4);
        codeTextViews[5] = findViewById(R.id.tv_5);
        editText = findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        // The positions depend on getMeasuredWidth, which is still zero inside the constructor, so
        // they are computed in a runnable posted 10 ms later.
        cursorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = DensityUtil.dp2px(context, 46.0F);
                // Gap between six boxes of 46 dp each; e.g. a box width of 100 px in a 700 px view
                // gives (700 - 600) / 5 = 20 px.
                int lineSpace = (getMeasuredWidth() - width * 6) / 5;
                for (int i = 0; i < maxCodeLength; i++) {
                    // Centre of box i is half a box plus i full boxes plus i gaps; with the
                    // numbers above, box 0 is at 50 px and box 1 at 150 + 20 = 170 px.
                    cursorPositions[i] = width * (i * 2 + 1) / 2 + lineSpace * i;
                }
                cursorView.animate().translationX(cursorPositions[0]).setDuration(1).start();

            }
        }, 10);

        // A duration of Long.MAX_VALUE does not finish in practice, so the timer ticks every 600
        // ms and toggles the cursor between visible and gone.
        cursorBlinkTimer = new CountDownTimer(Long.MAX_VALUE, 600) {

            @Override
            public void onTick(long millisUntilFinished) {
                cursorView.setVisibility(cursorView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFinish() {

            }
        };
        cursorBlinkTimer.start();
        setupTextWatcher();
    }

    public void setCode(Activity context, String code) {
        // Setting the text runs the watcher, which fills the boxes and notifies the listener; an
        // empty or null code also raises the soft keyboard.
        editText.setText(code);
        if (TextUtils.isEmpty(code)) {
            DeviceUtil.showKeyboard(editText);
        }
    }
}
