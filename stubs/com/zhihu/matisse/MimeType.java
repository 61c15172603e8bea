// Stand-in for the Matisse media picker library (not served): MIME type groups handed to the system picker.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.Set;

public class MimeType {

    public final String mimeType;

    public MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> ofVideo() {
        return Collections.singleton(new MimeType("video/*"));
    }
}
