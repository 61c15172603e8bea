// Stand-in for the Matisse media picker library (not served): starts a selection from a fragment.
package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

import java.util.Set;

public class Matisse {

    public final Fragment fragment;

    public Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }
}
