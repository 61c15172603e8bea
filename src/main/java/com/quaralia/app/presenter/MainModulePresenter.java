/*
 * Drives the home tab: it loads the tab's portals, the cards of the portal on show and the
 * quick-start list. All three go through request, which GETs a platform REST path off the main
 * thread and hands the parsed "data" array back on the main thread. Portals are cached in
 * cachedPortalBeans, and the portal on show is tracked by currentProtalGuid with its cards in
 * currentCards; the refresh methods compare new replies against these. Every request is held in
 * disposables, and onDestroy clears it together with view and control, so pending requests are
 * disposed and later callbacks find no view.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.callback.ResponseCallback;
import app.contact.MainDrawerFragment;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;
import core.frame.app.model.FrmModel.RequestException;
import core.frame.app.view.MainModuleView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The home tab: the portals of a bottom tab (moduleGuid), the cards of the portal on show and the
 * quick-start entries, read from the platform REST server (ICommonInfoProvider.platformRestUrl) with
 * the user's token: rest/portal/getportallist?tabguid=, rest/portal/getcardlist?portalguid=,
 * rest/app/getquickstartlist. A reply with a "code" other than 1 fails with its "text"; "data" holds
 * the list. Results reach the view on the main thread.
 */
public class MainModulePresenter implements IMainModule.IPresenter {

    /**
     * One HTTP client shared by every instance of this presenter.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public PageControl control;
    public MainModuleView view;
    /**
     * Sent as tabguid; a null argument becomes an empty string.
     */
    public final String moduleGuid;

    /**
     * Null until the first portal list arrives; obtainPortal(false) reuses it instead of asking
     * the server again.
     */
    public List<PortalBean> cachedPortalBeans;
    /**
     * Empty while no portal's cards have loaded; the refresh methods return early in that case.
     */
    public String currentProtalGuid = "";
    public List<CardDetailBean> currentCards = new ArrayList<>();

    public final CompositeDisposable disposables = new CompositeDisposable();

    public MainModulePresenter(PageControl control, MainModuleView view, String moduleGuid) {
        this.control = control;
        this.view = view;
        this.moduleGuid = moduleGuid == null ? "" : moduleGuid;
    }

    @Override
    public void start() {
        obtainPortal(false);
        refreshAppQuickStart();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        view = null;
        control = null;
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return cachedPortalBeans;
    }

    @Override
    public String getCurrentProtalGuid() {
        return currentProtalGuid;
    }

