/*
 * Each report becomes a new text file named by local time to the millisecond; an uncreatable
 * folder drops it, and write errors are only printed.
 */
package lib.frame.core.crash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.startup.AppContext;

/**
 * Keeps a crash report as a file under files/crash, one file per crash.
 */
public class CrashReporter {

    public static void report(String content) {
        File dir = new File(AppContext.getApplication().getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Two reports in one millisecond get the same name, so the later replaces the earlier.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + ".txt";
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
