package framework.core.app.databinding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.databinding.WplSystemSettingActivityBinding;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * The views of the settings screen (layout wpl_system_setting_activity, bound by
 * WplSystemSettingActivityBinding) under the names SystemSettingActivity uses.
 */
public final class SystemSettingBinding implements ViewBinding {

    public final WplSystemSettingActivityBinding binding;

    public final TextView versionText;

    public final QMUIRoundButton logoutButton;

    public final RecyclerView recyclerView;

    private SystemSettingBinding(WplSystemSettingActivityBinding binding) {
        this.binding = binding;
        this.versionText = binding.tvVersion;
        this.logoutButton = binding.btnLogout;
        this.recyclerView = binding.rvSettingItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return binding.getRoot();
    }

    @NonNull
    public static SystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return new SystemSettingBinding(WplSystemSettingActivityBinding.inflate(inflater));
    }
}
