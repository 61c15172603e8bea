package lib.framework.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import framework.modules.widgets.view.dialog.DialogViewBinder;

/**
 * A dialog shown as a fragment. Subclasses make the view in onCreateView and set it up in
 * initView; its @OnClick methods are bound, and whoever shows the dialog may fill the view through
 * setOnBindViewListener. initDialogSize sets dialogWidth (pixels; 0 keeps the view's own width).
 */
public class BaseDialogFragment extends DialogFragment {

    public float dialogWidth;

    private final DialogViewBinder<BaseDialogFragment> viewBinder = new DialogViewBinder<>();

    public void initDialogSize() {
    }

    public void initView(View view) {
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseDialogFragment> void setOnBindViewListener(DialogViewBinder.OnBindViewListener<T> listener) {
        viewBinder.setOnBindViewListener((DialogViewBinder.OnBindViewListener<BaseDialogFragment>) listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the @OnClick methods, through the generated ViewBinding of the subclass when it has one
        ButterKnife.bind(this, view);
        initView(view);
        viewBinder.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogSize();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && dialogWidth > 0) {
            window.setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
