/*
 * Stand-in for GalleryFinal 1.4 (cn.finalteam.galleryfinal), which no registry serves.
 * Only the members the app calls: init keeps the CoreConfig; openCamera / openGalleryMuti open
 * PhotoSelectActivity (the system camera, or a grid of the device's image store) and answer the
 * callback with the photos' paths.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;

public class GalleryFinal {
    static CoreConfig coreConfig;
    static int requestCode;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, callback, new Intent().putExtra(PhotoSelectActivity.EXTRA_CAMERA, true));
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, callback, new Intent().putExtra(PhotoSelectActivity.EXTRA_MAX, config.mutiSelectMaxSize));
    }

    private static void open(int code, OnHanlderResultCallback cb, Intent intent) {
        requestCode = code;
        callback = cb;
        intent.setClass(coreConfig.context, PhotoSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    static void answer(ArrayList<PhotoInfo> photos) {
        if (photos.isEmpty()) {
            callback.onHanlderFailure(requestCode, "no photo");
        } else {
            callback.onHanlderSuccess(requestCode, photos);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
