/*
 * Builds the Intent for a photo preview page through a fluent builder. The builder collects the
 * photo list, the index to open at and two animation resources. createIntent passes the first two
 * into the b_2 call chain along with the activity, then adds the animations as extras.
 */
package com.quaralia.ui.widget.previewimage;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import me.iwf.photopicker.b_2;

/**
 * 图片预览：打开图片选择库的预览页
 */
public class PhotoPreview {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Empty by default. setPhotos stores the caller's list itself, so later edits to it show
         * up in the next createIntent.
         */
        private ArrayList<String> photos = new ArrayList<>();
        /**
         * 0 unless set, as are both animation ids.
         */
        private int currentItem;
        private int enterAnim;
        private int exitAnim;

        public Builder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        /**
         * The transition the caller plays; it travels with the intent as "enterAnim" and
         * "exitAnim".
         */
        public Builder setAnimations(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Intent createIntent(Activity activity) {
            // The chain takes the photos, then the current item, then the activity, in that order.
            Intent intent = b_2.a().a(photos).a(currentItem).a(activity);
            intent.putExtra("enterAnim", enterAnim);
            intent.putExtra("exitAnim", exitAnim);
            return intent;
        }
    }
}
