/*
 * Runs each submitted Callable on one worker thread owned by the instance and posts the outcome to
 * the main thread's Handler. Tasks of one instance therefore run one at a time in submission
 * order, while separate instances run in parallel. A normal return goes to onSuccess and an
 * Exception goes to onFailed.
 */
package app.framework.base.startup.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.framework.core.task.callback.TaskCallback;

/**
 * 在后台线程执行任务，结果回到主线程交给回调；同一实例的任务按提交顺序依次执行
 */
public class BackgroundTask {

    /**
     * A single thread, so a slow task delays every later task of the same instance.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void execute(final Callable<T> callable, final TaskCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = callable.call();
                    // With a null callback the task still runs and its result is dropped.
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(e);
                            }
                        });
                    }
                }
            }
        });
    }
}
