/*
 * Holds one pen stroke as a list of touch points, each with the milliseconds since the first point
 * arrived. It draws the stroke as straight segments whose width swells at the start and thins at
 * the end. The static widthWeight and paintColor are shared by every stroke and are written by the
 * width and color popups. draw uses widthWeight at full scale; drawSmall reuses the same width
 * profile at a quarter of the width and maps the points into a smaller, offset area.
 */
package com.quaralia.epointhandwrite.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.quaralia.epointhandwrite.bean.TextBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 屏幕签名,一个SignPath代表一笔
 * 它保存了用户的按下 移动  离开的接触点坐标
 */
public class SignPath {
    public int color = Color.BLACK;
    private List<PointF> points = new ArrayList<PointF>();
    /**
     * Holds one entry per point in points, in the same order, and the first entry is always 0.
     */
    private List<Long> dtlst = new ArrayList<>();
    private Date firstdt;
    /**
     * Static, so a change affects every stroke the next time it is drawn, including strokes
     * replayed by an undo.
     */
    public static int widthWeight = 4;
    public static int paintColor = Color.BLACK;

    /**
     * 记录每一笔画的连续点
     */
    public void addPoint(PointF newPoint) {
        points.add(newPoint);

        if (dtlst.size() == 0) {
            dtlst.add(Long.valueOf(0));
            firstdt = new Date();
        } else {
            Date dt = new Date();
            long lname = dt.getTime() - firstdt.getTime();
            dtlst.add(lname);
        }
    }


    /**
     * 将笔画绘制到canvas上
     */
    public void draw(Canvas canvas, Paint paint) {
        // Sets the shared paint's color before the size check, so even a stroke too short to draw
        // leaves the paint at this color.
        paint.setColor(color);

        // A tap or very short stroke with fewer than three points draws nothing.
        if (points.size() < 3) {
            return;
        }

        PointF prePoint = points.get(0);
        float times = 0;
        long dtime = dtlst.get(dtlst.size() - 1) - dtlst.get(0);
        long maxTime = dtime / 10;
        int maxPointCount = 0;
        for (int i = 1; i < points.size() - 1; i++) {
            if (dtlst.get(i) > maxTime) {
                break;
            }
            maxPointCount++;
        }
        // After these three clamps maxPointCount always lies between 5 and 10, so the zero branch
        // below is never taken.
        if (maxPointCount > points.size() / 50) {
            maxPointCount = points.size() / 50;
        }
        if (maxPointCount > 10) {
            maxPointCount = 10;
        }
        if (maxPointCount < 5) {
            maxPointCount = 5;
        }
        // Counts points from the end whose time falls in the last sixth of the stroke, with a
        // minimum of 5. For example, a 600 ms stroke counts the points at 500 ms or later.
        maxTime = dtlst.get(dtlst.size() - 1) - (dtime / 6);
        int maxPointCount2 = 0;
        for (int i = points.size() - 1; i >= 0; i--) {
            if (dtlst.get(i) < maxTime) {
                break;
            }
            maxPointCount2++;
        }
        if (maxPointCount2 < 5) {
            maxPointCount2 = 5;
        }
        // The width factor ramps up by 4/maxPointCount per segment until it reaches 4; with 5 it
        // runs 1.6, 2.4, 3.2, 4.0 over the first four segments. It then drops by 4/maxPointCount2
        // on each tail segment; with 5 that gives 3.2, 2.4, 1.6, 0.8. At widthWeight 4, the full
        // width is 16 px.
        float last = (float) (4.0 / maxPointCount2);
        if (maxPointCount == 0) {
            times = 4;
        } else {
            times = (float) (4.0 / maxPointCount);
        }

        for (int i = 1; i < points.size() - 1; i++) {
            if (i <= (maxPointCount - 1)) {
                times += (float) (4.0 / maxPointCount);
            }
            if (i > (points.size() - maxPointCount2 - 1)) {
                times -= last;
            }
            paint.setStrokeWidth(widthWeight * times);
            PointF mypoint = points.get(i);
            canvas.drawLine(prePoint.x, prePoint.y, mypoint.x, mypoint.y,
                    paint);
            prePoint = mypoint;
        }
    }

    public void drawSmall(Canvas canvas, Paint paint, int num, int lines, TextBean bn, float[] arr) {
        // The color comes from bn, not from this stroke's color field.
        paint.setColor(bn.getColor());

        if (points.size() < 3) {
            return;
        }

        PointF prePoint = points.get(0);
        float times = 0;
        long dtime = dtlst.get(dtlst.size() - 1) - dtlst.get(0);
        long maxTime = dtime / 10;
        int maxPointCount = 0;
        for (int i = 1; i < points.size() - 1; i++) {
            if (dtlst.get(i) > maxTime) {
                break;
            }
            maxPointCount++;
        }
        if (maxPointCount > points.size() / 50) {
            maxPointCount = points.size() / 50;
        }
        if (maxPointCount > 10) {
            maxPointCount = 10;
        }
        if (maxPointCount < 5) {
            maxPointCount = 5;
        }
        maxTime = dtlst.get(dtlst.size() - 1) - (dtime / 6);
        int maxPointCount2 = 0;
        for (int i = points.size() - 1; i >= 0; i--) {
            if (dtlst.get(i) < maxTime) {
                break;
            }
            maxPointCount2++;
        }
        if (maxPointCount2 < 5) {
            maxPointCount2 = 5;
        }
        float last = (float) (4.0 / maxPointCount2);
        if (maxPointCount == 0) {
            times = 4;
        } else {
            times = (float) (4.0 / maxPointCount);
        }

        for (int i = 1; i < points.size() - 1; i++) {
            if (i <= (maxPointCount - 1)) {
                times += (float) (4.0 / maxPointCount);
            }
            if (i > (points.size() - maxPointCount2 - 1)) {
                times -= last;
            }
            // Uses the same width profile as draw, divided by 4.
            paint.setStrokeWidth(widthWeight * times / 4);
            PointF mypoint = points.get(i);
            // x is divided by WhiteBoard.lineNums minus 1.5 and y by WhiteBoard.lineNums minus
            // 1.3. Each point is then shifted by bn's horizontal position times num and its
            // vertical position times lines.
            canvas.drawLine(prePoint.x / (WhiteBoard.lineNums - 1.5f) + bn.gethPosition() * num, prePoint.y / (WhiteBoard.lineNums - 1.5f + 0.2f) + bn.getvPosition() * lines, mypoint.x / (WhiteBoard.lineNums - 1.5f) + bn.gethPosition() * num, mypoint.y / (WhiteBoard.lineNums - 1.5f + 0.2f) + bn.getvPosition() * lines,
                    paint);
            prePoint = mypoint;
        }
    }

    public List<PointF> getPoints() {
        // Returns the live list, so any change made through it alters what draw renders.
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
