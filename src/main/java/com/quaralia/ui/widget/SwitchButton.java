/*
 * A two-state switch view that draws itself and flips its state on each click. performClick passes
 * a tap to setChecked, which ignores a repeat of the current state, redraws and notifies the one
 * registered listener. onDraw then reads the checked field to choose the track colour and which
 * end the white thumb sits on. The view asks for 48 by 28 dp by default.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

/**
 * 开关按钮，点击切换选中状态
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the view would not receive clicks, and performClick would never run for a
        // tap.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only a change of state is drawn and reported to the listener.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Schedules onDraw, which reads the new value for the track colour and the thumb's side.
        invalidate();
        if (listener != null) {
            // The field is already updated, so isChecked() called inside the callback returns the
            // new state.
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so the checked-change listener runs before
        // any OnClickListener set on the view.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48 by 28 dp request only where the parent's spec allows it; at
        // density 2 that is 96 by 56 pixels unless the parent sets an exact or smaller size.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), checked ? R.color.frm_switch_on : R.color.frm_switch_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb's centre sits one radius in from the left or right end, and the thumb's radius
        // is 0.8 of that radius. In a 96 by 56 view the radius is 28, so the centre is at x 28
        // when off or x 68 when on, with a thumb radius of 22.4.
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
