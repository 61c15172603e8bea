package com.quaralia.app.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The people the user opened last, as rows of people (name and title).
 */
public class ContactRecentUserAdapter extends OuAndUserAdapter {

    public ContactRecentUserAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
