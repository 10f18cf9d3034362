/*
 * Captures handwriting into an off-screen bitmap the size of the view, which onDraw copies to the
 * screen. In pen mode, touches build one SignPath per stroke and redraw it onto the bitmap as
 * points arrive; finished strokes are kept in lines so cancel can wipe the bitmap and replay all
 * but the last one. In eraser mode, touches trace a wide path that clears bitmap pixels, and those
 * marks are not kept in lines. clear drops both the strokes and the bitmap, and the next touch
 * rebuilds the bitmap blank.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义签名View
 */

public class SignPadView extends View {

    private SignListener listener;

    // View中的一些标志属性
    private float lastX;
    private float lastY;
    private boolean isEraser;
    /**
     * When false, a newly created bitmap and every undo repaint start with a white fill; when true
     * they stay transparent.
     */
    private boolean isopaque;

    // 保存每一笔划的点的路径
    private List<SignPath> lines = new ArrayList<>();
    private SignPath currentLine = null;
    private Canvas signCanvas = null;
    private Bitmap signBitmap = null;
    private Paint signPaint = null;
    private Paint eraserPaint;
    private Path eraserPath;

    public SignPadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 用于指定签名笔的一些属性
        isopaque = false;
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        signPaint.setAntiAlias(true);
        // This color is only a starting value: SignPath.draw sets the paint to each stroke's own
        // color before drawing.
        signPaint.setColor(SignPath.paintColor);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeJoin(Paint.Join.ROUND);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
        // The results of these two calls are discarded here.
        CommonUtils.initDefaultPaintWidth();
        CommonUtils.initDefaultPaintColor();

        invalidate();
    }

    private void ensureSignatureBitmap() {
        // 创建一个和View一样大的Bitmap
        if (signBitmap == null) {
            // Created lazily on the first touch, once the view has been laid out and has a size.
            // After clear() sets the bitmap to null, the next touch creates a new blank one.
            signBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            signCanvas = new Canvas(signBitmap);
            // 画一层背景
            if (!isopaque) {
                signCanvas.drawColor(Color.WHITE);
            }
        }
    }

    /**
     * 撤消一步操作
     */
    public void cancel() {
        // The CLEAR fill wipes every pixel, eraser marks included, so undo rebuilds the image only
        // from the pen strokes left in lines. With one stroke left, the result is an empty pad.
        if (signCanvas != null) {
            //清除上步操作，并将历史操作重新绘制一遍
            signCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (!isopaque) {
                signCanvas.drawColor(Color.WHITE);
            }

            if (lines.size() > 0) {
                lines.remove(lines.size() - 1);
            }

            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).draw(signCanvas, signPaint);
            }
        }

        invalidate();
    }


    /**
     * 清除签名板
     */
    public void clear() {
        lines.clear();
        signBitmap = null;
        invalidate();
    }


    /**
     * 返回保存画板内容的BitMap
     */
    public Bitmap getSignatureBitmap() {
        // Returns the live bitmap, not a copy, or null if nothing has been touched since
        // construction or clear().
        if (signBitmap != null) {
            return signBitmap;
        }
        return null;
    }

    public boolean isEraser() {
        return isEraser;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a touch has created the bitmap.
        if (null != signBitmap) {
            canvas.drawBitmap(signBitmap, 0, 0, signPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // 获取当前的x,y坐标
        float eventX = event.getX();
        float eventY = event.getY();
        ensureSignatureBitmap();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEraser) {
                    // 橡皮擦模式
                    lastX = eventX;
                    lastY = eventY;
                    // isEraser can only become true through setEraser(true), which creates
                    // eraserPath and eraserPaint on its first such call.
                    eraserPath.reset();
                    eraserPath.moveTo(eventX, eventY);
                    signCanvas.drawPath(eraserPath, eraserPaint);
                } else {
                    // 画笔模式
                    if (listener != null) {
                        listener.onSignStart();
                    }
                    // Each stroke takes the pen color that is current at touch-down, so a color
                    // change mid-stroke does not affect it.
                    currentLine = new SignPath();
                    currentLine.setColor(SignPath.paintColor);
                    currentLine.addPoint(new PointF(eventX, eventY));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEraser) {
                    float dx = Math.abs(eventX - lastX);
                    float dy = Math.abs(eventY - lastY);
                    // Moves shorter than 4 px on both axes are skipped. Otherwise the path curves
                    // to the midpoint of the last and new points, with the last point as control;
                    // for example, last (0,0) and new (10,6) give a curve ending at (5,3).
                    if (dx >= 4 || dy >= 4) {
                        eraserPath.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2);
                        lastX = eventX;
                        lastY = eventY;
                        signCanvas.drawPath(eraserPath, eraserPaint);
                    }
                } else {
                    if (currentLine != null) {
                        // 在路径中记录新的触摸点
                        currentLine.addPoint(new PointF(eventX, eventY));
                        // draw replays the whole stroke each time, recomputing its widths from all
                        // the points recorded so far.
                        currentLine.draw(signCanvas, signPaint);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On lift, eraser marks are only painted. Pen strokes are also appended to lines
                // in drawing order, and cancel removes them from the end of that list.
                if (isEraser) {
                    // 橡皮擦
                    eraserPath.lineTo(eventX, eventY);
                    signCanvas.drawPath(eraserPath, eraserPaint);
                } else {
                    // 保存这条签名路径
                    lines.add(currentLine);
                    currentLine.draw(signCanvas, signPaint);
                    currentLine = null;
                }
                break;
            default:
                // Any other action, such as ACTION_CANCEL, returns false without a redraw. A pen
                // stroke still held in currentLine is then not added to lines and is replaced at
                // the next touch-down.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * 设置画笔为橡皮擦
     */
    public void setEraser(boolean isEraser) {
        this.isEraser = isEraser;
        // The eraser paint and path are built once, on the first switch into eraser mode, and
        // reused afterwards.
        if (eraserPaint == null && isEraser) {
            eraserPaint = new Paint();
            // With alpha 0 and DST_IN, the destination keeps its pixels scaled by the stroke's
            // alpha. Every pixel under the 60 px stroke therefore becomes transparent rather than
            // white.
            eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            eraserPaint.setAntiAlias(true);
            eraserPaint.setDither(true);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeWidth(60);
            eraserPath = new Path();
        }
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    /**
     * 设置画板背景是否透明（不透明时画白色背景）
     */
    public void setOpaque(boolean isopaque) {
        // Takes effect only when a bitmap is next created or cancel repaints; an existing bitmap
        // is not refilled.
        this.isopaque = isopaque;
    }
}
