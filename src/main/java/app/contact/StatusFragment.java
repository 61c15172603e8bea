package app.contact;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaralia.workarea.R;

/**
 * Status page put in place of content that could not be shown, reached by the route
 * "/fragment/mainstatus" with the int argument "status": {@link #STATUS_NO_CARD} (the portal has no
 * cards) or {@link #STATUS_NO_DATA} (the tab has no data); any other value reads as a failed load.
 * A tap on the page asks for a retry.
 */
public class StatusFragment extends Fragment {

    public static final int STATUS_NO_CARD = 2;
    public static final int STATUS_NO_DATA = 3;

    private View.OnClickListener onRetryClickListener;

    public void setOnRetryClickListener(View.OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void setRetryListener(View.OnClickListener onRetryClickListener) {
        setOnRetryClickListener(onRetryClickListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int status = getArguments() == null ? 0 : getArguments().getInt("status");
        TextView statusView = new TextView(inflater.getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(getResources().getColor(R.color.grey_8A8F99));
        if (status == STATUS_NO_CARD) {
            statusView.setText(R.string.status_no_card);
        } else if (status == STATUS_NO_DATA) {
            statusView.setText(R.string.status_no_data);
        } else {
            statusView.setText(R.string.status_load_failed);
        }
        statusView.setOnClickListener(v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onClick(v);
            }
        });
        statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return statusView;
    }
}
