package app.mobile.ejs.plugin.handler;

/**
 * What serves the pages of a host page (a plugin, for PluginPageHandler).
 */
public interface PageHandler {
}
