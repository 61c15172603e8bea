/*
 * Hosts the chooser's pages in one container and owns the choice they edit: three ordered sets of
 * people, units and chat groups that pages reach through the ChooseHost getters and then report
 * with refreshSelected. The main page is shown without a back-stack entry and every later page,
 * from openPage or a search, with one, so Back walks the stack down to the main page and then
 * cancels. The chosen-list screen gets copies of the sets and, on its return, replaces them, after
 * which the page on top redraws its ticks. finishChoose checks the count against the config and
 * writes the sets out as JSON strings.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.presenter.ChooseRequest;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbEditText;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.callback.ResponseCallback;
import butterknife.ButterKnife;
import frame.mobile.app.widget.choose.panel.SelectedPanel;
import framework.core.app.widget.choose.contract.ChoosePage;
import shared.framework.app.widget.choose.api.ChooseConfig;
import shared.framework.app.widget.choose.api.ChooseHost;
import shared.framework.app.widget.choose.view.fragment.BaseChooseFragment;

/**
 * Host screen of the person chooser, opened by class name for a result (a web page's page.openLocal). It starts on
 * the chooser's main page, opens the unit and group pages over it, searches the people of the org by name, and keeps
 * what is chosen in the order it was chosen. Confirming hands the choice back as extras, each a JSON array string:
 * userlist (userguid, displayname, ouguid), oulist (ouguid, ouname), chatgrouplist (id, name). Extras it reads: those
 * of {@link ChooseConfig}, and disableduserguids (comma separated: shown but not choosable). Its pages read whether
 * rows show check boxes and whether "select all" is offered; its presenter tells whether a choice is still being made
 * (the screen is open and not finishing).
 */
public class ChoosePersonActivity extends FrmBaseActivity implements ChooseHost {

    public boolean checkboxVisible = true;

    public boolean canSelectAll = true;

    /**
     * Request code of the chosen-list screen, matched in onActivityResult.
     */
    public static final int REQUEST_ORDER = 1;

    public final Presenter presenter = new Presenter();

    public FrameLayout flContainer;

    public View includeSearch;

    public NbEditText editText;

    public ImageView ivRight;

    public ImageView ivVoice;

    public ChooseConfig config;

    /**
     * Insertion order is the order of choosing; equality by class and guid keeps a person from
     * being held twice.
     */
    public final LinkedHashSet<Selectable> selectedUsers = new LinkedHashSet<>();

    public final LinkedHashSet<Selectable> selectedOus = new LinkedHashSet<>();

    public final LinkedHashSet<Selectable> selectedChatGroups = new LinkedHashSet<>();

    /**
     * Filled once in onCreate and not changed after; pages get it only as a read-only view.
     */
    public final Set<String> disabledUsers = new HashSet<>();

    public SelectedPanel selectedPanel;

    public Presenter getPresenter() {
        return presenter;
    }

    public class Presenter {

        public boolean isChoosing() {
            // False once finishing has begun or the screen is gone, so late replies can skip
            // touching the UI.
            return !isFinishing() && !isDestroyed();
        }
    }

