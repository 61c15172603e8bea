/*
 * Chooses a push sink from session plugin flags: the provider sink when ccim is enabled and its
 * push-token setting is not "0", otherwise the Rong sink when rongy is enabled, otherwise null.
 */
package push.util

import app.frame.core.config.session.AppSession
import push.bridge.ProviderPushSink
import push.bridge.PushSink
import push.bridge.RongPushSink

object PushSinkFactory {
    private var sink: PushSink? = null

    fun getSink(): PushSink? {
        var current = sink
        if (current == null) {
            if (AppSession.getInstance().pluginEnable("ccim") && AppSession.getInstance().getPluginConfigValue("ccim_need_push_token") != "0") {
                current = ProviderPushSink()
            } else if (AppSession.getInstance().pluginEnable("rongy")) {
                current = RongPushSink()
            }
        }
        return current
    }
}
