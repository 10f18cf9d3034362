package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's preview entry (under the name its callers use): the
 * library is not served. Builds the intent of the plain PhotoPickerActivity in preview mode.
 */
public class b_2 {
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private final Intent intent = new Intent().putExtra(PhotoPickerActivity.EXTRA_PREVIEW_INDEX, 0);

        public a_2 a(ArrayList<String> photos) {
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, photos);
            return this;
        }

        /** index of the photo shown first */
        public a_2 a(int index) {
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW_INDEX, index);
            return this;
        }

        /** a preview option the plain preview has no use for */
        public a_2 a(boolean option) {
            return this;
        }

        public Intent a(Context context) {
            return intent.setClass(context, PhotoPickerActivity.class);
        }
    }
}
