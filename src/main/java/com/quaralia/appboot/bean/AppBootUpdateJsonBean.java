/*
 * A plain holder for the update JSON, with a getter and setter for each of its four string fields.
 * It holds two download addresses, the plugin version and the auto-update flag, and toString
 * prints all four fields for logging.
 */
package com.quaralia.appboot.bean;

/**
 * Contents of the update json: where the plugin and main apks are downloaded and which plugin
 * version is current.
 */
public class AppBootUpdateJsonBean {
    private String pluginApkDownloadUrl;
    private String pluginApkVersion;
    /**
     * This flag is kept as the raw string from the JSON, not as a boolean. Callers must compare
     * its text themselves.
     */
    private String isAutoUpdate;
    private String mainApkDownloadUrl;

    public String getPluginApkDownloadUrl() {
        return pluginApkDownloadUrl;
    }

    public void setPluginApkDownloadUrl(String pluginApkDownloadUrl) {
        this.pluginApkDownloadUrl = pluginApkDownloadUrl;
    }

    public String getPluginApkVersion() {
        return pluginApkVersion;
    }

    public void setPluginApkVersion(String pluginApkVersion) {
        this.pluginApkVersion = pluginApkVersion;
    }

    public String getIsAutoUpdate() {
        return isAutoUpdate;
    }

    public void setIsAutoUpdate(String isAutoUpdate) {
        this.isAutoUpdate = isAutoUpdate;
    }

    public String getMainApkDownloadUrl() {
        return mainApkDownloadUrl;
    }

    public void setMainApkDownloadUrl(String mainApkDownloadUrl) {
        this.mainApkDownloadUrl = mainApkDownloadUrl;
    }

    @Override
    public String toString() {
        // Null fields print as the word "null" instead of failing, so a partly filled bean can
        // still be logged.
        return "AppBootUpdateJsonBean{pluginApkDownloadUrl=" + pluginApkDownloadUrl + ", pluginApkVersion=" + pluginApkVersion
                + ", isAutoUpdate=" + isAutoUpdate + ", mainApkDownloadUrl=" + mainApkDownloadUrl + "}";
    }
}
