package client.platform.service.locator;

import app.service.ServiceLocator;
import app.service.api.ProjectService;

/**
 * Looks up a project service provider (ServiceLoader, through ServiceLocator).
 */
public class ProviderLocator {

    public static <T extends ProjectService> T getProvider(Class<T> providerClass) {
        return ServiceLocator.getService(providerClass);
    }
}
