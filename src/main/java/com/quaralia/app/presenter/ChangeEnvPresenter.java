package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.contract.IChangeEnvView;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;

/**
 * Switches the platform the app talks to: the platform at the new address must know the app key, then the address
 * and the key are kept by the common info provider. Reset offers the platform the app was built with.
 */
public class ChangeEnvPresenter implements IChangeEnv.IPresenter {

    private final PageControl pageControl;
    private final IChangeEnvView view;
    private final FrmModel model = new FrmModel();

    public ChangeEnvPresenter(PageControl pageControl, IChangeEnvView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    private ICommonInfoProvider provider() {
        return ServiceLocator.getService(ICommonInfoProvider.class);
    }

    @Override
    public void start() {
        view.showCurrentEnv(provider().getPlatformRestUrl(), provider().getAppKey());
    }

    @Override
    public void clickSave(String platformUrl, String platformKey) {
        pageControl.showLoading();
        model.checkPlatform(platformUrl, platformKey, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                provider().setPlatformRestUrl(platformUrl);
                provider().setAppKey(platformKey);
                view.onChangeSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.showChangeFailure(errorMsg);
            }
        });
    }

    @Override
    public void clickReset() {
        view.fillFields(pageControl.getContext().getString(R.string.app_name),
                pageControl.getContext().getString(R.string.platform_url),
                pageControl.getContext().getString(R.string.app_key));
    }
}
