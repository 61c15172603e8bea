/*
 * Two-method callback for a background task's result or failure.
 */
package app.framework.core.task.callback;

/**
 * 后台任务结果回调（在主线程回调）
 */
public interface TaskCallback<T> {

    void onSuccess(T result);

    void onFailed(Throwable e);
}
