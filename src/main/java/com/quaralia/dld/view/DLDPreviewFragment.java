/*
 * Shows a photo passed in its arguments and, on commit, returns it to the host DLDFaceActivity as
 * a Base64 JPEG in the "resultData" extra with RESULT_OK, then finishes the host. Decoding runs on
 * an I/O thread that also fills the base64 field, and the bitmap is shown on the main thread. The
 * fragment works through the host's public fields: it adds its subscription to the host's
 * disposables and, on cancel, hides the preview container and shows the shutter button again.
 */
package com.quaralia.dld.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.quaralia.workplatform.dld.shanghai.R;

import java.io.ByteArrayOutputStream;

public class DLDPreviewFragment extends Fragment implements View.OnClickListener
{

    private ImageView icPhoto;

    private String type;

    private String base64;

    private DLDFaceActivity activity;

    private boolean isCameraView = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dld_preview_fragment, container, false);
        // The host must be a DLDFaceActivity; any other host makes this cast throw.
        activity = (DLDFaceActivity)getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            byte[] photo = bundle.getByteArray("photo");
            type = bundle.getString("type");
            // Defaults to true when the key is absent, which turns on the -90 degree rotation in
            // decodeFile.
            isCameraView = bundle.getBoolean("isCameraView", true);
            icPhoto = (ImageView)view.findViewById(R.id.ic_photo);
            TextView cancle = (TextView)view.findViewById(R.id.cancle);
            TextView commit = (TextView)view.findViewById(R.id.commit);
            cancle.setOnClickListener(this);
            commit.setOnClickListener(this);
            Disposable disposable = Observable.just(photo)
                .map(new Function<byte[], Bitmap>()
                {
                    @Override
                    public Bitmap apply(byte[] data) throws Exception {
                        // Sets base64 on the I/O thread as a side effect; until this finishes the
                        // field is null and commit does nothing.
                        base64 = decodeFile(data);
                        return BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>()
                {
                    @Override
                    public void accept(Bitmap photo) throws Exception {
                        icPhoto.setImageBitmap(photo);
                    }
                });

            // Held by the host so its onDestroy disposes it.
            activity.disposables.add(disposable);
        }
        return view;
    }

    public String decodeFile(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        // Sample size 1 decodes at full resolution; the bounds read above do not change it.
        options.inSampleSize = 1;
        Bitmap face = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        float width = face.getWidth();
        float height = face.getHeight();
        Matrix m = new Matrix();
        if (isCameraView) {
            // Rotates camera shots 90 degrees counterclockwise, so an 893x756 image is encoded as
            // 756x893; gallery photos keep their orientation.
            m.preRotate(-90);
        }
        Bitmap newFace = Bitmap.createBitmap(face, 0, 0, (int)width, (int)height, m, true);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newFace.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            // Base64.DEFAULT inserts line breaks, which onClick strips before returning the
            // string.
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        finally {
            // Only the rotated copy is recycled; the bitmap on screen comes from a separate
            // decode.
            newFace.recycle();
        }
        return base64;
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            // Clears every disposable in the host's container, the activity's own included, not
            // only this fragment's.
            activity.disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        if (v.getId() == R.id.cancle) {
            icPhoto.setImageBitmap(null);
            activity.transaction.remove(this);
            activity.previewLayout.setVisibility(View.GONE);
            activity.take_picture.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.commit) {
            // Commit is ignored while base64 is still null or empty.
            if (!TextUtils.isEmpty(base64)) {
                Intent intent = new Intent();
                intent.putExtra("resultData", base64.replaceAll("\n", ""));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
