package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Stand-in for the Matisse picker's result reader (under the name its callers use): the library is
 * not served. Reads the paths the plain PhotoPickerActivity returns.
 */
public class Matisse {
    public static List<String> a(Intent data) {
        return data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED);
    }
}
