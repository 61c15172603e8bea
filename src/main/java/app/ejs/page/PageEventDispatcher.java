/*
 * Turns native page events into JavaScript callbacks on one web view. Each on method calls
 * dispatch with a fixed event name. dispatch first offers the event to an optional auto-callback
 * provider; only if the provider does not consume it does dispatch look up the callback id
 * registered under that name and apply success with the payload. Events with no registered id are
 * dropped silently.
 */
package app.ejs.page;

import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.service.IAutoCallbackEventProvider;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面事件分发类
 */
public class PageEventDispatcher {
    public EJSWebView webView;
    /**
     * Maps event names, exactly as passed to dispatch, to callback ids; lookups are
     * case-sensitive, so onLocationChange is distinct from the capitalized On names.
     */
    public HashMap<String, String> callbackIds;
    /**
     * Loaded once per dispatcher; dispatch treats null as no provider and falls back to the
     * registered ids alone.
     */
    public final IAutoCallbackEventProvider provider = ServiceLocator.loadService(IAutoCallbackEventProvider.class);

    public PageEventDispatcher(EJSWebView webView, HashMap<String, String> callbackIds) {
        this.callbackIds = callbackIds;
        this.webView = webView;
    }

    /**
     * 将page 事件 回调到js中
     */
    public void onPageEvent(int requestCode, Map<String, Object> object) {
        // The legacy request code is reported as OnPageResult; any other code is sent under its
        // decimal string, so code 42 dispatches the event name 42.
        if (requestCode == PageController.legacyRequestCode) {
            onPageResult(object);
        } else {
            dispatch(requestCode + "", webView, object);
        }
    }

    public void onSwipeRefresh() {
        dispatch("OnSwipeRefresh", webView, null);

    }

    public void onScanCode(Map<String, Object> object) {
        dispatch("OnScanCode", webView, object);
    }


    public void onRequestPermissions(Map<String, Object> object) {
        dispatch("OnRequestPermissions", webView, object);
    }

    public void onChooseFile(Map<String, Object> object) {
        dispatch("OnChooseFile", webView, object);
    }

    public void onChoosePic(Map<String, Object> object) {
        dispatch("OnChoosePic", webView, object);
    }

    public void onPageStart() {
        dispatch("OnPageStart", webView, null);
    }

    public void onPageCreated() {
        dispatch("OnPageCreated", webView, null);
    }

    public void onMiniPageResume() {
        dispatch("OnMiniPageResume", webView, null);
    }

    public void onPageResume() {
        dispatch("OnPageResume", webView, null);
    }

    public void onPagePause() {
        dispatch("OnPagePause", webView, null);
    }

    public void onPageDestroy() {
        dispatch("OnPageDestroy", webView, null);
    }

    public void onPageResult(Map<String, Object> object) {
        dispatch("OnPageResult", webView, object);
    }


    public void onLocationChange(Map<String, Object> object) {
        dispatch("onLocationChange", webView, object);
    }


    public void onNetChanged(Map<String, Object> object) {
        dispatch("OnNetChanged", webView, object);
    }

    public void onPullRefresh() {
        dispatch("OnPullRefresh", webView, null);
    }

    public void onPageInit() {
        dispatch("OnPageInit", webView, null);
    }

    /**
     * The provider is consulted even when the view is null, so it can still handle the event; a
     * new Callback is built for each event.
     */
    public void dispatch(String eventName, EJSWebView view, Map<String, Object> object) {

        if(provider!=null){
           boolean consumed= provider.handleAutoCallback(eventName,view,object);
           if(consumed){
               return;
           }
        }
        if (view == null) {
            return;
        }
        String callbackId = callbackIds.get(eventName);
        if (!TextUtils.isEmpty(callbackId)) {
            Callback callback = new Callback(callbackId, view);
            callback.applySuccess(object);
        }
    }

    public EJSWebView getWebView() {
        return webView;
    }

    /**
     * Lets callers, such as location polling, skip events the page never registered; only the id
     * map is checked, not the provider.
     */
    public boolean hasCallback(String eventName) {
        //判空
        return !TextUtils.isEmpty(callbackIds.get(eventName));
    }

    public void onClickNbLeft() {
        dispatch("OnClickNbLeft", webView, null);
    }

    public void onClickSearch(Map<String, Object> object) {
        dispatch("OnClickSearch", webView, object);
    }

    public void onSearch(Map<String, Object> object) {
        dispatch("OnSearch", webView, object);
    }


    /**
     * Sends under the shared name with the index in which; the indexed form below appends the
     * index to the name, so index 2 dispatches OnClickNbRight2 and a page can register one
     * callback per button.
     */
    public void onClickNbRight(int index) {
        Map<String, Object> result = new HashMap<>();
        result.put("which", index);
        dispatch("OnClickNbRight", webView, result);
    }

    public void onClickNbRightIndexed(int index) {
        Map<String, Object> result = new HashMap<>();
        result.put("which", index);
        dispatch("OnClickNbRight" + index, webView, result);
    }


    public void onClickNbBack() {
        dispatch("OnClickNbBack", webView, null);
    }

    public void onClickBack() {
        dispatch("OnClickBack", webView, null);
    }

    public void onClickNbTitle(int index) {
        Map<String, Object> result = new HashMap<>();
        result.put("which", index);
        dispatch("OnClickNbTitle", webView, result);
    }

    public void onTitleChanged(Map<String, Object> object) {
        dispatch("OnTitleChanged", webView, object);
    }

    public void onClickMiniH5Close() {
        dispatch("OnClickMiniH5Close", webView, null);
    }

    public void onPageResultMiniH5Close(Map<String, Object> object) {
        dispatch("OnPageResultMiniH5Close", webView, object);
    }

}
