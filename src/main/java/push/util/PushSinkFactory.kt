package push.util

import app.config.AppConfig
import push.bridge.ProviderPushSink
import push.bridge.PushSink
import push.bridge.RongPushSink

object PushSinkFactory {
    private var sink: PushSink? = null

    /**
     * Prefers the ccim sink unless ccim_need_push_token is "0", then rongy. Returns null when
     * neither applies.
     */
    fun getSink(): PushSink? {
        var current = sink
        if (current == null) {
            if (AppConfig.getInstance().isEnabled("ccim") && AppConfig.getInstance().getString("ccim_need_push_token") != "0") {
                current = ProviderPushSink()
            } else if (AppConfig.getInstance().isEnabled("rongy")) {
                current = RongPushSink()
            }
        }
        return current
    }
}
