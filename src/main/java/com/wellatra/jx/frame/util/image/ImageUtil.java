package com.wellatra.jx.frame.util.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.wellatra.library.groups.common.ApplicationWrapper;
import com.wellatra.library.groups.common.image.CameraSystemAlbumUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: 拍照, 压缩保存, view转图片
 */
public final class ImageUtil {

    /**
     * 拍照请求码, 页面在 onActivityResult 中按它处理
     */
    public static final int REQUEST_CODE_CAMERA = 5001;

    /**
     * 最近一次拍照的文件uri (file://), 页面取用后置为null
     */
    public static Uri imageUriFromCamera;

    private ImageUtil() {
    }

    /**
     * 打开相机, 照片写入缓存目录下的文件
     */
    public static void launchCamera(Activity activity) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        imageUriFromCamera = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraSystemAlbumUtil.cameraOutputUri(activity, photo));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.layout(0, 0, width, height);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 按给定质量存为png到目录dir, 返回文件路径; 失败返回null
     */
    public static String compressBlurryImageAndSave(Bitmap bitmap, int quality, String dir) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        return save(out, dir, ".png");
    }

    /**
     * 压缩为jpg直到不大于compressSize字节(质量最低10), 存到目录dir(为null时用缓存目录), 返回文件路径
     */
    public static String compressBlurryThumpImageToSizeK(long oldSize, long compressSize, Bitmap bitmap, String dir) {
        int quality = oldSize > 0 ? (int) Math.max(10, Math.min(100, compressSize * 100 / oldSize)) : 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > compressSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return save(out, dir, ".jpg");
    }

    private static String save(ByteArrayOutputStream out, String dir, String suffix) {
        File folder = dir != null ? new File(dir)
                : new File(ApplicationWrapper.getInstance().getCacheDir(), "images/.thumb");
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + "_" + out.size() + suffix);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
