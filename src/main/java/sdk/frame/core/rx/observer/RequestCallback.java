package sdk.frame.core.rx.observer;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a platform answer: onSuccess with its custom part when the status code is 200, otherwise onError with
 * the status code and text (and the custom part when it is a JSON object). A failed request reaches onError with
 * code 0 and the error's message.
 */
public abstract class RequestCallback<T> implements Observer<BaseData<T>> {

    public static final int CODE_SUCCESS = 200;

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg, JsonObject data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseData<T> data) {
        BaseData.StatusBean status = data.getStatus();
        if (status != null && status.getCode() == CODE_SUCCESS) {
            onSuccess(data.getCustom());
        } else {
            T custom = data.getCustom();
            onError(status == null ? 0 : status.getCode(), status == null ? null : status.getText(),
                    custom instanceof JsonObject ? (JsonObject) custom : null);
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(0, e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }
}
