/*
 * Plain data holder for a cache location, a version, and dev and update flags.
 */
package com.quaralia.enx.model;

import java.io.File;

public class NEManifestInfo {
    public File cacheDir;
    public String version;
    public String cacheRootPath;
    public boolean useCache;
    public boolean isDev;
    /**
     * 是否立即进行更新
     */
    public boolean isUpdateNow;
}
