package com.selnerel.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Subclasses supply the cache and network primitives, and this class drives the lookup order. A
 * reused ImageView is guarded by tagging it with an AsyncDrawable that points to its current task.
 */
public abstract class BaseImageLoader {

    /**
     * 是否缓存到内存中
     * @return boolean
     */
    protected abstract boolean canCacheToMemory();

    /**
     * 缓存图片到本地中
     * @return boolean
     */
    protected abstract boolean canCacheToLocal();

    /**
     * 判断图片是否在缓存中
     * @param imagePath
     * @return boolean
     */
    protected abstract boolean isInCache(String imagePath);

    /**
     * 从网络中获取图片
     * @param imagePath
     * @return bitmap
     */
    protected abstract Bitmap loadImageFromNetwork(String imagePath);

    /**
     * 从sdcard中读取图片
     * @param imagePath
     * @return bitmap
     */
    protected abstract Bitmap loadImageFromSdcard(String imagePath);

    /**
     * 从内存缓存中读取图片
     * @param imagePath
     * @return
     */
    protected abstract SoftReference<Bitmap> loadImageInCache(String imagePath);

    /**
     * 设置默认的图
     * @return bitmap
     */
    protected abstract Bitmap setDefalutBitmap();

    /**
     * 保存图片到内存里去
     * @param bitmap
     * @param imagePath
     */
    protected abstract void saveImageToCache(Bitmap bitmap, String imagePath);

    /**
     * 保存图片到本地中
     * @param bitmap
     * @param imagePath
     */
    protected abstract void saveImageToLocal(Bitmap bitmap, String imagePath);

    /**
     * 清除所有的磁盘缓存图片
     */
    protected abstract boolean clearAllDiskCache();

    /**
     * 清除指定图片的磁盘缓存
     * @param imagePath
     */
    protected abstract boolean clearDiskCacheByImageUrl(String imagePath);


    /**
     * 清除指定图片的内存缓存
     * @param imagePath
     */
    protected abstract boolean clearMemoryBitamp(String imagePath);


    /**
     * 加载图片过程完成
     * @param bitmap
     * @param imagePath
     */
    protected abstract void loadImageFinish(Bitmap bitmap, String imagePath);

    /**
     * Load the image for the given path and set it in the <em>imageView</em>.
     * The following steps are executed: <br/>
     * 1. if memory caching is allowed, the image is searched in memory. If it
     * is found, put it in the <em>imageView</em>.<br/>
     * 2. otherwise the default image is shown and a task is added to the
     * thread pool: <br/>
     * 2.1 search the image on sdcard (if disk caching is allowed) <br/>
     * 2.2 if not found on sdcard, fetch image from web<br/>
     * @param imagePath path or url of the image
     * @param imageView the imageView to set the image in
     */
    protected void loadImage(String imagePath, ImageView imageView) {
        // Does the image exist in memory cache ?

        boolean allowCacheMemory = canCacheToMemory();

        // isInCache and loadImageInCache are separate calls, so the entry can vanish in between.
        // The null checks below then fall back to an async load.
        if (allowCacheMemory && isInCache(imagePath)) {
            SoftReference<Bitmap> bitmapData = loadImageInCache(imagePath);

            if (bitmapData != null) {
                Bitmap bitmap = bitmapData.get();
                if (bitmap != null) {
                	imageView.setImageBitmap(bitmap);
                	loadImageFinish(bitmap, imagePath);
                    return;
                }
            }
            runnableLoadImg(imagePath, imageView);
        } else {
            runnableLoadImg(imagePath, imageView);
        }

    }

    public void runnableLoadImg(String imagePath, ImageView imageView) {

        // No new task is started when the view's pending task already loads this same path.
        // Rebinding a list row to the URL it is already fetching costs nothing.
        if (checkImageTask(imagePath, imageView)) {
            LoadImageRunnable task = new LoadImageRunnable(imageView, imagePath);
            // The view must hold this drawable before the task is queued, so that a fast task
            // finds itself attached when it finishes.
            AsyncDrawable asyncDrawable = new AsyncDrawable(imageView.getResources(),
                    setDefalutBitmap(), task);
            imageView.setImageDrawable(asyncDrawable);
            ThreadPool.getInstance().addTask(task);
        }
    }

    private class LoadImageRunnable implements Runnable {

        /**
         * Weak, so a queued task does not keep a discarded view alive.
         */
        WeakReference<ImageView> imageViewReference;

        String imageUrl;

        Bitmap bitmap = null;

        /**
         * Results are posted to the main looper because views may only be touched on the UI
         * thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                final ImageView imageView = getAttachedImageView();
                if (imageView == null) {
                    return;
                }
                // On failure the placeholder stays, but the finish callback still fires with a
                // null bitmap.
                if (bitmap != null) {
                	imageView.setImageBitmap(bitmap);
                }
                loadImageFinish(bitmap, imageUrl);
            }
        };

        public LoadImageRunnable(ImageView imageView, String imageUrl) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.imageUrl = imageUrl;
        }

        public void run() {
            boolean allowCacheMemory = canCacheToMemory();
            boolean allowCacheLocal = canCacheToLocal();

            // Disk is tried first. A disk hit is copied into memory but not written back to disk.
            if (allowCacheLocal) {
                bitmap = loadImageFromSdcard(imageUrl);
                if (bitmap != null && allowCacheMemory) {
                    saveImageToCache(bitmap, imageUrl);
                }
            }
            if (bitmap == null) {
                // Loading from web
                bitmap = loadImageFromNetwork(imageUrl);

                if (bitmap != null) {
                    if (allowCacheMemory) {
                        saveImageToCache(bitmap, imageUrl);
                    }
                    if (allowCacheLocal) {
                        saveImageToLocal(bitmap, imageUrl);
                    }
                }
            }
            // The result is delivered only if the view still shows this task's AsyncDrawable. If
            // the view was rebound to another path or given a direct image, the bitmap is dropped
            // and loadImageFinish is not called, though the bitmap stays in the caches.
            handler.sendEmptyMessage(0);
        }

        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            LoadImageRunnable bitmapWorkerTask = getBitmapTaskFromImageView(imageView);
            // This is an identity check. Another task, or no task, means the view has moved on.
            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }
    }

    private class AsyncDrawable extends BitmapDrawable {
        WeakReference<LoadImageRunnable> bitmapWorkerTaskReference;

        private AsyncDrawable(Resources res, Bitmap bitmap,
                              LoadImageRunnable bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<LoadImageRunnable>(
                    bitmapWorkerTask);
        }

        public LoadImageRunnable getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    private LoadImageRunnable getBitmapTaskFromImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
                return downloadedDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    private boolean checkImageTask(Object data, ImageView imageView) {
        LoadImageRunnable bitmapWorkerTask = getBitmapTaskFromImageView(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.imageUrl;
            // A null or different path starts a new load. Its placeholder replaces the old one, so
            // the old task's result is dropped.
            if (bitmapData == null || !bitmapData.equals(data)) {
                return true;
            }
            // 不用更改
            return false;
        }
        return true;
    }
}
