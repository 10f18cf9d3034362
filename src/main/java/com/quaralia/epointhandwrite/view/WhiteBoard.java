package com.quaralia.epointhandwrite.view;

/**
 * 手写白板的排版：每行 lineNums 个字，SignPath.drawSmall 据此把一笔缩进一个字的格子
 */
public class WhiteBoard {
    public static int lineNums = 8;
}
