package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Matisse picker's entry (under the name its callers use): the library is not
 * served. Starts from a fragment and chooses the media type.
 */
public class a_2 {
    private final Fragment fragment;

    private a_2(Fragment fragment) {
        this.fragment = fragment;
    }

    public static a_2 a(Fragment fragment) {
        return new a_2(fragment);
    }

    public c_2 a(b_2 mimeType) {
        return new c_2(fragment, mimeType.mime);
    }
}
