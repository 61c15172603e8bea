package com.quaralia.app.contract;

/**
 * What the switch-platform presenter tells its page.
 */
public interface IChangeEnvView {

    void fillFields(String name, String platformUrl, String platformKey);

    void showCurrentEnv(String platformUrl, String platformKey);

    void showChangeFailure(String message);

    void onChangeSuccess();
}
