package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the PhotoPicker library's picker and preview screens (the Matisse stand-in uses it
 * too): neither library is served. Picking hands off to the device's ACTION_GET_CONTENT and
 * returns file paths (content is copied to the cache); preview shows one photo. The paths come
 * back in the "SELECTED_PHOTOS" extra.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECTED = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_MIME_TYPE = "MIME_TYPE";
    public static final String EXTRA_PREVIEW_INDEX = "PREVIEW_INDEX";
    public static final String EXTRA_THEME = "THEME";
    private static final int REQUEST_PICK = 1;

    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        if (getIntent().hasExtra(EXTRA_PREVIEW_INDEX)) {
            ImageView image = new ImageView(this);
            setContentView(image);
            int index = getIntent().getIntExtra(EXTRA_PREVIEW_INDEX, 0);
            if (index < photos.size()) {
                Glide.with(this).load(photos.get(index)).into(image);
            }
            // The preview hands the list back unchanged: this stub shows a single image with no
            // pager or delete button, unlike PhotoPicker's preview, where photos can be swiped
            // through and removed.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, photos));
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(getIntent().getStringExtra(EXTRA_MIME_TYPE))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
            for (Uri uri : uris) {
                String path = toPath(uri);
                // Picks beyond MAX_COUNT are dropped without notice in this stub, keeping the
                // first ones in the order the device picker returned them; PhotoPicker's own grid
                // stops selection at the maximum instead.
                if (path != null && photos.size() < max) {
                    photos.add(path);
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, photos));
        }
        finish();
    }

    /** A file uri's own path; other content is copied into the cache folder. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.-]", "_");
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
