package framework.modules.app.ui.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quaralia.workarea.R;

/**
 * Shows the privacy agreement page with a prompt, and reports whether the user agreed or declined. Either answer
 * closes the dialog.
 */
public class PrivacyDialog extends DialogFragment {

    public interface OnResultListener {
        void onResult(boolean agree);
    }

    private OnResultListener listener;

    /**
     * For the system, which makes the dialog anew from its arguments when its screen is recreated.
     */
    public PrivacyDialog() {
    }

    public PrivacyDialog(String url, String prompt) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("prompt", prompt);
        setArguments(args);
    }

    public void setOnAgreeListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "PrivacyDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system makes anew has no listener; the recreated screen shows the dialog again with one.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_privacy_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_privacy_prompt)).setText(requireArguments().getString("prompt"));
        ((WebView) view.findViewById(R.id.wv_privacy)).loadUrl(requireArguments().getString("url"));
        Button agree = view.findViewById(R.id.btn_privacy_agree);
        Button disagree = view.findViewById(R.id.btn_privacy_disagree);
        agree.setOnClickListener(v -> answer(true));
        disagree.setOnClickListener(v -> answer(false));
        return view;
    }

    private void answer(boolean agree) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onResult(agree);
        }
    }
}
