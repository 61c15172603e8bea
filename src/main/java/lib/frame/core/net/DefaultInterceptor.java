/*
 * OkDownload calls these four hooks during the lifecycle of each task it monitors, and each writes
 * one debug line under the "Download" tag; nothing is stored or changed in the task.
 */
package lib.frame.core.net;

import android.util.Log;

import com.liulishuo.okdownload.DownloadMonitor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

/**
 * Watches every OkDownload task and logs how it starts and ends.
 */
public class DefaultInterceptor implements DownloadMonitor {
    private static final String TAG = "Download";

    @Override
    public void taskStart(DownloadTask task) {
        Log.d(TAG, "start " + task.getUrl());
    }

    @Override
    public void taskDownloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // getTotalOffset is the byte count already saved, where the download resumes.
        Log.d(TAG, "resume " + task.getUrl() + " at " + info.getTotalOffset());
    }

    @Override
    public void taskDownloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        // cause is the library's reason a resume was not possible.
        Log.d(TAG, "from beginning " + task.getUrl() + " (" + cause + ")");
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // When realCause is null, nothing follows the end cause.
        Log.d(TAG, "end " + task.getUrl() + " " + cause + (realCause == null ? "" : " " + realCause));
    }
}
