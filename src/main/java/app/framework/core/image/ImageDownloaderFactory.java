package app.framework.core.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Image downloader given to Universal-Image-Loader by FrmApplication: reads http(s), file,
 * content, assets and drawable URIs.
 */
public class ImageDownloaderFactory extends BaseImageDownloader {

    public ImageDownloaderFactory(Context context) {
        super(context);
    }
}
