package camera.support;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger
{
    /**
     * Names have minute resolution, so files created within the same minute share a path and
     * createFile returns the existing one.
     */
    public static final SimpleDateFormat fileNameFormat =
            new SimpleDateFormat("MM-dd-HH-mm", Locale.CHINESE);
    public static final SimpleDateFormat entryTimeFormat =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINESE);
    public static String logDirectory;
    public static File currentFile;
    public static ExecutorService executor;
    public static boolean enabled;
    public static LogPriority minLevel;
    public static String callerClass;
    public static String callerFile;
    public static String callerMethod;
    public static int callerLine;
    public static Queue<String> pendingEntries;

    static {
        // One thread runs every write, so appends and the shared date formats are used one at a
        // time.
        executor = Executors.newSingleThreadExecutor();
        enabled = false;
        minLevel = LogPriority.VERBOSE;
        // Capacity is one; enqueue flushes after every add, so the queue is empty before the next
        // entry.
        pendingEntries = new ArrayBlockingQueue<>(1);
    }

    /**
     * Returns a new log file, in the log directory.
     *
     * @return a new log file instance
     */
    public static File newLogFile() {
        return createFile(logDirectory + "/cvlog_" + fileNameFormat.format(new Date()) + ".txt");
    }

    /**
     * @param filePath the file path to be created.
     * @return the newly created file instance, or null if file creation fails.
     * @discussion Creates the given file if not already exists in the path specified. If the file already exists,
     * returns that file instead.
     */
    public static synchronized File createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        File entry = new File(filePath);
        // An existing regular file is returned as is; a directory at this path ends in null
        // because createNewFile fails.
        if (entry.isFile()) return entry;
        File parentDir = entry.getParentFile();
        // Missing parents are created; a bare name with no parent gives null.
        if (parentDir != null && (parentDir.isDirectory() || parentDir.mkdirs())) {
            try {
                if (entry.createNewFile()) return entry;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @param files the file list to be sorted.
     * @return the sorted file list.
     * @discussion Sorts the given file list by last-modified time, oldest first.
     */
    public static List<File> sortFilesByTime(File[] files) {
        // The list is backed by files, so sorting also reorders the caller's array.
        List<File> fileList = Arrays.asList(files);
        //添加了一个自定义的比较器的排序
        Collections.sort(fileList, new FileTimeComparator());
        return fileList;
    }

    public static void write(String tag, String msg) {
        enqueue(tag, msg);
    }

    public static void submit(final String tag, final String msg, LogPriority level) {
        // With minLevel NOTSAVE (17), every level, even ASSERT (7), is dropped.
        if (level.getPriority() < minLevel.getPriority()) {
            return;
        }
        // msg already holds the caller info, because captureCaller keeps it in shared statics that
        // the next call overwrites.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                write(tag, msg);
            }
        });
    }

    public static void configure(boolean enable, boolean saveFile) {
        // enable only gates the public methods; saveFile decides whether anything reaches the
        // file.
        enabled = enable;
        if (saveFile)
            minLevel = LogPriority.VERBOSE;
        else
            minLevel = LogPriority.NOTSAVE;
    }

    public static void captureCaller(StackTraceElement[] stackTrace) {
        // Index 1 here refers to the caller of the public logging method in this file.
        // When you add another method that wraps this method, you must adjust the index
        // otherwise you will get the call stack for the wrong caller.
        callerClass = stackTrace[1].getClassName();
        String fileName = stackTrace[1].getFileName();
        // For example, "Camera.java" becomes "Camera"; everything after the first dot is dropped.
        String[] fileNameParts = fileName.split("\\.");
        callerFile = fileNameParts[0];
        callerMethod = stackTrace[1].getMethodName();
        callerLine = stackTrace[1].getLineNumber();
    }

    /**
     * @param file the file to be removed. It can be both a file or a directory.
     * @return true if successfully removed, otherwise false.
     * @discussion Removes the given file entry recursively. Language counter part of shell recursive delete `rm -rf`.
     * Use with caution!
     */
    public static synchronized boolean deleteRecursively(File file) {
        // A null file counts as already removed.
        if (file == null) return true;
        if (file.isDirectory()) {
            File[] childrenFiles = file.listFiles();
            if (childrenFiles != null) {
                for (File child : childrenFiles)
                    if (!deleteRecursively(child)) return false;
            }
        }
        // An entry that is already gone counts as success.
        return !file.exists() || file.delete();
    }

    public static String formatMessage(String msg) {
        return new StringBuffer().append("[").append(callerClass).append(" ")
                .append(callerMethod).append("()").append(" line:").append(callerLine)
                .append("] --> ").append(msg).toString();
    }

    public static void flushPending() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String e : pendingEntries)
            stringBuilder.append(e);
        writeEntry(stringBuilder.toString());
        pendingEntries.clear();
    }

    public static FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            return name.startsWith("cvlog_") && name.endsWith(".txt");
        }
    };

    public static void enqueue(String tag, String msg) {
        String e = formatEntry(tag, msg);
        pendingEntries.add(e);
        // With a threshold of one, every entry is written immediately.
        if (pendingEntries.size() >= 1) {
            flushPending();
        }
    }

    public static File getLogFile() {
        File dir = new File(logDirectory);
        File[] files = dir.listFiles(logFileFilter);
        // An empty or unlistable directory starts a fresh file.
        if (files == null || files.length == 0) return newLogFile();
        List<File> sortedFiles = sortFilesByTime(files);
        // With six or more files, only the single oldest is removed per call.
        if (files.length > 5) {
            deleteRecursively(sortedFiles.get(0));
        }
        File currentLog = sortedFiles.get(sortedFiles.size() - 1);
        // The newest file is reused until it reaches 1000000 bytes.
        if (currentLog.length() < 1000000) return currentLog;
        return newLogFile();
    }

    public static String formatEntry(String tag, String message) {
        // Gives one line such as "MM-dd HH:mm:ss.SSS pid=1234 Tag: message" ending in a newline.
        return String.format("%s pid=%d %s: %s\n",
                entryTimeFormat.format(new Date()),
                android.os.Process.myPid(),
                tag,
                message);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The directory must already exist; it is not created here.
     */
    public static void setLogDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory()) {
            throw new InvalidParameterException();
        }
        logDirectory = directory;
    }

    public static synchronized void debug(String msgNote) {
        // When disabled, it returns before any stack trace is built.
        if (!isEnabled()) return;
        // It is very important to capture the stack trace right here
        captureCaller(new Throwable().getStackTrace());
        msgNote = formatMessage(msgNote);
        submit(callerFile, msgNote, LogPriority.DEBUG);
    }

    public static synchronized void info(String msgNote) {
        if (!isEnabled()) return;
        // It is very important to capture the stack trace right here
        captureCaller(new Throwable().getStackTrace());
        msgNote = formatMessage(msgNote);
        submit(callerFile, msgNote, LogPriority.INFO);
    }

    public static synchronized void warn(String msgNote) {
        if (!isEnabled()) return;
        // It is very important to capture the stack trace right here
        captureCaller(new Throwable().getStackTrace());
        msgNote = formatMessage(msgNote);
        submit(callerFile, msgNote, LogPriority.WARN);
    }

    public static synchronized void error(String msgNote) {
        if (!isEnabled()) return;
        // It is very important to capture the stack trace right here
        captureCaller(new Throwable().getStackTrace());
        msgNote = formatMessage(msgNote);
        submit(callerFile, msgNote, LogPriority.ERROR);
    }

    public static void writeEntry(String entry) {
        // Rechecks the size so a file past the limit is swapped before appending; logDirectory
        // must be set first.
        if (currentFile == null || currentFile.length() >= 1000000) {
            currentFile = getLogFile();
        }
        appendToFile(entry, currentFile.getPath());
    }

    /**
     * The file is opened and closed for each entry; on error the trace is printed and the entry is
     * lost.
     */
    public static void appendToFile(String content, String filePathName) {
        FileWriter fileWriter = null;
        try {
            // true means append, not overwrite.
            fileWriter = new FileWriter(filePathName, true);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public enum LogPriority {
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7),
        /**
         * NOTSAVE sits above every real level, so as minLevel it lets nothing through.
         */
        NOTSAVE(17);

        public int priority;

        LogPriority(int p) {
            this.priority = p;
        }

        public int getPriority() {
            return this.priority;
        }
    }

    /**
     * Orders by lastModified ascending, oldest first.
     */
    public static class FileTimeComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() < o2.lastModified()) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
