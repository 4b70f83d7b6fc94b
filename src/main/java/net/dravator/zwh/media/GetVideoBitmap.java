/*
 * Wraps ThumbnailUtils to make a small MINI_KIND thumbnail from a video file path, and returns
 * null when no thumbnail can be produced.
 */
package net.dravator.zwh.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class GetVideoBitmap 
{  
    public static Bitmap getVideoBitmap(String videoPath)
    {  
        Bitmap b = null;  
        b = ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Images.Thumbnails.MINI_KIND);
        return b;  
    }  
}
