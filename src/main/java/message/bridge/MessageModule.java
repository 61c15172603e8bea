/*
 * Registers the server-backed and the local-database message actions under the route names callers
 * use.
 */
package message.bridge;

import app.route.ActionModule;

public class MessageModule extends ActionModule
{
    @Override
    public void registerActions() {
        registerAction("serverOperation", new ServerMessageOperation());
        registerAction("localOperation", new LocalMessageOperation());
    }
}
