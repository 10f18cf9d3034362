package com.zhihu.matisse;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Stand-in for the Matisse picker's options builder (under the name its callers use): the library
 * is not served. Starts the plain PhotoPickerActivity; the options of Matisse's own grid screen
 * have no use there.
 */
public class c_2 {
    private final Fragment fragment;
    private final Intent intent;

    c_2(Fragment fragment, String mime) {
        this.fragment = fragment;
        intent = new Intent(fragment.requireContext(), PhotoPickerActivity.class).putExtra(PhotoPickerActivity.EXTRA_MIME_TYPE, mime);
    }

    /** maximum number of items */
    public c_2 b(int maxCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** theme of the picker screen */
    public c_2 d(int theme) {
        intent.putExtra(PhotoPickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public c_2 a(boolean option) {
        return this;
    }

    public c_2 b(boolean option) {
        return this;
    }

    public c_2 c(boolean option) {
        return this;
    }

    public c_2 c(int option) {
        return this;
    }

    public c_2 a(float option) {
        return this;
    }

    public c_2 a(com.zhihu.matisse.internal.entity.a_2 option) {
        return this;
    }

    public c_2 a(ImageEngine option) {
        return this;
    }

    public void a(int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
