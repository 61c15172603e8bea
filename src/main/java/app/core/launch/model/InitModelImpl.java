/*
 * Fetches three JSON objects from the platform REST server through one shared get helper, each on
 * an io thread, and hands each result or failure to a ResponseCallback on the main thread. The
 * config request also writes the object to PreferenceUtils, and the launch request stores the
 * parsed bean in ConfigStore and downloads its picture before the callback runs.
 * getDefaultLanuchBean and lanuchPicFile read back what the launch request left behind, so they
 * give null until that request has succeeded once.
 */
package app.core.launch.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.callback.ResponseCallback;
import app.core.frame.util.cache.PreferenceUtils;
import app.service.ServiceLocator;
import app.startup.AppContext;
import app.startup.ConfigStore;
import frame.base.app.model.InitModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Start-page data from the platform REST server (ICommonInfoProvider.platformRestUrl): start-up data, the app
 * configuration (kept under "params_startappparams" once received) and the launch picture (its description kept in
 * ConfigStore, the picture itself under files/lanuch/). Results arrive on the main thread; with no platform address
 * set, requests fail at once.
 */
public class InitModelImpl implements InitModel {

    public static final String KEY_START_APP_PARAMS = "params_startappparams";
    public static final String KEY_DEFAULT_LANUCH = "default_lanuch_bean";

    /**
     * One client serves all requests and picture downloads, so they share its connection pool and
     * settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public Disposable requestInitData(ResponseCallback callback) {
        return get("appinit/getinitdata", callback, null);
    }

    @Override
    public Disposable requestAppConfigData(ResponseCallback callback) {
        // The value is stored with commit on the io thread, so it is on disk before the callback
        // sees the data.
        return get("appinit/getappconfig", callback,
                data -> PreferenceUtils.put(KEY_START_APP_PARAMS, data.toString(), false, true));
    }

    @Override
    public Disposable requestLanuchInfo(ResponseCallback callback) {
        return get("appinit/getlanuchinfo", callback, data -> {
            DefaultLanuchBean bean = new Gson().fromJson(data, DefaultLanuchBean.class);
            // Saved before the download, so a failed download still leaves the new description in
            // place while the request reports failure.
            ConfigStore.INSTANCE.putString(KEY_DEFAULT_LANUCH, new Gson().toJson(bean));
            if (bean != null && !TextUtils.isEmpty(bean.picurl)) {
                download(bean.picurl, lanuchPicFile(bean));
            }
        });
    }

    @Override
    public DefaultLanuchBean getDefaultLanuchBean() {
        String json = ConfigStore.INSTANCE.getString(KEY_DEFAULT_LANUCH);
        // Null when nothing has been stored yet.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, DefaultLanuchBean.class);
    }

    /**
     * Where the launch picture of the bean is kept; null when the bean names no picture.
     */
    public static File lanuchPicFile(DefaultLanuchBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.picurl)) {
            return null;
        }
        // Uri drops the query, so a url whose path ends in img/start.png gives
        // files/lanuch/start.png; a url with no path segment falls back to the name lanuch.
        String name = Uri.parse(bean.picurl).getLastPathSegment();
        return new File(new File(AppContext.INSTANCE.getApplication().getFilesDir(), "lanuch"), TextUtils.isEmpty(name) ? "lanuch" : name);
    }

    /**
     * Work done on the io thread with the parsed object before it is delivered; an IOException
     * thrown here turns the whole request into a failure.
     */
    private interface OnData {
        void onData(JsonObject data) throws IOException;
    }

    /**
     * Reads the JSON answer of the platform at the path on an io thread; onData (if any) runs there too.
     */
    private Disposable get(String path, ResponseCallback callback, OnData onData) {
        return Observable.fromCallable(() -> {
                    // Read on every call, so a platform address set later takes effect on the next
                    // request.
                    String base = ServiceLocator.getService(ICommonInfoProvider.class).getPlatformRestUrl();
                    if (TextUtils.isEmpty(base)) {
                        throw new IOException("no platform address");
                    }
                    // Joins with exactly one slash when the base has none at its end: base
                    // .../rest and path appinit/getinitdata give .../rest/appinit/getinitdata.
                    Request request = new Request.Builder().url(base.endsWith("/") ? base + path : base + "/" + path).build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // An answer that is not a JSON object throws here and reaches onFailure
                        // like a network error.
                        JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        if (onData != null) {
                            onData.onData(data);
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }, error -> {
                    // Every error, whether HTTP, parse or from onData, arrives with code 0 and the
                    // exception's message.
                    if (callback != null) {
                        callback.onFailure(0, error.getMessage(), null);
                    }
                });
    }

    private static void download(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            // Written under a .tmp name and renamed only when complete, so the picture file never
            // holds a partly written download.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy removes the partial file before the error goes up.
                tmp.delete();
                throw e;
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot move " + tmp);
            }
        }
    }
}
