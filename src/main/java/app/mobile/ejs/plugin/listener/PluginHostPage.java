package app.mobile.ejs.plugin.listener;

import app.mobile.ejs.web.WebPage;

/**
 * A web page host that shows a web plugin's pages.
 */
public abstract class PluginHostPage extends WebPage {
}
