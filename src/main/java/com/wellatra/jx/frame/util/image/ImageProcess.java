/*
 * Runs two background jobs with RxJava and reports each result once to a listener: compressing a
 * list of image files down to a byte limit, and reading the device's image albums from MediaStore.
 * Each job keeps its Disposable in a field. While that field is non-null, a new request of the
 * same kind is ignored. When the job ends, its doFinally hands over the accumulated list, drops
 * the listener and clears the field. Results build up in the shared compressResultList and
 * albumsList fields, and listeners receive those lists directly.
 */
package com.wellatra.jx.frame.util.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.pojo.image.Albums;
import com.wellatra.jx.frame.pojo.image.ImageInfo;
import com.wellatra.jx.frame.util.fresco.FrescoBitmap;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;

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
 * package: com.wellatra.jx.frame.util.image
 * describe: 图片处理者
 */
public class ImageProcess {

    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes; a file at or below the limit is passed through untouched.
     */
    private final long DEFAULT_COMPRESS_SIZE = 1 * 1024 * 1024;

    /**
     * Limit for the current compress job; only a positive size argument replaces it, so a
     * non-positive one keeps the value left by the previous call.
     */
    private long compressSize = DEFAULT_COMPRESS_SIZE;

    /**
     * Both lists are handed to listeners as they are and cleared at the start of the next request
     * of their kind, so a listener that keeps one must copy it.
     */
    private List<String> compressResultList = new ArrayList<>();
    private List<Albums> albumsList = new ArrayList<>();

    /**
     * Each Disposable is non-null only while its job runs and acts as the busy flag for that job;
     * each listener is held until that job's doFinally runs.
     */
    private Disposable compressDisposable;
    private ImageProcessListener imageProcessListener;

    private Disposable loadSystemAlbumsDisposable;
    private ImageProcessListener loadSystemAlbumsProcessListener;

    /**
     * 压缩图片
     *
     * @param imgPath
     */
    public void compress(String imgPath, ImageProcessListener imageProcessListener) {
        compress(Arrays.asList(imgPath), DEFAULT_COMPRESS_SIZE, imageProcessListener);
    }

    /**
     * 压缩图片
     *
     * @param imgPathList
     */
    public void compress(List<String> imgPathList, ImageProcessListener imageProcessListener) {
        compress(imgPathList, DEFAULT_COMPRESS_SIZE, imageProcessListener);
    }

    /**
     * 压缩图片 到指定大小 size（byte）
     *
     * @param imgPathList
     * @param size
     */
    public void compress(List<String> imgPathList, long size, ImageProcessListener imageProcessListener) {
        // The call is silently ignored while another compress job runs or when there is nothing to
        // compress; in that case this listener is never called.
        if (compressDisposable != null || imgPathList == null || imgPathList.size() == 0) {
            return;
        }
        this.imageProcessListener = imageProcessListener;
        if (size > 0) {
            this.compressSize = size;
        }
        compressResultList.clear();
        startCompress(imgPathList);
    }

