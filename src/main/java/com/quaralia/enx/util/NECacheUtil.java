/*
 * Stores downloaded text on disk with one file per URL and clears old version directories. A file
 * name is the MD5 hex of the URL plus ".cache". Reads and writes use UTF-8, and failures come back
 * as null, an empty string or no effect instead of exceptions. clearVersionCache walks a cache
 * root and removes every entry except those named after the version being kept.
 */
package com.quaralia.enx.util;

import android.text.TextUtils;

import com.quaralia.enx.core.NEManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存管理器
 */
public class NECacheUtil {

    public static File updateCacheDir = null;

    public static boolean needUpdate = false;

    /**
     * 获取缓存文件
     */
    public static File getCacheFile(File cacheDir, String url) {
        // The name is always derived through urlToFilename, so the same URL maps to the same file
        // on each call.
        String filename = urlToFilename(url);
        return new File(cacheDir, filename);
    }

    public static String getNEUICachePath(String url) {
        String filename = urlToMD5(url);
        // This path has no ".cache" suffix and sits under the manager's cache directory, so it
        // never matches the name getCacheFile builds for the same URL.
        return NEManager.singleToken().getCacheDir().getPath() + File.separator + filename;
    }

    public static boolean hasCache(File cacheDir, String url) {
        File cacheFile = getCacheFile(cacheDir, url);
        return cacheFile.exists();
    }

    /**
     * 从缓存中读取数据
     */
    public static String readFromCache(File cacheDir, String url) {
        File cacheFile = getCacheFile(cacheDir, url);
        if (!cacheFile.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cacheFile);
            // The buffer is sized from the file length and filled by a single read call.
            byte[] buffer = new byte[(int) cacheFile.length()];
            fis.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            // Any read or decoding failure deletes the file, so the next read finds no cache
            // instead of the same bad data.
            cacheFile.delete(); // 删除损坏的缓存文件
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getCacheVersion(File cacheDir, String url) {
        String json = readFromCache(cacheDir, url);
        if (json == null) {
            // An empty string means no cache or unreadable JSON; optString also gives an empty
            // string when "version" is absent.
            return "";
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            return manifestObj.optString("version");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 将数据写入缓存
     */
    public static void writeToCache(File cacheDir, String url, String data) {
        // Null or empty data leaves any existing cache file untouched.
        if (data == null || data.isEmpty()) {
            return;
        }

        File cacheFile = getCacheFile(cacheDir, url);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates an existing file, so the new data replaces the old
            // contents.
            fos = new FileOutputStream(cacheFile);
            fos.write(data.getBytes("UTF-8"));
            fos.flush();
        } catch (Exception ignored) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 将URL转换为合法的文件名
     */
    public static String urlToFilename(String url) {
        // 使用MD5算法对URL进行哈希，生成唯一文件名
        String md5 = urlToMD5(url);
        return md5 + ".cache";
    }

    public static String urlToMD5(String url) {
        if (url == null || url.isEmpty()) {
            // Null and empty URLs all share this one fixed name, so their cache entries overwrite
            // each other.
            return "default_cache";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));

            StringBuilder hexString = new StringBuilder();

            for (byte b : digest) {
                String hex = Integer.toHexString(0xff & b);
                // Pads single-digit bytes, e.g. 0x0a gives "a" and becomes "0a", so the digest
                // always yields 32 hex characters.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception e) {
            return url.replaceAll("[^a-zA-Z0-9.-]", "_").replaceAll("_{2,}", "_");
        }
    }

    /**
     * 清除旧版本缓存
     *
     * @param rootPath
     * @param newVersion
     */
    public static void clearVersionCache(String rootPath, String newVersion) {
        File rootDir = new File(rootPath);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return;
        }
        // The root itself is never deleted, only its contents.
        deleteDirectory(rootDir, newVersion);
    }

    /**
     * 递归删除目录
     *
     * @param dir
     */
    public static void deleteDirectory(File dir, String newVersion) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Entries named newVersion are skipped at every depth. A kept directory still gets
                // a delete call, which File.delete refuses while it has contents; a plain file
                // with that name is removed.
                if (!TextUtils.equals(child.getName(), newVersion) && child.isDirectory()) {
                    deleteDirectory(child, newVersion);
                }
                child.delete();
            }
        }
    }
}