    /**
     * The route of the first page.
     */
    public String getMainPagePath() {
        return "/fragment/choosemain";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_choose_person_activity);
        ButterKnife.bind(this);
        // Set before anything reads it, as refreshSelected and finishChoose both need it.
        config = ChooseConfig.from(getIntent().getExtras());
        String disabled = getIntent().getStringExtra("disableduserguids");
        if (!TextUtils.isEmpty(disabled)) {
            // Split on commas as given, e.g. "a,b" yields a and b; an empty or absent extra leaves
            // the set empty.
            disabledUsers.addAll(Arrays.asList(disabled.split(",")));
        }
        setTitle(getString(R.string.choose_person_title));
        selectedPanel = new SelectedPanel((TextView) findViewById(R.id.tv_edit_selected), (TextView) findViewById(R.id.tv_confirm));
        selectedPanel.tvConfirm.setOnClickListener(v -> finishChoose());
        selectedPanel.tvEditSelected.setOnClickListener(v ->
                ChooseOrderActivity.go(this, selectedUsers, selectedOus, selectedChatGroups, REQUEST_ORDER));
        ivVoice.setVisibility(View.GONE);
        ivRight.setOnClickListener(v -> search(editText.getText() == null ? "" : editText.getText().toString()));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        // Shows the starting count on the confirm button before any page loads.
        refreshSelected();
        // On re-creation the fragment manager restores the page itself, so adding the main page
        // again would show a second copy.
        if (savedInstanceState == null) {
            show((Fragment) PageRouter.getsInstance().build(getMainPagePath()).navigation(), false);
        }
    }

    public void show(Fragment page, boolean stacked) {
        // A route or factory may give no page; the user gets a note and the current page stays.
        if (page == null) {
            toast(getString(R.string.choose_page_missing));
            return;
        }
        if (stacked) {
            // Stacked pages can be popped by Back; the unstacked main page is the floor of the
            // stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).commit();
        }
    }

    public BaseChooseFragment currentPage() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Null when the container holds nothing or a page of another kind, which callers treat as
        // nothing to notify.
        return page instanceof BaseChooseFragment ? (BaseChooseFragment) page : null;
    }

    @Override
    public void openPage(ChoosePage page) {
        // The numbers match the unit page's types (2 own unit, 4 common contacts, 1 org root) and
        // the group page's (1 own, 2 public); any other page opens the org root.
        switch (page) {
            case MyDept:
                show(ChoosePersonFragment.newInstance(2), true);
                break;
            case UserStar:
                show(ChoosePersonFragment.newInstance(4), true);
                break;
            case MyGroup:
                show(ChooseGroupFragment.newInstance(1), true);
                break;
            case PublicGroup:
                show(ChooseGroupFragment.newInstance(2), true);
                break;
            case ChatGroup:
                show((Fragment) PageRouter.getsInstance().build("/fragment/choosechatgroup").navigation(), true);
                break;
            default:
                show(ChoosePersonFragment.newInstance(1), true);
                break;
        }
    }

    /**
     * The people of the org whose name holds the keyword, as a unit page of its own; an empty keyword asks nothing.
     */
    public void search(String keyword) {
        // Trimmed first, so a keyword of spaces only is refused too; the request then sends the
        // trimmed text.
        if (TextUtils.isEmpty(keyword.trim())) {
            toast(getString(R.string.choose_search_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword.trim());
        showLoading();
        ChooseRequest.call(this, "searchUser", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                hideLoading();
                // A reply after finishing, or after state is saved, must not commit a fragment
                // transaction, which throws once state is saved.
                if (!presenter.isChoosing() || getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                OUBean found = new OUBean();
                found.ouname = getString(R.string.choose_search_result, keyword.trim());
                // fill marks the unit as loaded, so a unit page given it as root needs no request
                // for its rows.
                ChooseRequest.fill(found, data);
                ChoosePersonFragment page = ChoosePersonFragment.newInstance(3);
                if (page != null) {
                    page.setRootBean(found);
                }
                show(page, true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                hideLoading();
                toast(errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        BaseChooseFragment page = currentPage();
        // The page gets the first say; if it handles Back, nothing else happens.
        if (page != null && page.onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Popped immediately so currentPage already returns the page underneath, which then
            // redraws in case the choice changed on the page above.
            getSupportFragmentManager().popBackStackImmediate();
            BaseChooseFragment under = currentPage();
            if (under != null) {
                under.refreshData();
                under.syncSelectionState();
            }
            return;
        }
        // With the stack empty, Back leaves the chooser with no choice returned.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Back from the chosen list: what is chosen is now what it left, in its order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty return leaves the choice as it was.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK && data != null) {
            replace(selectedUsers, data.getSerializableExtra("users"));
            replace(selectedOus, data.getSerializableExtra("ous"));
            replace(selectedChatGroups, data.getSerializableExtra("chatgroups"));
            refreshSelected();
            BaseChooseFragment page = currentPage();
            if (page != null) {
                page.refreshData();
                page.syncSelectionState();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void replace(LinkedHashSet<Selectable> set, Object list) {
        // A missing extra leaves that set untouched; otherwise the set takes the list's contents
        // and order, e.g. removing the first of three people leaves the other two in their old
        // order.
        if (list instanceof Collection) {
            set.clear();
            set.addAll((Collection<Selectable>) list);
        }
    }

    public int selectedCount() {
        return selectedUsers.size() + selectedOus.size() + selectedChatGroups.size();
    }

    /**
     * Hands back what is chosen, in the order it was chosen; nothing chosen, or more than the caller's maxcount,
     * is refused with a note.
     */
    @Override
    public void finishChoose() {
        int count = selectedCount();
        if (count == 0) {
            toast(getString(R.string.choose_none));
            return;
        }
        // A maxcount of 0 or less means no limit; with maxcount 5, six chosen are refused.
        if (config.getMaxCount() > 0 && count > config.getMaxCount()) {
            toast(getString(R.string.choose_max_count, config.getMaxCount()));
            return;
        }
        JsonArray users = new JsonArray();
        for (Selectable one : selectedUsers) {
            // Each set holds only its own kind here: people must be UserBean, units OUBean, chat
            // groups ChatGroupBean, or the cast fails.
            UserBean user = (UserBean) one;
            JsonObject row = new JsonObject();
            row.addProperty("userguid", user.userguid);
            row.addProperty("displayname", user.displayname);
            row.addProperty("ouguid", user.ouguid);
            users.add(row);
        }
        JsonArray ous = new JsonArray();
        for (Selectable one : selectedOus) {
            JsonObject row = new JsonObject();
            row.addProperty("ouguid", ((OUBean) one).ouguid);
            row.addProperty("ouname", ((OUBean) one).ouname);
            ous.add(row);
        }
        JsonArray chatGroups = new JsonArray();
        for (Selectable one : selectedChatGroups) {
            JsonObject row = new JsonObject();
            row.addProperty("id", ((ChatGroupBean) one).id);
            row.addProperty("name", ((ChatGroupBean) one).name);
            chatGroups.add(row);
        }
        Intent data = new Intent();
        // Each list goes back as a JSON array string; an empty set gives [].
        data.putExtra("userlist", users.toString());
        data.putExtra("oulist", ous.toString());
        data.putExtra("chatgrouplist", chatGroups.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void refreshSelected() {
        // With a limit the button shows both count and limit, otherwise the count alone.
        selectedPanel.tvConfirm.setText(config.getMaxCount() > 0
                ? getString(R.string.choose_confirm_max, selectedCount(), config.getMaxCount())
                : getString(R.string.choose_confirm, selectedCount()));
    }

    @Override
    public ChooseConfig getChooseConfig() {
        return config;
    }

    @Override
    public LinkedHashSet<Selectable> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public LinkedHashSet<Selectable> getSelectedOus() {
        return selectedOus;
    }

    @Override
    public LinkedHashSet<Selectable> getSelectedChatGroups() {
        return selectedChatGroups;
    }

    @Override
    public Set<String> getDisabledUsers() {
        return Collections.unmodifiableSet(disabledUsers);
    }

    @Override
    public SelectedPanel getSelectedPanel() {
        return selectedPanel;
    }
}