    /**
     * Each path becomes a File and missing files are dropped. Each remaining file becomes either
     * its own path or the path of a compressed copy. Empty results are removed and the rest are
     * gathered into one list.
     */
    private void startCompress(final List<String> imgPathList) {
        // retryWhen resubscribes from fromIterable, so a retried single file goes through the
        // existence and size check again; fewer than imgPathList.size() items can ever reach
        // buffer, so results arrive as at most one list; work runs on the io scheduler and results
        // are observed on the main thread.
        compressDisposable = Flowable
                .fromIterable(imgPathList)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String s) throws Exception {
                        return new File(s);
                    }
                })
                .filter(new ImageFileFilter(imgPathList))
                .map(new Function<File, String>() {
                    @Override
                    public String apply(@NonNull File file) throws Exception {
                        String thumpImagePath = null;
                        try {
                            // With the default limit of 1,048,576 bytes, an 800,000-byte file
                            // keeps its own absolute path, while a 3,000,000-byte file is decoded
                            // through FrescoUtil and replaced by the path
                            // compressBlurryThumpImageToSizeK returns.
                            long imgSize = file.length();
                            if (imgSize <= compressSize) {
                                thumpImagePath = file.getAbsolutePath();
                            } else {
                                FrescoBitmap frescoBitmap = FrescoUtil.loadImageSync(file);
                                if (frescoBitmap != null) {
                                    thumpImagePath = ImageUtil.compressBlurryThumpImageToSizeK(imgSize, compressSize, frescoBitmap.bitmap, null);
                                    frescoBitmap.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed load, a null bitmap or a failed compression yields "", which
                        // the next filter removes, so one bad file does not end the stream for the
                        // others.
                        if (TextUtils.isEmpty(thumpImagePath)) {
                            thumpImagePath = "";
                        }
                        return thumpImagePath;
                    }
                })
                .retryWhen(new ImageProcessRetryWhenFunc(imgPathList))
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .buffer(imgPathList.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after the subscriber's onNext or onError handler, so the list
                        // passed here already holds either the buffered results or the path added
                        // for ImageFileSizeEmptyException.
                        if (imageProcessListener != null) {
                            imageProcessListener.onCompressResult(compressResultList);
                        }
                        imageProcessListener = null;
                        // Clearing the listener and the Disposable lets the next compress call
                        // start.
                        compressDisposable();
                    }
                })
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> resultList) throws Exception {
                        // Replaces rather than appends, because buffer delivers all results of the
                        // job in one list.
                        compressResultList.clear();
                        compressResultList.addAll(resultList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The zero-size failure reaches here only after its retries are used up,
                        // and its path is added so the caller still gets the original uncompressed
                        // path; any other error leaves the list empty.
                        if (throwable instanceof ImageFileSizeEmptyException) {
                            ImageFileSizeEmptyException imageFileSizeEmptyException = (ImageFileSizeEmptyException) throwable;
                            if (!TextUtils.isEmpty(imageFileSizeEmptyException.getImgPath())) {
                                compressResultList.add(imageFileSizeEmptyException.getImgPath());
                            }
                        }
                    }
                });
    }

    /**
     * 加载本地图库
     *
     * @param loadSystemAlbumsProcessListener
     */
    public void loadAlbumImages(ImageProcessListener loadSystemAlbumsProcessListener) {
        // Ignored while a previous album load is still running; the new listener is then never
        // called.
        if (loadSystemAlbumsDisposable != null) {
            return;
        }
        this.loadSystemAlbumsProcessListener = loadSystemAlbumsProcessListener;
        albumsList.clear();
        // One query lists bucket names, and each name becomes an Albums that a second query fills.
        // Empty albums are dropped and the rest are appended to albumsList in batches.
        loadSystemAlbumsDisposable = Flowable
                .just("")
                .map(new Function<String, List<Albums>>() {
                    @Override
                    public List<Albums> apply(@NonNull String s) {
                        // Any failure, including a null cursor, is caught and returns the names
                        // read so far, possibly none, which gives an empty result.
                        List<Albums> allAlbumsList = new ArrayList<>();
                        Cursor cursor;
                        try {
                            ContentResolver cr = JXApplication.getInstance().getContentResolver();
                            // Rows are requested newest-modified first, and each row read below
                            // yields its own Albums holding only the bucket name.
                            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                    .appendQueryParameter("distinct", "true").build(), new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
                            if (cursor.moveToFirst()) {
                                do {
                                    Albums albums = new Albums();
                                    albums.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                                    allAlbumsList.add(albums);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return allAlbumsList;
                    }
                })
                .flatMap(new Function<List<Albums>, Publisher<Albums>>() {
                    @Override
                    public Publisher<Albums> apply(@NonNull List<Albums> albumsesList) throws Exception {
                        // Emits the albums one at a time so each gets its own image query.
                        return Flowable.fromArray(albumsesList.toArray(new Albums[albumsesList.size()]));
                    }
                })
                .doOnNext(new Consumer<Albums>() {
                    @Override
                    public void accept(Albums albums) throws Exception {
                        Cursor cursor;
                        try {
                            ContentResolver cr = JXApplication.getInstance().getContentResolver();
                            // Selects images in this bucket with a positive size, newest first;
                            // String.valueOf turns a null name into the text "null".
                            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{
                                            MediaStore.Images.Media._ID,
                                            MediaStore.Images.Media.TITLE,
                                            MediaStore.Images.Media.DATA,
                                            MediaStore.Images.Media.SIZE,
                                            MediaStore.Images.Media.BUCKET_ID,
                                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                            MediaStore.Images.Media.DATE_ADDED,
                                            MediaStore.Images.Media.ORIENTATION
                                    },
                                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "= ? and " + MediaStore.Images.Media.SIZE + " > 0 ",
                                    new String[]{String.valueOf(albums.getName())},
                                    MediaStore.Images.Media.DATE_MODIFIED + " desc ");
                            // The count is the cursor's row count, so it matches the size of the
                            // list built below unless reading a row throws.
                            albums.setCount(cursor.getCount());
                            List<ImageInfo> imageInfoList = new ArrayList<>();
                            if (cursor.moveToFirst()) {
                                do {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                                    imageInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)));
                                    imageInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                                    imageInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                                    imageInfo.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)));
                                    imageInfo.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                                    imageInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                                    imageInfo.setOrientation(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                                    imageInfoList.add(imageInfo);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            albums.setImageInfoList(imageInfoList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .filter(new Predicate<Albums>() {
                    @Override
                    public boolean test(@NonNull Albums albums) throws Exception {
                        return albums.getCount() > 0 && albums.getImageInfoList() != null && albums.getImageInfoList().size() > 0;
                    }
                })
                .buffer(100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The field is read through ImageProcess.this because otherwise the method
                        // parameter with the same name would be used; this is the field that is
                        // cleared below and in dispose().
                        if (ImageProcess.this.loadSystemAlbumsProcessListener != null) {
                            ImageProcess.this.loadSystemAlbumsProcessListener.onAlbumImagesResult(albumsList);
                        }
                        ImageProcess.this.loadSystemAlbumsProcessListener = null;
                        // Clearing the Disposable lets the next loadAlbumImages call start.
                        loadSystemAlbumsDisposable();
                    }
                })
                .subscribe(new Consumer<List<Albums>>() {
                    @Override
                    public void accept(List<Albums> resultList) throws Exception {
                        // buffer(100) delivers albums in lists of up to 100, so this may run
                        // several times: 230 albums arrive as 100, 100 and 30, and all of them are
                        // in albumsList before doFinally reports it.
                        albumsList.addAll(resultList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; doFinally still reports whatever albums were
                        // collected.
                        throwable.printStackTrace();
                    }
                });
    }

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
     * Cancelling a running album load triggers its doFinally before the listeners are cleared, so
     * that listener still gets the albums collected so far; a compress job is not cancelled, and
     * because it finds no listener when it ends, it reports nothing.
     */
    public void dispose() {
        loadSystemAlbumsDisposable();
        imageProcessListener = null;
        loadSystemAlbumsProcessListener = null;
    }

    /**
     * Each accepted request calls its callback once, when its job ends; on completion or error the
     * call arrives on the main thread.
     */
    public interface ImageProcessListener {
        void onCompressResult(List<String> imgPathList);

        void onAlbumImagesResult(List<Albums> albumsList);
    }

    /**
     * No-op adapter so a caller can override only the callback it needs.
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
