package app.framework.contact.provider;

import app.route.ActionModule;

/**
 * The "contact" plugin's provider: the address book on the platform server, reached as
 * "contact.provider.serverOperation" with the server method in the "method" entry.
 */
public class ContactProvider extends ActionModule {
    @Override
    public void registerActions() {
        registerAction("serverOperation", new ContactServerOperation());
    }
}
