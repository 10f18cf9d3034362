/*
 * EditText for code entry that keeps the caret pinned to the end of the text and ignores rapid
 * repeated touches.
 */
package com.quaralia.app.widget.verifycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyInputText extends AppCompatEditText {

    public VerifyInputText(Context context) {
        super(context);
    }

    public VerifyInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyInputText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    // 光标始终保持在文本末尾
    @Override
    protected void onSelectionChanged(int selStart, int selEnd){
        super.onSelectionChanged(selStart, selEnd);
        // Moves any selection the user makes back to the end, so characters are only appended or
        // removed from the end.
        setSelection(getText().length());
    }

    // 屏蔽 500ms 内的连续按下
    private long lastTouchTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTouchTime < 500) {
                // The timestamp also updates when a press is swallowed, so presses at 0, 300 and
                // 700 ms drop both later ones, since each comes under 500 ms after the one before.
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
