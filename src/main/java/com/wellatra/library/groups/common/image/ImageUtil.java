package com.wellatra.library.groups.common.image;

import android.graphics.Bitmap;

import com.wellatra.library.groups.common.CommonAppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Saves {@code bitmap} as JPEG at the highest quality (down to 10) whose size is at most
     * {@code compressSize} bytes, into {@code dir} (the thumbnail cache when null); returns the
     * file's path, or null when it could not be written.
     */
    static String compressBlurryThumpImageToSizeK(long oldSize, long compressSize, Bitmap bitmap, String dir) {
        // The first guess comes from the size ratio, clamped to 10..100. For example, oldSize
        // 500000 and compressSize 100000 give 20. An oldSize of 0 or less starts at 100.
        int quality = oldSize > 0 ? (int) Math.max(10, Math.min(100, compressSize * 100 / oldSize)) : 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps down by 10. At quality 10 the output is kept even if it is still larger than
        // compressSize.
        while (out.size() > compressSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File folder = new File(dir != null ? dir : CommonAppGlobal.CACHE_IMG_THUMB);
        folder.mkdirs();
        // The timestamp plus the byte size keeps file names apart.
        File file = new File(folder, System.currentTimeMillis() + "_" + out.size() + ".jpg");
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
