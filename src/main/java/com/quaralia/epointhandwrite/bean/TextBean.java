/*
 * Read-only holder for a handwritten character's colour, column and row on the whiteboard; it
 * declares no setters.
 */
package com.quaralia.epointhandwrite.bean;

/**
 * 白板上一个手写字：颜色和它在第几列（hPosition）、第几行（vPosition）
 */
public class TextBean {
    private int color;
    private int hPosition;
    private int vPosition;

    public int getColor() {
        return color;
    }

    public int gethPosition() {
        return hPosition;
    }

    public int getvPosition() {
        return vPosition;
    }
}
