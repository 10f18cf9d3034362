package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's picker entry (under the name its callers use): the library
 * is not served. Builds the intent of the plain PhotoPickerActivity.
 */
public class a_2 {
    public static a_3 a() {
        return new a_3();
    }

    public static class a_3 {
        private final Intent intent = new Intent().putExtra(PhotoPickerActivity.EXTRA_MIME_TYPE, "image/*");

        /** maximum number of photos */
        public a_3 b(int count) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
            return this;
        }

        /** camera entry: the device picker has none */
        public a_3 b(boolean showCamera) {
            return this;
        }

        /** gif filter: the device picker shows what it holds */
        public a_3 c(boolean showGif) {
            return this;
        }

        /** photos already selected, kept at the head of the result */
        public a_3 a(ArrayList<String> selected) {
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, selected);
            return this;
        }

        /** preview before returning: the device picker has its own */
        public a_3 a(boolean previewEnabled) {
            return this;
        }

        public Intent a(Context context) {
            return intent.setClass(context, PhotoPickerActivity.class);
        }
    }
}
