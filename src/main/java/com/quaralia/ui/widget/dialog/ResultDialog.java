package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * A dialog that shows the outcome of an action: a picture above its title, message and buttons.
 */
public class ResultDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setImage(int imageRes) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            setView(image);
            return this;
        }
    }
}