    @Override
    public PortalChildrenBean getCurrentPortal() {
        if (cachedPortalBeans != null) {
            for (PortalBean portal : cachedPortalBeans) {
                for (PortalChildrenBean child : portal.children) {
                    // Searches the children of every portal; null entries are skipped, and null is
                    // returned when nothing is cached or nothing matches.
                    if (child != null && TextUtils.equals(child.portalguid, currentProtalGuid)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void getCards(String portalGuid) {
        getCards(portalGuid, false, null);
    }

    @Override
    public void getCards(String portalGuid, boolean showLoading, ResponseCallback<Integer> callback) {
        // Uses the presenter's own view, which is null after onDestroy, so the call then does
        // nothing.
        getCards(portalGuid, view, showLoading, callback);
    }

    /**
     * Loads and shows the cards of the portal; the callback gets their number.
     */
    public void getCards(String portalGuid, MainModuleView view, boolean showLoading, ResponseCallback<Integer> callback) {
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        request("rest/portal/getcardlist", "portalguid", portalGuid, new TypeToken<List<CardDetailBean>>() {
        }.getType(), new ResponseCallback<List<CardDetailBean>>() {
            @Override
            public void onResponse(List<CardDetailBean> cards) {
                // The portal and its cards are recorded before the destroyed check, so this state
                // follows the reply even when there is no view.
                currentProtalGuid = portalGuid;
                currentCards = cards;
                if (MainModulePresenter.this.view == null) {
                    return;
                }
                view.hideLoading();
                if (callback != null) {
                    // The callback gets the card count before the cards are shown.
                    callback.onResponse(cards.size());
                }
                view.showCards(cards);
                view.showNoCardStatus(cards.isEmpty());
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (MainModulePresenter.this.view == null) {
                    return;
                }
                view.hideLoading();
                // A toast appears only for a non-empty message; the callback still hears of the
                // failure.
                if (control != null && !TextUtils.isEmpty(msg)) {
                    control.toast(msg);
                }
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        if (view != null) {
            view.setTitle(title);
        }
    }

    /**
     * Shows the tab's portals, read again from the server when refresh is set or none are cached. A
     * refresh also reloads the cards of the chosen portal, or tells the view the portal on show is gone.
     */
    @Override
    public void obtainPortal(boolean refresh) {
        // Served from the cache only when not refreshing and a list already exists; for example,
        // start calls obtainPortal(false) and, on a first run, goes to the server.
        if (!refresh && cachedPortalBeans != null) {
            showPortals(false);
            return;
        }
        request("rest/portal/getportallist", "tabguid", moduleGuid, new TypeToken<List<PortalBean>>() {
        }.getType(), new ResponseCallback<List<PortalBean>>() {
            @Override
            public void onResponse(List<PortalBean> portals) {
                cachedPortalBeans = portals;
                showPortals(refresh);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (view != null) {
                    view.hideLoading();
                    view.showTabNoDataStatus();
                }
            }
        });
    }

    private void showPortals(boolean refresh) {
        if (view == null) {
            return;
        }
        boolean any = false;
        // The tab counts as empty when no portal has children; an empty portal list gives the same
        // result.
        for (PortalBean portal : cachedPortalBeans) {
            any |= !portal.children.isEmpty();
        }
        if (!any) {
            view.hideLoading();
            view.showTabNoDataStatus();
            return;
        }
        view.showPortalDatas();
        if (refresh) {
            // A shown portal that is missing from the new list is reported as deleted; otherwise,
            // including when none was shown yet, the view is asked to load cards.
            if (!TextUtils.isEmpty(currentProtalGuid) && getCurrentPortal() == null) {
                view.currentProtalDeleted();
            } else {
                view.obtainPortalCard();
            }
        }
    }

    @Override
    public void getPortal() {
        obtainPortal(true);
    }

    /**
     * Reads the cards of the portal on show again and passes on what changed: their order (each new
     * card's old place) and whether their heights changed.
     */
    @Override
    public void refreshCardIfChange() {
        if (TextUtils.isEmpty(currentProtalGuid)) {
            return;
        }
        // The cards on screen before this reload, kept for comparison.
        final List<CardDetailBean> oldCards = currentCards;
        request("rest/portal/getcardlist", "portalguid", currentProtalGuid, new TypeToken<List<CardDetailBean>>() {
        }.getType(), new ResponseCallback<List<CardDetailBean>>() {
            @Override
            public void onResponse(List<CardDetailBean> cards) {
                currentCards = cards;
                if (view == null) {
                    return;
                }
                // moveMap maps each new index to the card's old index, or to -1 for a card not
                // shown before.
                SparseIntArray moveMap = new SparseIntArray();
                boolean changed = cards.size() != oldCards.size();
                boolean heightDiff = false;
                for (int i = 0; i < cards.size(); i++) {
                    int oldIndex = -1;
                    for (int j = 0; j < oldCards.size(); j++) {
                        if (TextUtils.equals(oldCards.get(j).getRowguid(), cards.get(i).getRowguid())) {
                            oldIndex = j;
                            // Only cards present in both lists can set heightDiff.
                            heightDiff |= oldCards.get(j).defaultheight != cards.get(i).defaultheight;
                            break;
                        }
                    }
                    moveMap.put(i, oldIndex);
                    // Example: old [A, B] and new [B, A, C] map 0 to 1, 1 to 0 and 2 to -1, so
                    // changed is true; the same order and size leave it false, and a removed card
                    // is caught by the size check.
                    changed |= oldIndex != i;
                }
                // An update goes out for a reorder, an added or removed card, or a height change
                // alone.
                if (changed || heightDiff) {
                    view.updateCards(moveMap, cards, heightDiff);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
            }
        });
    }

    @Override
    public void refreshAppQuickStart() {
        // This path takes no query parameter.
        request("rest/app/getquickstartlist", null, null, new TypeToken<List<QuickBean>>() {
        }.getType(), new ResponseCallback<List<QuickBean>>() {
            @Override
            public void onResponse(List<QuickBean> list) {
                if (view != null) {
                    view.showAppQuickStart(list);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
            }
        });
    }

    @Override
    public void updateAppQuickStart() {
        refreshAppQuickStart();
    }

    @Override
    public void clickPortalChange(MainDrawerFragment fragment) {
        // Opens the drawer when it is hidden and closes it when it is shown.
        fragment.animateDrawer(!fragment.isDrawerVisible());
    }

    /**
     * Reads the cards of the portal on show again and hands on the application cards among the given
     * ones, with their new applications.
     */
    @Override
    public void refreshApplicationCards(List<CardDetailBean> cards) {
        // Nothing happens without given cards or a portal on show.
        if (cards == null || cards.isEmpty() || TextUtils.isEmpty(currentProtalGuid)) {
            return;
        }
        request("rest/portal/getcardlist", "portalguid", currentProtalGuid, new TypeToken<List<CardDetailBean>>() {
        }.getType(), new ResponseCallback<List<CardDetailBean>>() {
            @Override
            public void onResponse(List<CardDetailBean> newCards) {
                List<CardDetailBean> applicationCards = new ArrayList<>();
                for (CardDetailBean card : newCards) {
                    if (!card.isApplicationCard()) {
                        continue;
                    }
                    // Keeps new application cards whose rowguid is among the given ones, in the
                    // new list's order; the inner loop does not stop at a match, so a rowguid
                    // repeated in the given list adds the card again.
                    for (CardDetailBean shown : cards) {
                        if (TextUtils.equals(shown.getRowguid(), card.getRowguid())) {
                            applicationCards.add(card);
                        }
                    }
                }
                if (view != null && !applicationCards.isEmpty()) {
                    view.updateApplicationCards(applicationCards);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
            }
        });
    }

    /**
     * GETs the path (with one query parameter, if a name is given) and hands the reply's "data", read
     * as the given type, to the callback on the main thread; an empty list when there is none.
     */
    public <T> void request(String path, String paramName, String paramValue, Type type, ResponseCallback<T> callback) {
        // The callable runs on the IO scheduler, and the subscription is kept so onDestroy can
        // dispose it; errors reach onFailure with the RequestException's code or 0, the
        // throwable's message and no data.
        disposables.add(Observable.fromCallable(() -> {
                    ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
                    String base = provider.getPlatformRestUrl();
                    // A base with a trailing slash is joined directly and one without gets a slash
                    // added, so both give base/path; an empty or unparsable base yields no URL.
                    HttpUrl url = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base.endsWith("/") ? base + path : base + "/" + path);
                    if (url == null) {
                        // Code 0 with this text reaches onFailure.
                        throw new RequestException(0, "no platform address");
                    }
                    if (paramName != null) {
                        // A null value is sent as an empty parameter.
                        url = url.newBuilder().addQueryParameter(paramName, paramValue == null ? "" : paramValue).build();
                    }
                    // The bearer token is the access_token field of the provider's token JSON.
                    Request request = new Request.Builder().url(url)
                            .header("Authorization", "Bearer " + provider.getToken().optString("access_token")).build();
                    // try-with-resources closes the response when the block ends, whether reply
                    // returns or throws.
                    try (Response response = client.newCall(request).execute()) {
                        JsonObject reply = FrmModel.reply(response);
                        // Only a JSON array under "data" is used; anything else becomes an empty
                        // array, so list types come back empty instead of failing.
                        JsonElement data = reply.has("data") && reply.get("data").isJsonArray() ? reply.get("data") : new com.google.gson.JsonArray();
                        T result = new Gson().fromJson(data, type);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, error -> callback.onFailure(
                        error instanceof RequestException ? ((RequestException) error).code : 0, error.getMessage(), null)));
    }
}
