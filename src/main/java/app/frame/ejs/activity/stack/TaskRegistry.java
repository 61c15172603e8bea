package app.frame.ejs.activity.stack;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EJS pages open in each task, by task id.
 */
public class TaskRegistry {

    public static final Map<Integer, List<Activity>> tasks = new HashMap<>();
}
