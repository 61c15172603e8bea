package frame.base.app.model;

import com.quaralia.app.bean.DefaultLanuchBean;

import app.callback.ResponseCallback;
import io.reactivex.disposables.Disposable;

/**
 * Data of the start page: start-up data, app configuration and the launch picture.
 */
public interface InitModel {

    Disposable requestInitData(ResponseCallback callback);

    Disposable requestAppConfigData(ResponseCallback callback);

    Disposable requestLanuchInfo(ResponseCallback callback);

    DefaultLanuchBean getDefaultLanuchBean();
}
