package com.quaralia.enx.util;

/**
 * Resolves the paths found in page files. A full http(s) URL stays as it is, a path starting with
 * "/" is taken from rootPath (the folder of manifest.json), anything else from baseDir; "." and
 * ".." segments are then folded.
 */
public class NEPathUtils {

    public static String resolveRelativePath(String baseDir, String rootPath, String relPath) {
        if (relPath.startsWith("http://") || relPath.startsWith("https://")) {
            return relPath;
        }
        String base = relPath.startsWith("/") ? rootPath : baseDir;
        if (relPath.startsWith("/")) {
            relPath = relPath.substring(1);
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        // the scheme and host of a URL are kept out of the folding
        int hostEnd = 0;
        int scheme = base.indexOf("://");
        if (scheme >= 0) {
            int slash = base.indexOf('/', scheme + 3);
            hostEnd = slash < 0 ? base.length() : slash + 1;
        }
        String prefix = base.substring(0, hostEnd);
        String[] segments = (base.substring(hostEnd) + relPath).split("/", -1);
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            boolean last = i == segments.length - 1;
            if (segment.equals(".") || (segment.isEmpty() && !last && !(out.isEmpty() && prefix.isEmpty() && i == 0))) {
                continue;
            }
            if (segment.equals("..")) {
                if (!out.isEmpty() && !out.get(out.size() - 1).isEmpty()) {
                    out.remove(out.size() - 1);
                }
                continue;
            }
            out.add(segment);
        }
        return prefix + String.join("/", out);
    }
}
