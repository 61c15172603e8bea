package sdk.frame.core.rx.scheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Threads for platform requests: the work runs on the io threads and the answer arrives on the main thread.
 */
public class Schedulers {

    public static <T> ObservableTransformer<T, T> io() {
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return io();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * A background thread (the io threads) for work whose answer needs no main thread.
     */
    public static Scheduler background() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
