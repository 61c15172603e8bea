/*
 * Keeps one shared list of listeners and passes each activity result to all of them, in
 * registration order. Each listener receives every result and must check the request code itself.
 */
package app.frame.ejs.result.dispatch;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands activity results on to the listeners registered for them.
 */
public class ActivityResultDispatcher {

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final List<OnActivityResultListener> listeners = new ArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(OnActivityResultListener listener) {
        // A listener registered twice is stored once, so it runs once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnActivityResultListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(int requestCode, int resultCode, Intent data) {
        // Looping over a copy lets a listener register or unregister during dispatch without
        // breaking the iteration.
        for (OnActivityResultListener listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
