package com.quaralia.dailyrecords;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.startup.AppContext;

/**
 * Daily records: lines kept in memory and written to one file per day under files/dailyrecords
 * when the app goes to the background. Only the newest maxFile day files are kept.
 */
public class Records {
    private static RecordsConfig config;
    private static final List<String> pending = new ArrayList<>();

    public static void init(RecordsConfig recordsConfig) {
        config = recordsConfig;
        prune();
    }

    public static RecordsConfig getConfig() {
        return config;
    }

    /**
     * Keeps a line for today's file; it is written out on the next flush.
     */
    public static synchronized void write(String line) {
        pending.add(line);
    }

    /**
     * Writes the pending lines to today's file.
     */
    public static synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        File dir = recordsDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        prune();
    }

    public static void save() {
        flush();
    }

    private static File recordsDir() {
        return new File(AppContext.getApplication().getFilesDir(), "dailyrecords");
    }

    private static void prune() {
        if (config == null) {
            return;
        }
        File[] files = recordsDir().listFiles();
        if (files == null || files.length <= config.getMaxFile()) {
            return;
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (int i = 0; i < files.length - config.getMaxFile(); i++) {
            files[i].delete();
        }
    }
}
