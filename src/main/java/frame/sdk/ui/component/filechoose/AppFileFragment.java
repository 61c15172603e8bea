package frame.sdk.ui.component.filechoose;

import android.view.View;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;

/**
 * A file chooser page over the files this app keeps (its external files folder, else its
 * internal one). Below the root, the navigation bar's back control shows; the page hands its taps
 * (and the back key) to onClick, which goes up a level. At the root it hides.
 */
public class AppFileFragment extends LocalFileFragment implements View.OnClickListener {

    public static AppFileFragment newInstance() {
        return new AppFileFragment();
    }

    @Override
    public File getRootDir() {
        File dir = requireContext().getExternalFilesDir(null);
        return dir != null ? dir : requireContext().getFilesDir();
    }

    @Override
    public boolean showBackRow() {
        return false;
    }

    @Override
    public void onDirChanged() {
        if (getActivity() instanceof FrmBaseActivity) {
            View back = ((FrmBaseActivity) getActivity()).getNbViewHolder().nbBack;
            back.setVisibility(isAtRoot() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        goUp();
    }
}
