/*
 * Turns the user information held by the common info provider into a string map for the view, and
 * into editable rows built from KEYS and LABELS; tapping a row hands its label, key and current
 * value to the view's openEditor. updateInfo sends an edited key and value through the component
 * router's server operation and, on success, writes them into the stored user information before
 * refreshing the header. updatePhoto uploads through AccountApi and refreshes the header from the
 * provider. onDestroy drops the view and page control, so callbacks that arrive later check both
 * for null.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.callback.ResponseCallback;
import app.contact.account.AccountApi;
import app.core.ui.page.control.PageControl;
import app.event.EventMessage;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import lib.core.app.contract.PersonalInfoView;

/**
 * The personal information page's presenter: the logged-in user's information, its editable fields as rows (a tap
 * opens the field's editor), an edited field or a new head picture kept by the contact server and then in the user's
 * information (event 4098 tells the pages).
 */
public class PersonalInfoPresenter implements IPersonalInfo.IPresenter {

    /** The editable fields: key and the label's string. */
    private static final String[] KEYS = {"mobile", "email", "officetel"};
    /**
     * Read in step with KEYS (LABELS[i] labels KEYS[i]), so both arrays must keep the same length
     * and order.
     */
    private static final int[] LABELS = {R.string.user_info_mobile, R.string.user_info_email, R.string.user_info_officetel};

    private PageControl pageControl;
    private PersonalInfoView view;
    /**
     * Resolved once when the presenter is built; every read and the write in updateInfo go through
     * this instance.
     */
    private final ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
    private final AccountApi accountApi = new AccountApi();

    public PersonalInfoPresenter(PageControl pageControl, PersonalInfoView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        // optString gives the header an empty string when displayname or ouname is missing.
        JSONObject info = provider.getUserInfo();
        view.showUserInfo(toMap(info));
        view.onInfoSaved(provider.getMyHeadUrl(), info.optString("displayname"), info.optString("ouname"));
    }

    /**
     * Copies every top-level key with optString, so a number or a nested object ends up as its
     * text form.
     */
    private static Map<String, String> toMap(JSONObject info) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, info.optString(key));
        }
        return map;
    }

    @Override
    public String getEntryptInfo(String value) {
        // Null and values shorter than 7 characters come back unchanged; longer ones keep the
        // first 3 and last 4 characters around four asterisks, e.g. "13812345678" gives
        // "138****5678" and "1234567" gives "123****4567".
        if (value == null || value.length() < 7) {
            return value;
        }
        return value.substring(0, 3) + "****" + value.substring(value.length() - 4);
    }

    @Override
    public void addUserInfo(ViewGroup container, Map<String, String> map) {
        // A null map means reading the provider afresh; removeAllViews makes a repeated call
        // replace the rows instead of appending to them.
        Map<String, String> info = map != null ? map : toMap(provider.getUserInfo());
        container.removeAllViews();
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            String title = pageControl.getContext().getString(LABELS[i]);
            // Inflated with attachToRoot false so it takes the container's layout params and is
            // attached only once, by addView below.
            View row = LayoutInflater.from(container.getContext()).inflate(R.layout.personal_info_item, container, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(title);
            // The click listener captures this value, so after an edit the rows must be rebuilt
            // for the editor to open with the new text.
            String value = info.get(key) == null ? "" : info.get(key);
            ((TextView) row.findViewById(R.id.tv_value)).setText(value);
            row.setOnClickListener(v -> {
                // The editor gets the label under KEY_TITLE and the field key under KEY_TAG; the
                // current value travels as a separate argument.
                Map<String, String> field = new HashMap<>(2);
                field.put("KEY_TITLE", title);
                field.put("KEY_TAG", key);
                view.openEditor(field, value);
            });
            container.addView(row);
        }
    }

    @Override
    public void updatePhoto(String path) {
        // Both outcomes hide the loading indicator; the null checks cover a page destroyed before
        // the response arrives.
        accountApi.uploadPhoto(path, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                }
                // The head URL is read back from the provider; the response body is not used.
                JSONObject info = provider.getUserInfo();
                if (view != null) {
                    view.onInfoSaved(provider.getMyHeadUrl(), info.optString("displayname"), info.optString("ouname"));
                }
                EventBus.getDefault().post(new EventMessage(4098));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void updateInfo(ViewGroup container, String key, String text) {
        // Without a key nothing is sent and no callback runs.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "updateuserinfo_v8");
        params.put("key", key);
        params.put("value", text);
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // On success the stored information is patched with the same key and text and
                // written back through setUserInfo, so the provider holds the edit.
                JSONObject info = provider.getUserInfo();
                try {
                    info.put(key, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                provider.setUserInfo(info.toString());
                if (view != null) {
                    // Passes null in the head-URL slot, where start and updatePhoto pass
                    // provider.getMyHeadUrl().
                    view.onInfoSaved(null, info.optString("displayname"), info.optString("ouname"));
                }
                EventBus.getDefault().post(new EventMessage(4098));
            }

            // On failure only a toast is shown; the stored information and the row keep the old
            // value.
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, pending callbacks skip their view work, though a successful one still posts
        // the event.
        view = null;
        pageControl = null;
    }
}
