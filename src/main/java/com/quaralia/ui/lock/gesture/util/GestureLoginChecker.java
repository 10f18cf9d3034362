/*
 * Keeps the per-user gesture lock switch and turns a drawn pattern into a digit string for saving
 * and comparing. The switch key and the pattern key are both built from the login id. Only "1"
 * under the switch key means on, and clear removes just that key.
 */
package com.quaralia.ui.lock.gesture.util;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell;

import java.util.List;

/**
 * 手势锁：开关和手势按当前用户存在应用缓存里，开关键的值为"1"时启用
 */
public class GestureLoginChecker {

    public static String getGesturePwdKey() {
        return String.format("%s_Key_GesturePwd", AppConfig.getInstance().getUserInfo().optString("loginid"));
    }

    /**
     * 手势在GesturePatternStore中的键
     */
    public static String getStoreKey() {
        return String.format("%s_Key_GesturePattern", AppConfig.getInstance().getUserInfo().optString("loginid"));
    }

    public static boolean isEnabled() {
        return "1".equals(CacheUtil.get(getGesturePwdKey()));
    }

    /**
     * 关闭当前用户的手势锁
     */
    public static void clear() {
        CacheUtil.remove(getGesturePwdKey());
    }

    /**
     * 按绘制顺序写出每个点的序号（行*3+列），如左上起的"L"形为"0367"
     */
    public static String encode(List<Cell> pattern) {
        StringBuilder encoded = new StringBuilder();
        for (Cell cell : pattern) {
            // Each cell of the 3x3 grid gives one digit from 0 to 8, so the string has exactly one
            // character per cell and reads back without separators.
            encoded.append(cell.getRow() * 3 + cell.getColumn());
        }
        return encoded.toString();
    }

    public static boolean matches(List<Cell> pattern, String saved) {
        // An empty saved value never matches, not even an empty pattern, whose encoding is also
        // "".
        return !TextUtils.isEmpty(saved) && encode(pattern).equals(saved);
    }
}
