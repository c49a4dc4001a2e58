package com.wellatra.library.groups.common.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.wellatra.library.groups.common.CommonAppGlobal;

import java.io.File;

public final class CameraSystemAlbumUtil {

    /**
     * Request code of the camera; the result comes back to the activity's onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 5001;

    /**
     * File URI the last photo is written to.
     */
    public static Uri imageUriFromCamera;

    private CameraSystemAlbumUtil() {
    }

    /**
     * Opens the system camera to take a photo into a new file of the image cache folder.
     */
    public static void openCameraImage(Activity activity) {
        File dir = new File(CommonAppGlobal.CACHE_IMG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        imageUriFromCamera = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri(activity, photo));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * The URI the camera app is handed to write photo to: from Android 7.0 a file: URI may not leave
     * the app, so it is a content: URI of the same file from the app's FileProvider.
     */
    public static Uri cameraOutputUri(Activity activity, File photo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo) : Uri.fromFile(photo);
    }
}
