/*
 * Starts a camera capture or a gallery pick from an Activity or a support Fragment, then turns the
 * returned image into a cached thumbnail file and hands its path to an IPhotoCallback on the
 * handler's thread. doCamera targets a timestamped file under the cache directory and records it
 * in cameraPath. doPhoto opens a chooser for image content. The host must forward its
 * onActivityResult here, where request code 1 means camera and 0 means gallery. A background
 * thread loads a 100x100 bitmap as a readability check, writes a thumb_-prefixed copy via
 * ImageUtils using imgsize, and posts the resulting path through handler.
 */
package com.caltario.immunization.cloud.widght;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.caltario.immunization.cloud.util.Const;
import com.caltario.immunization.cloud.util.FileUtils;
import com.caltario.immunization.cloud.util.ImageUtils;
import com.caltario.immunization.cloud.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoOperator{
    private Activity activity;
    private Fragment fragment;


    /**
     * Holds the path of the pending camera target or the picked image. It is shared by doCamera,
     * onActivityResult and the worker thread, and it lives only in memory, so the same instance
     * must receive the camera result.
     */
    private String cameraPath = "";
    /**
     * The default is 800. This value is passed to ImageUtils.createImageThumbnail when the cached
     * copy is written.
     */
    private int imgsize=800;
    private IPhotoCallback iPhotoCallback;

    /**
     * The launch methods prefer activity and fall back to fragment, so at least one of the two
     * should be non-null.
     */
    public PhotoOperator(Activity activity,Fragment fragment) {
        this.activity=activity;
        this.fragment=fragment;
        if (this.activity==null){
            this.fragment.getActivity();
        }
    }

    public void doCamera() {
        String imgCacheDir = "";
        // A directory is chosen only when external storage is mounted. Otherwise imgCacheDir stays
        // empty and the method returns without launching the camera.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imgCacheDir = Const.PATH_CACHE + "Camera";
            File imgCacheFile = new File(imgCacheDir);
            if (!imgCacheFile.exists()) {
                imgCacheFile.mkdirs();
            }
        }
        if (TextUtils.isEmpty(imgCacheDir)) {
            return;
        }

        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFmt.format(new Date());
        // The name is Const.CACHE plus an underscore, a 14-digit timestamp and ".jpg". Two
        // captures within the same second get the same name.
        String cacheImg = Const.CACHE + "_" + date + ".jpg";

        Uri uri = Uri.fromFile(new File(imgCacheDir, cacheImg));
        // The path is kept because, with EXTRA_OUTPUT set, the camera writes to this file and the
        // request code 1 branch reads it back from cameraPath.
        cameraPath = new File(imgCacheDir, cacheImg).getPath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (activity!=null){
            // Request code 1 is the value that the camera branch of onActivityResult checks for.
            activity.startActivityForResult(intent, 1);
        }else if (fragment!=null){
            fragment.startActivityForResult(intent,1);
        }

    }

    public void doPhoto() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (activity!=null){
            // Request code 0 selects the gallery branch in onActivityResult.
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"),0);
        }else if (fragment!=null){
            fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"),0);
        }

    }

    public void onActivityResult(final int requestCode,
                                 int resultCode, final Intent data) {

        // Cancelled or failed results end here without starting the worker thread or calling the
        // callback.
        if (resultCode != activity.RESULT_OK) {
            return;
        }


        // Decoding and file writing run off the calling thread. The result returns only through
        // handler, and nothing is sent if the bitmap stays null.
        new Thread() {
            public void run() {

                Bitmap bitmap = null;

                if (requestCode == 0) {

                    if (data == null) {
                        return;
                    }

                    Uri uri = data.getData();
                    // The URI is first resolved to a path directly. Only if that yields an empty
                    // string is a lookup done through a context.
                    String path = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
                    if (TextUtils.isEmpty(path))
                        cameraPath = ImageUtils.getAbsoluteImagePath(activity != null ? activity : fragment.getActivity(), uri);
                    else
                        cameraPath = path;
                    String contentType = MediaUtils.getContentType(FileUtils.getFileFormat(cameraPath));
                    // A selection whose file extension is not classified as "photo" is dropped
                    // silently, with no callback.
                    if (!"photo".equals(contentType)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(cameraPath)) {
                        // This 100x100 bitmap is only tested for null below. Its pixels are never
                        // used.
                        bitmap = ImageUtils.loadImgThumbnail(cameraPath, 100, 100);
                    }
                } else if (requestCode == 1) {

                    if (!TextUtils.isEmpty(cameraPath)) {

                        bitmap = ImageUtils.loadImgThumbnail(cameraPath, 100,
                                100);
                    }
                }

                if (bitmap != null) {
                    // The directory is created again here because a gallery pick never passed
                    // through doCamera.
                    String imgCacheDir = Const.PATH_CACHE + "Camera";

                    File imgCacheFile = new File(imgCacheDir);
                    if (!imgCacheFile.exists()) {
                        imgCacheFile.mkdirs();
                    }

                    String imgFileName = FileUtils.getFileName(cameraPath);
                    String destImg = imgCacheDir + imgFileName;
                    // Existing thumbnails are reused. A source already named thumb_ that exists in
                    // the cache is taken as is. Otherwise, for a file named IMG.jpg, thumb_IMG.jpg
                    // is used if present and created only if missing.
                    if (imgFileName.startsWith("thumb_")
                            && new File(destImg).exists()) {
                        new File(destImg);
                    } else {
                        destImg = imgCacheDir + "thumb_" + imgFileName;
                        if (new File(destImg).exists()) {

                            new File(destImg);
                        } else {
                            try {
                                // If this throws, the stack trace is printed and the same destImg
                                // path is still sent.
                                ImageUtils.createImageThumbnail(activity, cameraPath,
                                        destImg, imgsize, 80);
                                new File(destImg);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Message msg = new Message();
                    // The value 1 is the only what value that handleMessage acts on.
                    msg.what = 1;
                    if (!TextUtils.isEmpty(destImg)) {
                        msg.obj = destImg;
                    } else {
                        msg.obj = imgFileName;
                    }
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs PhotoOperator. That
     * thread must have a Looper, and callbacks run on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The callback is read when the message is delivered, so one set after the picker
            // launched still receives the path.
            if (msg.what == 1&&msg.obj!=null) {
                String address=(String)msg.obj;
                if(iPhotoCallback!=null){
                    iPhotoCallback.onPhotoGet(address);
                }
            }
        }
    };

    public int getImgsize() {
        return imgsize;
    }

    public void setImgsize(int imgsize) {
        this.imgsize = imgsize;
    }

    public IPhotoCallback getiPhotoCallback() {
        return iPhotoCallback;
    }

    public void setiPhotoCallback(IPhotoCallback iPhotoCallback) {
        this.iPhotoCallback = iPhotoCallback;
    }
    public static interface IPhotoCallback{
        void onPhotoGet(String path);
    }
}
