package lib.common.app.contract;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;

/**
 * The search page's data: the rows of the last search, the kept keywords and what is searched.
 */
public interface ISearchModel {

    /**
     * Searches for the keyword; the callback gets the request code given (as the failure's code too).
     */
    void search(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode);

    List<Map<String, String>> getDataList();

    /**
     * What is searched: -1 everything (with the kept keywords shown first), 0 people, 6 departments.
     */
    int getViewType();

    List<String> getHistory();

    void saveHistory(String keyword);

    int getSearchHintResId();

    void changeAppState(String applicationguid, boolean added, ResponseCallback<Void> callback);
}
