package shared.framework.app.widget.choose.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.Selectable;

import java.util.LinkedHashSet;
import java.util.Set;

import app.core.ui.base.BaseFragment;
import frame.mobile.app.widget.choose.panel.SelectedPanel;
import shared.framework.app.widget.choose.api.ChooseConfig;
import shared.framework.app.widget.choose.api.ChooseHost;

/**
 * A page of the person chooser. What is chosen lives in the host screen ({@link ChooseHost}), so that it stays the
 * same while pages come and go; the page shows it by ticks and tells the host when it changes.
 */
public class BaseChooseFragment extends BaseFragment {

    public ChooseHost host;

    public View rootView;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ChooseHost) {
            host = (ChooseHost) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // the host screen shows the bars
        pageControl.setNavBarVisible(false);
        pageControl.setStatusBarVisible(false);
        return rootView;
    }

    public void initView() {
    }

    /**
     * The page shows again (back from another page or from the chosen list): bring its ticks up to date.
     */
    public void refreshData() {
    }

    public void syncSelectionState() {
    }

    public void onSelectAll(boolean isChecked) {
    }

    /**
     * Back within the page (up a unit, out of a group); false when the page has nothing to go back to.
     */
    public boolean handleBack() {
        return false;
    }

    public boolean onBackPressed() {
        return handleBack();
    }

    public boolean resetToRootOu() {
        return false;
    }

    public boolean isShowingMembers() {
        return false;
    }

    public boolean isPageEnabled() {
        return false;
    }

    public ChooseConfig getChooseConfig() {
        return host == null ? new ChooseConfig() : host.getChooseConfig();
    }

    @SuppressWarnings("unchecked")
    public <T extends Selectable> LinkedHashSet<T> getSelectedUsers() {
        return host == null ? null : (LinkedHashSet<T>) host.getSelectedUsers();
    }

    @SuppressWarnings("unchecked")
    public <T extends Selectable> LinkedHashSet<T> getSelectedOus() {
        return host == null ? null : (LinkedHashSet<T>) host.getSelectedOus();
    }

    @SuppressWarnings("unchecked")
    public <T extends Selectable> LinkedHashSet<T> getSelectedChatGroups() {
        return host == null ? null : (LinkedHashSet<T>) host.getSelectedChatGroups();
    }

    public Set<String> getDisabledUsers() {
        return host == null ? null : host.getDisabledUsers();
    }

    public SelectedPanel getSelectedPanel() {
        return host == null ? null : host.getSelectedPanel();
    }

    /**
     * One tap chooses and ends the choice.
     */
    public boolean isPickOne() {
        return getChooseConfig().isPickOne();
    }

    /**
     * At most one is chosen at a time.
     */
    public boolean isSingleSelect() {
        return getChooseConfig().isSingleSelect();
    }

    public void notifySelectionChanged() {
        if (host != null) {
            host.refreshSelected();
        }
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void setTitle(int titleRes) {
        if (host != null) {
            host.setTitle(getString(titleRes));
        }
    }

    /**
     * The title and the chosen-list label when units are what is chosen.
     */
    public void setTitleOu(SelectedPanel panel) {
        if (host != null) {
            host.setTitle(getString(R.string.choose_ou_title));
        }
        if (panel != null) {
            panel.tvEditSelected.setText(R.string.choose_ou_edit_selected);
        }
    }
}
