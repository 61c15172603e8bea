/*
 * Holds the search page's state: the kind of search, fixed from the intent's TAG extra; the rows
 * of the last answer; and a keyword history kept in ConfigStore as JSON. search asks the contact
 * plugin through ComponentRouter and rebuilds the shared row list on success. Only then does it
 * call back with the request code, so the view must read getDataList after that callback.
 * saveHistory builds on getHistory, putting the newest keyword first.
 */
package lib.common.app.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;
import app.startup.ConfigStore;
import lib.common.app.contract.ISearchModel;

/**
 * The search page's data: people and departments whose names hold the keyword, asked of the contact plugin's
 * server ("search"), each kind under its heading row ("tabname"); the last keywords searched are kept.
 */
public class SearchModel implements ISearchModel {

    /**
     * The history is kept under this ConfigStore key as a JSON array of at most HISTORY_SIZE
     * keywords, newest first.
     */
    private static final String HISTORY_KEY = "search_history";
    private static final int HISTORY_SIZE = 10;

    private final Context context;
    private final int viewType;
    /**
     * One list is reused by every search and returned as is by getDataList; it is cleared and
     * refilled, never replaced.
     */
    private final List<Map<String, String>> dataList = new ArrayList<>();
    private final Gson gson = new Gson();

    public SearchModel(Intent intent, Context context) {
        this.context = context;
        // Without an intent or a TAG extra, the model searches everything (-1).
        this.viewType = intent == null ? -1 : intent.getIntExtra("TAG", -1);
    }

    @Override
    public void search(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode) {
        // A blank or all-space keyword empties the rows and answers at once without a request, so
        // clearing the box clears the results.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            dataList.clear();
            callback.onResponse(requestCode);
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "search");
        params.put("keyword", keyword.trim());
        params.put("type", String.valueOf(viewType));
        ComponentRouter.getInstance().routePathWithData(context, "contact.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        dataList.clear();
                        // The type picks the kinds shown: 0 gives only people, 6 only departments,
                        // and any other value (such as -1) both, with people first.
                        if (viewType != 6) {
                            addRows(R.string.search_contact_text, data.getAsJsonArray("userlist"));
                        }
                        if (viewType != 0) {
                            addRows(R.string.contact_dept, data.getAsJsonArray("oulist"));
                        }
                        callback.onResponse(requestCode);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        // On failure the rows from the previous search are kept, and the request
                        // code takes the error code's place.
                        callback.onFailure(requestCode, errorMsg, errorData);
                    }
                });
    }

    /**
     * Adds a heading row (tabname, with an empty more) and then that kind's rows as string maps; a
     * kind with no rows gets no heading.
     */
    private void addRows(int heading, JsonArray rows) {
        if (rows == null || rows.size() == 0) {
            return;
        }
        Map<String, String> title = new HashMap<>(2);
        title.put("tabname", context.getString(heading));
        title.put("more", "");
        dataList.add(title);
        List<Map<String, String>> list = gson.fromJson(rows, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        dataList.addAll(list);
    }

    @Override
    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public List<String> getHistory() {
        String saved = ConfigStore.INSTANCE.getString(HISTORY_KEY);
        List<String> history = TextUtils.isEmpty(saved) ? null
                : gson.fromJson(saved, new TypeToken<List<String>>() {
        }.getType());
        return history == null ? new ArrayList<>() : history;
    }

    @Override
    public void saveHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> history = getHistory();
        // Removing the keyword first keeps it only once: saving "a" to [b, a, c] gives [a, b, c],
        // and an eleventh new keyword drops the oldest one at the end.
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        ConfigStore.INSTANCE.putString(HISTORY_KEY, gson.toJson(history));
    }

    @Override
    public int getSearchHintResId() {
        return viewType == 0 ? R.string.search_contact_hint : viewType == 6 ? R.string.search_dept_hint
                : R.string.search_hint;
    }

    @Override
    public void changeAppState(String applicationguid, boolean added, ResponseCallback<Void> callback) {
        // the search gives no application rows, so there is no application to add or remove
        callback.onFailure(0, null, null);
    }
}
