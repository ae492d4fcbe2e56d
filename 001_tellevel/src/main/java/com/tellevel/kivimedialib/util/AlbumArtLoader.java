package com.tellevel.kivimedialib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.tellevel.heroescapelib.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

/**
 * Reads the cover art embedded in a music file.
 */
public class AlbumArtLoader {

    /**
     * Emits one bitmap: the embedded picture of the file, or the drawable defaultResId when the
     * file has none or can't be read. The file is read on whatever scheduler the caller subscribes
     * on.
     */
    public static Observable<Bitmap> load(final File file, final int defaultResId) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    byte[] picture = retriever.getEmbeddedPicture();
                    if (picture != null) {
                        bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(AppContext.getInstance().context.getResources(), defaultResId);
                }
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }
        });
    }
}
