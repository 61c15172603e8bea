package app.mobile.ui.base.control;

import android.view.View;
import android.widget.TextView;

import com.quaralia.workarea.R;

/**
 * Status layer of a page: covers the content with a message (no network, request failed, timed out, page failed to
 * load, or a given picture and text), or hides so the content shows.
 */
public class StatusControl {

    public static final int STATUS_NO_NETWORK = 0;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_TIMEOUT = 2;
    public static final int STATUS_LOAD_ERROR = 3;

    /**
     * A tap on the status layer, asking the page to load again.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private final TextView statusView;

    public StatusControl(TextView statusView) {
        this.statusView = statusView;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        statusView.setOnClickListener(listener == null ? null : listener::onReload);
    }

    public void showStatus(int status) {
        int text;
        switch (status) {
            case STATUS_NO_NETWORK:
                text = R.string.frm_status_no_network;
                break;
            case STATUS_TIMEOUT:
                text = R.string.frm_status_timeout;
                break;
            case STATUS_LOAD_ERROR:
                text = R.string.frm_status_load_error;
                break;
            default:
                text = R.string.frm_status_failure;
                break;
        }
        showStatus(0, statusView.getContext().getString(text));
    }

    public void showStatus(int iconRes, String text) {
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        statusView.setVisibility(View.GONE);
    }

    public void hideStatus() {
        hide();
    }

    public void showEmpty(int iconRes, String text) {
        showStatus(iconRes, text);
    }

    public void showContent() {
        hide();
    }

    public View getRootView() {
        return statusView;
    }
}
