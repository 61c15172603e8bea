/*
 * Binds the notification settings layout. inflate builds it and may add it to a parent, and bind
 * looks up the classic, notification, sound and vibrate switches and the message type container
 * and list. Every view is required: the first absent one, in field order, stops binding with a
 * NullPointerException naming its resource.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of the layout {@code notification_setting}.
 */
public final class NotificationSettingBinding implements ViewBinding {
    /**
     * Private, unlike the views below; the page reaches the root only through getRoot.
     */
    private final LinearLayout rootView;

    public final SwitchButton classicSwitch;
    public final LinearLayout messageTypeContainer;
    public final RecyclerView messageTypeList;
    public final SwitchButton notificationSwitch;
    public final SwitchButton soundSwitch;
    public final SwitchButton vibrateSwitch;

    private NotificationSettingBinding(LinearLayout rootView, SwitchButton classicSwitch, LinearLayout messageTypeContainer, RecyclerView messageTypeList, SwitchButton notificationSwitch, SwitchButton soundSwitch, SwitchButton vibrateSwitch) {
        this.rootView = rootView;
        this.classicSwitch = classicSwitch;
        this.messageTypeContainer = messageTypeContainer;
        this.messageTypeList = messageTypeList;
        this.notificationSwitch = notificationSwitch;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating unattached, so bind always gets the
        // layout's own root; parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationSettingBinding bind(View rootView) {
        SwitchButton classicSwitch = rootView.findViewById(R.id.switch_classic);
        LinearLayout messageTypeContainer = rootView.findViewById(R.id.ll_msg_type);
        RecyclerView messageTypeList = rootView.findViewById(R.id.rv_msg_type);
        SwitchButton notificationSwitch = rootView.findViewById(R.id.tb_notification);
        SwitchButton soundSwitch = rootView.findViewById(R.id.tb_voice);
        SwitchButton vibrateSwitch = rootView.findViewById(R.id.tb_vibrate);
        // The chain picks the first null view in order, or 0 when all six are found; 0 can mean
        // "none" because Android never assigns it as a resource id. If classicSwitch and
        // messageTypeContainer are found but messageTypeList is not, missing becomes
        // R.id.rv_msg_type.
        int missing = classicSwitch == null ? R.id.switch_classic : messageTypeContainer == null ? R.id.ll_msg_type : messageTypeList == null ? R.id.rv_msg_type : notificationSwitch == null ? R.id.tb_notification : soundSwitch == null ? R.id.tb_voice : vibrateSwitch == null ? R.id.tb_vibrate : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        // The root must be a LinearLayout for this cast to work.
        return new NotificationSettingBinding((LinearLayout) rootView, classicSwitch, messageTypeContainer, messageTypeList, notificationSwitch, soundSwitch, vibrateSwitch);
    }
}
