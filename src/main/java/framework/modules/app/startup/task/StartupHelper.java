package framework.modules.app.startup.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.framework.base.startup.task.BackgroundTask;
import app.framework.core.task.callback.TaskCallback;

/**
 * The startup tasks that wait for the main screen: execute runs the tasks added so far, once, in
 * order on a background thread; the callback gets true on the main thread when all ran.
 */
public class StartupHelper {

    public static final StartupHelper instance = new StartupHelper();

    private final List<Runnable> tasks = new ArrayList<>();
    private final BackgroundTask backgroundTask = new BackgroundTask();

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    public synchronized void execute(TaskCallback<Boolean> callback) {
        final List<Runnable> pending = new ArrayList<>(tasks);
        tasks.clear();
        backgroundTask.execute(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Runnable task : pending) {
                    task.run();
                }
                return true;
            }
        }, callback);
    }
}
