// Stand-in for the BJCA "gaia" crypto library's provider registry (vendor library, cannot be had): hands out a
// software GaiaProvider built on BouncyCastle once a provider name has been initialised.
package cn.org.bjca.gaia.assemb.security;

import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;

public class Gaia {
    private static final Gaia INSTANCE = new Gaia();
    private final Map<String, GaiaProvider> providers = new HashMap<>();

    public static Gaia getInstance() {
        return INSTANCE;
    }

    public synchronized void initProvider(String name) throws PkiException {
        if (name == null || name.isEmpty()) {
            throw new PkiException("11000001", "provider name is empty");
        }
        if (!providers.containsKey(name)) {
            providers.put(name, new GaiaProvider());
        }
    }

    public synchronized GaiaProvider openProvider(String name) throws PkiException {
        GaiaProvider provider = providers.get(name);
        if (provider == null) {
            throw new PkiException("11000002", "provider not initialised: " + name);
        }
        return provider;
    }
}
