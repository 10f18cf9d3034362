/*
 * Captures a photo in face or back mode, either from a live 4:3 camera preview or from a gallery
 * pick, and shows it in DLDPreviewFragment inside the frg_preview container. A "type" extra of "1"
 * selects back mode and any other value face mode, which decides the title, guide image, saved
 * file name and the type passed to the preview. Both sources go through getByteFromFile, which
 * downsamples, rotates and, for camera shots only, crops before goPreview hands the bytes on.
 * isCameraView must be set before each getByteFromFile call because it decides the crop, the
 * output file and the flag the preview reads.
 */
package com.quaralia.dld.view;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.quaralia.dld.util.FaceUtil;
import com.quaralia.dld.util.Utils;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DLDFaceActivity extends FrmBaseActivity implements View.OnClickListener
{

    /**
     * Public so DLDPreviewFragment can add its decode subscription here and clear the container;
     * disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    private CameraView mCameraView;

    /**
     * Public so the preview's cancel button can show it again after goPreview hid it.
     */
    public FloatingActionButton take_picture;

    /**
     * Holds the transaction from the latest goPreview; the preview fragment reaches it through
     * this field.
     */
    public FragmentTransaction transaction;

    /**
     * Public so the preview can hide it on cancel.
     */
    public FrameLayout previewLayout;

    private DLDPreviewFragment previewFragment;

    /**
     * True for a camera shot and false for a gallery pick; set on a background thread in
     * onPictureTaken and read later on the main thread by goPreview.
     */
    private boolean isCameraView;

    /**
     * Face mode by default, so a missing "type" extra behaves like any value other than "1".
     */
    private boolean isIdCard = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.dld_face_activity);
        mCameraView = findViewById(R.id.camera);
        take_picture = findViewById(R.id.take_picture);
        ImageView iv = findViewById(R.id.ic_idbound);
        previewLayout = findViewById(R.id.frg_preview);
        if (getIntent().hasExtra("type")) {
            String type = getIntent().getStringExtra("type");
            if (TextUtils.equals(type, "1")) {
                isIdCard = false;
            }
            else {
                isIdCard = true;
            }
        }
        if (isIdCard) {
            pageControl.getNbBar().setNbTitle(getString(R.string.pic_face));
            iv.setImageResource(R.mipmap.img_smrxm);
        }
        else {
            pageControl.getNbBar().setNbTitle(getString(R.string.pic_back));
            iv.setImageResource(R.mipmap.img_smghm);
        }
        mCameraView.setFacing(0);
        // Shows and labels the first right-hand text of the nav bar; onNbRight answers the
        // right-side tap by opening the gallery picker.
        pageControl.getNbBar().getViewHolder().rightTexts[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().rightTexts[0].setText(getString(R.string.picture));
        mCameraView.setFlash(0);
        mCameraView.setAspectRatio(AspectRatio.of(4, 3));
        // Pictures requested in onClick arrive later, asynchronously, in mCallback.onPictureTaken.
        mCameraView.addCallback(mCallback);
        take_picture.setOnClickListener(this);
    }

    @Override
    public void onNbRight(View v, int rightPosition) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 0 is what onActivityResult checks before handling the pick.
        startActivityForResult(pickIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the DATA column; a null
            // cursor or zero rows leaves the screen unchanged.
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int count = cursor.getCount();
                if (count > 0 && cursor.moveToFirst()) {
                    String path = cursor.getString(column_index);
                    // Cleared before processing so the gallery photo is neither cropped nor
                    // overwritten, and the preview learns it did not come from the camera.
                    isCameraView = false;
                    byte[] photo = getByteFromFile(new File(path));
                    if (photo != null) {
                        goPreview(photo);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraView != null) {
            // Started here and stopped in onPause, so the camera is held only between resume and
            // pause.
            mCameraView.start();
        }
    }

    @Override
    protected void onPause() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
        super.onPause();
    }

    /**
     * Writes a JPEG at quality 80, rotated by the degree FaceUtil reads and cropped for camera
     * shots: over the camera's own file, or into pick.jpg for a gallery photo, which stays as it
     * is. Returns the bytes read back from that file, or null when the image can't be decoded.
     */
    private byte[] getByteFromFile(File imageFile) {
        byte[] data = null;
        String picPath = imageFile.getAbsolutePath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        // Ratio of the larger side to 1024; for example 4032x3024 gives max(3.94, 2.95) = 3.94,
        // ceil 4, so the image decodes at 1008x756. Images no larger than 1024 on either side keep
        // a sample size of 1.
        double scale = Math.max(opts.outWidth / (double)1024, opts.outHeight / (double)1024);
        opts.inSampleSize = Math.max(1, (int)Math.ceil(scale));
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
        if (bitmap == null) {
            // The camera path calls this on an I/O thread, so the toast is posted to the UI
            // thread; the null return makes both callers skip the preview.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), getString(R.string.get_pic_error));
                }
            });
            return null;
        }
        // A degree of 0 skips rotation and keeps the decoded bitmap as it is.
        int digree = FaceUtil.readPictureDegree(picPath);
        if (digree != 0) {
            bitmap = FaceUtil.rotateImage(digree, bitmap);
        }
        if (isCameraView) {
            // Trims 115 pixels from the right edge of camera shots, so a 1008-wide frame becomes
            // 893 wide; a bitmap 115 pixels wide or narrower makes createBitmap throw, which on
            // the camera path reaches the error consumer and its toast.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 115, bitmap.getHeight(), new Matrix(), true);
        }

        File outFile = isCameraView ? imageFile : new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pick.jpg");
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                out.flush();
                out.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        data = Utils.fileToBytes(outFile);
        return data;
    }

    /**
     * Receives camera events; only onPictureTaken does any work.
     */
    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Runs on an I/O thread: saves the raw camera bytes to face.jpg or back.jpg in the
            // app's pictures directory according to the mode, then reprocesses that same file.
            final ObservableOnSubscribe<byte[]> observableOnSubscribe = new ObservableOnSubscribe<byte[]>()
            {
                @Override
                public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                    File file;
                    if (isIdCard) {
                        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face.jpg");
                    }
                    else {
                        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "back.jpg");
                    }
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                    }
                    catch (IOException e) {
                        // a failed write is ignored; the file is read back regardless
                    }
                    finally {
                        if (os != null) {
                            try {
                                os.close();
                            }
                            catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                    // Set before getByteFromFile so it crops and overwrites the camera file, and
                    // so goPreview later passes true to the preview.
                    isCameraView = true;
                    byte[] photo = getByteFromFile(file);
                    if (photo != null) {
                        // Nothing is emitted when decoding failed, so no preview opens;
                        // getByteFromFile has already shown the toast.
                        emitter.onNext(photo);
                    }
                }
            };
            // Work runs on the I/O scheduler and results come back on the main thread, where the
            // fragment transaction is made; any exception thrown inside subscribe reaches the
            // error consumer and shows a toast.
            Disposable disposable = Observable.create(observableOnSubscribe)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>()
                {
                    @Override
                    public void accept(byte[] data) throws Exception {
                        goPreview(data);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show(getActivity(), getString(R.string.get_pic_error));
                    }
                });
            // Kept so onDestroy can dispose a capture that is still in progress.
            disposables.add(disposable);
        }
    };

    private void goPreview(byte[] data) {
        // Swaps the shutter button for the preview container.
        previewLayout.setVisibility(View.VISIBLE);
        take_picture.setVisibility(View.GONE);
        transaction = getFragmentManager().beginTransaction();
        // A fresh fragment replaces any earlier one in frg_preview, so repeated shots do not stack
        // previews.
        previewFragment = new DLDPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putByteArray("photo", data);
        // Mirrors the activity's "type" extra: "0" for face, "1" for back.
        bundle.putString("type", isIdCard ? "0" : "1");
        // Tells the preview whether to rotate the image before encoding it.
        bundle.putBoolean("isCameraView", isCameraView);
        previewFragment.setArguments(bundle);
        transaction.replace(R.id.frg_preview, previewFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Disposing ends pending captures and previews so none of their callbacks touch the
        // destroyed activity.
        disposables.dispose();
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_picture) {
            // The picture is not returned here; it arrives in mCallback.onPictureTaken.
            mCameraView.takePicture();
        }
    }
}
