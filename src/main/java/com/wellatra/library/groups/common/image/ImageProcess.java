/*
 * Runs two background jobs on RxJava Flowables. One compresses image files to a byte limit; the
 * other reads MediaStore images into per-bucket albums. Each job keeps its Disposable in a field
 * that also serves as a busy flag, so a second call is ignored until the first ends. Work runs on
 * the io scheduler, and doFinally hands each job's instance list to ImageProcessListener on the
 * main thread. It then clears the listener and the Disposable.
 */
package com.wellatra.library.groups.common.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellatra.library.groups.common.ApplicationWrapper;
import com.wellatra.library.groups.common.CommonAppGlobal;
import com.wellatra.library.groups.common.image.pojo.Albums;
import com.wellatra.library.groups.common.image.pojo.ImageInfo;
import com.wellatra.library.groups.imageloader.assist.ImageLoaderInfo;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * 图片选择器
 */
public class ImageProcess {
    /**
     * 1 MiB, which is 1,048,576 bytes. Files of that size or smaller pass through compress
     * unchanged.
     */
    private final long DEFAULT_COMPRESS_SIZE = 1 * 1024 * 1024;

    /**
     * Non-null while an album load runs, and loadAlbumImages returns at once while it is set.
     */
    private Disposable loadSystemAlbumsDisposable;
    private ImageProcessListener loadSystemAlbumsProcessListener;

    /**
     * Cleared when a compress run starts and filled by the subscriber. This same object, not a
     * copy, is passed to onCompressResult, so a listener that keeps it will see it cleared by the
     * next run.
     */
    private List<String> compressResultList = new ArrayList<>();
    private List<Albums> albumsList = new ArrayList<>();
    private ImageProcessListener imageProcessListener;

    private Disposable compressDisposable;
    /**
     * Kept between calls. compress overwrites it only with a positive value, so passing 0 or less
     * reuses the limit the previous call set.
     */
    private long compressSize = DEFAULT_COMPRESS_SIZE;
    private String cacheImgDir;

    /**
     * The single-path overloads wrap the path in a one-element list, which is the case where the
     * xiaomi zero-length retry applies.
     */
    public void compress(String imgPath, String cacheImgDir, ImageProcessListener imageProcessListener) {
        compress(Arrays.asList(imgPath), DEFAULT_COMPRESS_SIZE, cacheImgDir, imageProcessListener);
    }

    public void compress(String imgPath, ImageProcessListener imageProcessListener) {
        compress(Arrays.asList(imgPath), DEFAULT_COMPRESS_SIZE, CommonAppGlobal.CACHE_IMG, imageProcessListener);
    }


    public void compress(List<String> imgPathList, String cacheImgDir, ImageProcessListener imageProcessListener) {
        compress(imgPathList, DEFAULT_COMPRESS_SIZE, cacheImgDir, imageProcessListener);
    }


    public void compress(List<String> imgPathList, ImageProcessListener imageProcessListener) {
        compress(imgPathList, DEFAULT_COMPRESS_SIZE, CommonAppGlobal.CACHE_IMG, imageProcessListener);
    }

    /**
     * 压缩图片
     *
     * @param imgPathList       要压缩的图片的路径
     * @param compressSize      要压缩到多少byte
     * @param imageProcessListener 压缩成功回调
     */
    public void compress(List<String> imgPathList, long compressSize, String cacheImgDir, ImageProcessListener imageProcessListener) {
        // Returns without calling the listener when a compression is already running or when the
        // list is null or empty.
        if (compressDisposable != null || imgPathList == null || imgPathList.size() == 0) {
            return;
        }
        this.imageProcessListener = imageProcessListener;
        if (compressSize > 0) {
            this.compressSize = compressSize;
        }
        this.cacheImgDir = cacheImgDir;
        startCompress(imgPathList);
    }

