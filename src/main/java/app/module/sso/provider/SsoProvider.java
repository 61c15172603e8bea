package app.module.sso.provider;

import app.route.ActionModule;

/**
 * The "sso" plugin's provider: the OAuth token of the logged-in user, reached as
 * "sso.provider.serverOperation" (refreshToken, cancelToken) and "sso.provider.localOperation" (destroySsoModel).
 */
public class SsoProvider extends ActionModule {
    @Override
    public void registerActions() {
        registerAction("serverOperation", new SsoServerOperation());
        registerAction("localOperation", new SsoLocalOperation());
    }
}
