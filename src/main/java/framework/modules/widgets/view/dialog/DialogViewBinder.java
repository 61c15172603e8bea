package framework.modules.widgets.view.dialog;

import android.view.View;

/**
 * Lets the one who shows a dialog fill its view once the view is made.
 */
public class DialogViewBinder<T> {

    public interface OnBindViewListener<T> {
        void onBindView(T dialog, View view);
    }

    private OnBindViewListener<T> listener;

    public void setOnBindViewListener(OnBindViewListener<T> listener) {
        this.listener = listener;
    }

    public void bind(T dialog, View view) {
        if (listener != null) {
            listener.onBindView(dialog, view);
        }
    }
}
