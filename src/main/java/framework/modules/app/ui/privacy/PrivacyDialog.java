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

    private final String url;
    private final String prompt;
    private OnResultListener listener;

    public PrivacyDialog(String url, String prompt) {
        this.url = url;
        this.prompt = prompt;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_privacy_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_privacy_prompt)).setText(prompt);
        ((WebView) view.findViewById(R.id.wv_privacy)).loadUrl(url);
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
