/*
 * Downloads the icon bundle for a given version and installs it as a font. The response body is
 * saved through the icon file store first, then the font file is installed. concatArray runs the
 * two actions in that order and stops at the first error, which is logged at debug level and still
 * passed on to the subscriber.
 */
package sync;

import android.content.Context;

import com.alsazo.remote.RemoteService;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import okhttp3.ResponseBody;

import logging.Logger;

import icons.IconFileStore;
import icons.IconFontInstaller;

public class IconDownloader {

    private final Context context;
    private final RemoteService.Endpoints endpoints;

    public IconDownloader(Context context, RemoteService.Endpoints endpoints) {
        this.context = context;
        this.endpoints = endpoints;
    }

    private CompletableSource processIcons(ResponseBody body) throws Exception {
        return Completable.concatArray(
                writeIconsCompletable(body),
                fontInstallCompletable()
        ).doOnError(Logger::debug);
    }

    private void installIconFont() throws Exception {
        IconFontInstaller.install(context, "icons_dynamic.ttf");
    }

    private void writeIconBytes(ResponseBody body) throws Exception {
        // body.bytes() reads the whole response into memory and consumes the body.
        IconFileStore.save(context, body.bytes());
    }

    private Completable fontInstallCompletable() {
        return Completable.fromAction(this::installIconFont);
    }

    private Completable writeIconsCompletable(ResponseBody body) {
        return Completable.fromAction(() -> writeIconBytes(body));
    }

    public Completable downloadIcons(String version) {
        return endpoints.getIcons(version)
                .flatMapCompletable(this::processIcons);
    }
}