    private void startCompress(final List<String> imgPathList) {
        compressResultList.clear();

        // Turns paths into Files, drops missing files, and keeps small files or compresses large
        // ones. Errors are retried or fail the stream, and empty results are dropped. buffer takes
        // the input size, the most items that can arrive, so all results come as one list. If none
        // survive, buffer emits nothing and the result list stays empty.
        compressDisposable = Flowable.fromIterable(imgPathList)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String imgPath) throws Exception {
                        if (!TextUtils.isEmpty(imgPath)
                                && imgPath.startsWith(CommonAppGlobal.FILE_PROTOCOL_PREFIX)) {
                            imgPath = imgPath.replaceFirst(CommonAppGlobal.FILE_PROTOCOL_PREFIX, "/");
                        }
                        return new File(imgPath);
                    }
                })
                .filter(new ImageFileFilter(imgPathList))
                .map(new Function<File, String>() {
                    @Override
                    public String apply(@NonNull File file) throws Exception {
                        String compressResultPath = null;
                        try {
                            // With the default limit, a 500 KB file keeps its own absolute path. A
                            // 3 MB file is loaded as a bitmap and handed to ImageUtil along with
                            // the cache directory, and the path it returns is used.
                            long oldSize = file.length();//当前图片文件的大小
                            //如果当前图片大小小于要压缩的大小
                            if (oldSize <= compressSize) {
                                compressResultPath = file.getAbsolutePath();
                            } else {
                                ImageLoaderInfo loaderInfo = ImageLoader.getInstance().loadImageSync(Uri.fromFile(file).toString(), null);
                                compressResultPath = ImageUtil.compressBlurryThumpImageToSizeK(oldSize, compressSize, loaderInfo.bitmap, cacheImgDir);
                                loaderInfo.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed load or compression is caught above and turns into "", which
                        // the later filter drops. One bad image therefore shortens the result list
                        // instead of stopping the run.
                        if (TextUtils.isEmpty(compressResultPath)) {
                            compressResultPath = "";
                        }
                        return compressResultPath;
                    }
                })
                .retryWhen(new ImageProcessRetryWhenFunc(imgPathList))//处理异常
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String compressResultPath) throws Exception {
                        return !TextUtils.isEmpty(compressResultPath);
                    }
                })
                .buffer(imgPathList.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally sits after observeOn and runs after the subscriber's onNext or
                        // onError. The listener therefore gets the final list on the main thread,
                        // including any path the error handler added.
                        if (imageProcessListener != null) {
                            imageProcessListener.onCompressResult(compressResultList);
                        }
                        imageProcessListener = null;
                        compressDisposable();
                    }
                })
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> compressResultPathList) throws Exception {
                        // The list is cleared at the start of each run and replaced on success;
                        // errors append to it.
                        compressResultList.clear();
                        compressResultList.addAll(compressResultPathList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // When the xiaomi retries run out, the zero-length file's own path is
                        // returned rather than nothing.
                        if (throwable instanceof ImageFileSizeEmptyException) {
                            ImageFileSizeEmptyException exception = (ImageFileSizeEmptyException) throwable;
                            if (!TextUtils.isEmpty(exception.getImgPath())) {
                                compressResultList.add(exception.getImgPath());
                            }
                        }
                    }
                });
    }

    /**
     * 加载系统相册图片
     */
    public void loadAlbumImages(ImageProcessListener loadSystemAlbumsListener) {
        // While a load is in progress this call does nothing, and the new listener is not stored.
        if (loadSystemAlbumsDisposable != null) {
            return;
        }
        loadSystemAlbumsProcessListener = loadSystemAlbumsListener;
        albumsList.clear();
        // just("") only starts the work on the io thread. The first step lists bucket names,
        // flatMap emits them one at a time, doOnNext fills each album with its images, and the
        // filter drops empty albums.
        loadSystemAlbumsDisposable = Flowable.just("").map(new Function<String, List<Albums>>() {
            @Override
            public List<Albums> apply(@NonNull String emptyStr) {
                List<Albums> allAlbumsList = new ArrayList<>();
                try {
                    ContentResolver cr = ApplicationWrapper.getInstance().getContentResolver();
                    // Reads only the bucket display name, with the "distinct" query parameter,
                    // newest modified first. A failed query, including a null cursor, is caught
                    // and gives the albums read so far, possibly none.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                    .appendQueryParameter("distinct", "true").build(),
                            new String[]{MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                            null, null, "date_modified desc ");
                    Albums entity;
                    if (cursor.moveToFirst()) {
                        do {
                            entity = new Albums();
                            entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
                            allAlbumsList.add(entity);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {//TODO 由于未处理异常信息  所以只能手动捕获
                    e.printStackTrace();
                }
                return allAlbumsList;
            }
        }).flatMap(new Function<List<Albums>, Publisher<Albums>>() {
            @Override
            public Publisher<Albums> apply(@NonNull List<Albums> albumsesList) throws Exception {
                return Flowable.fromArray(albumsesList.toArray(new Albums[albumsesList.size()]));
            }
        }).doOnNext(new Consumer<Albums>() {
            @Override
            public void accept(Albums albums) throws Exception {
                try {
                    ContentResolver cr = ApplicationWrapper.getInstance().getContentResolver();
                    // Selects this bucket's images by display name, with size above 0. A null
                    // album name is sent as the text "null".
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns._ID,
                                    MediaStore.Images.ImageColumns.TITLE,
                                    MediaStore.Images.ImageColumns.DATA,
                                    MediaStore.Images.ImageColumns.SIZE,
                                    MediaStore.Images.ImageColumns.BUCKET_ID,
                                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.ImageColumns.DATE_ADDED,
                                    MediaStore.Images.ImageColumns.ORIENTATION},
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "= ? and " +
                                    MediaStore.Images.ImageColumns.SIZE + " > 0 ",
                            new String[]{String.valueOf(albums.getName())}, "date_modified desc ");
                    albums.setCount(cursor.getCount());
                    List<ImageInfo> imgList = new ArrayList<>();
                    ImageInfo imageInfo;
                    if (cursor.moveToFirst()) {
                        do {
                            imageInfo = new ImageInfo();
                            imageInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
                            imageInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE)));
                            imageInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                            imageInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)));
                            imageInfo.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID)));
                            imageInfo.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
                            imageInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)));
                            imageInfo.setOrientation(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION)));
                            imgList.add(imageInfo);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    albums.setImageInfoList(imgList);
                }catch (Exception e) {//TODO 由于未处理异常信息  所以只能手动捕获
                    e.printStackTrace();
                }
            }
        }).filter(new Predicate<Albums>() {
            @Override
            public boolean test(@NonNull Albums entity) throws Exception {
                // Keeps only albums that report a positive count and hold at least one image.
                return entity.getCount() > 0 && entity.getImageInfoList() != null && entity.getImageInfoList().size() > 0;
            }
        }).buffer(100).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when the load completes or fails. Clearing the listener and the
                        // Disposable afterwards lets a new load start.
                        if (loadSystemAlbumsProcessListener != null) {
                            loadSystemAlbumsProcessListener.onAlbumImagesResult(albumsList);
                        }
                        loadSystemAlbumsProcessListener = null;
                        loadSystemAlbumsDisposable();
                    }
                })
                .subscribe(new Consumer<List<Albums>>() {
                    @Override
                    public void accept(List<Albums> pickerAlbumsEntities) throws Exception {
                        // buffer(100) delivers at most 100 albums per list, so with more albums
                        // this runs several times and each batch is appended.
                        albumsList.addAll(pickerAlbumsEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * The field is set to null either way, and a null field is what marks the job as idle.
     */
    private void loadSystemAlbumsDisposable() {
        if (loadSystemAlbumsDisposable != null) {
            loadSystemAlbumsDisposable.dispose();
        }
        loadSystemAlbumsDisposable = null;
    }

    private void compressDisposable() {
        if (compressDisposable != null) {
            compressDisposable.dispose();
        }
        compressDisposable = null;
    }

    /**
     * Cancels only the album load. Cancelling runs that stream's doFinally, which reports the
     * albums gathered so far, because the listener is still set at that moment. A running
     * compression keeps going with no listener, and compress calls are ignored until it ends.
     */
    public void dispose() {
        loadSystemAlbumsDisposable();
        imageProcessListener = null;
        loadSystemAlbumsProcessListener = null;
    }

    public interface ImageProcessListener {
        void onCompressResult(List<String> imgPathList);

        void onAlbumImagesResult(List<Albums> albumsList);
    }

    /**
     * Empty implementation, so a caller can override only the callback it needs.
     */
    public static class SimpleImageProcessListener implements ImageProcessListener {

        @Override
        public void onCompressResult(List<String> imgPathList) {

        }

        @Override
        public void onAlbumImagesResult(List<Albums> albumsList) {

        }
    }
}
