package com.wellatra.library.groups.common.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellatra.library.groups.common.CommonAppGlobal;

import java.io.File;

/**
 * Holds one pending camera request at a time, kept in static state.
 */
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
        // Each call replaces the stored URI, so onActivityResult must read it before the camera is
        // opened again. The millisecond file name keeps earlier photos.
        imageUriFromCamera = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}
