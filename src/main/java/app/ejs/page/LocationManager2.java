/*
 * Keeps location state per page under the key appId_pageId and pushes positions to each page's
 * event dispatcher on a timer. openLocation obtains the service and marks the key open in
 * locationCache. startLocation then checks that flag, starts the service request when no key is
 * active yet, records the key in openKeys and starts an interval subscription that pulls from the
 * cached bean. closeLocation, cancelUpdates and clearLocation dispose that subscription and drop
 * the key, releasing the start timer and, in two of them, stopping the service once nothing is
 * open. openLocation must run before startLocation, since only openLocation obtains the service.
 */
package app.ejs.page;

import android.annotation.SuppressLint;

import com.quaralia.ejs.bean.LocationBean;
import com.quaralia.ejs.impl.ILocation;

import app.callback.ResponseCallback;
import g.f.q.log.AppLog;
import app.service.ServiceLocator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LocationManager2 {

    /**
     * Null until openLocation looks it up; while it is null, startLocation reports failure and
     * closeLocation and cancelUpdates return at once.
     */
    public ILocation locationService = null;

    /**
     * 用于存储定位的相关信息
     */
    public volatile Map<String, LocationBean> locationCache;
    /**
     * 放置订阅者信息
     */
    public Map<String, LocationManager2.LocationSubscription> subscriptions;
    /**
     * Keys with an active startLocation; while it is empty, requestLocation issues a service
     * start, and once it becomes empty again the start timer can be released. Most methods guard
     * it with its own monitor.
     */
    public Map<String, LocationManager2.LocationKey> openKeys;
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed instance visible to other threads.
     */
    public static volatile LocationManager2 instance;
    /**
     * One-shot subscription that issues the service start on an io thread; releaseTimerIfIdle
     * disposes it.
     */
    public io.reactivex.disposables.Disposable timer = null;

    /**
     * Polling period, in seconds, for each page's update subscription.
     */
    public long intervalSeconds = 1;


    public LocationManager2() {
        locationService = null;
        // Wrapped as synchronized because the polling subscriptions read it on io threads while
        // page calls write it; iterating it still needs the map's own lock, which
        // stopServiceIfNoneOpen takes.
        locationCache = Collections.synchronizedMap(new HashMap<>(5));
        subscriptions = new HashMap<>();
        openKeys = new HashMap<>();
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Pairs a page's polling subscription with the dispatcher it reports to, so openLocation can
     * restart updates for the same listener.
     */
    public class LocationSubscription {
        public io.reactivex.disposables.Disposable disposable;
        public PageEventDispatcher listener;
    }

    public class LocationKey {
        public String pageId = "";
        public String appId = "";
    }

    /**
     * Disposes the start timer only when no key is active, so closing one page does not cancel a
     * start that another page still relies on.
     */
    public final void releaseTimerIfIdle() {
        synchronized (openKeys) {
            if (openKeys.isEmpty() && timer != null && !timer.isDisposed()) {
                timer.dispose();
                timer = null;
            }
        }
    }

    /**
     * Reads the next cached fix for a key. With several queued fixes the oldest is removed and
     * returned; a lone fix is returned but kept, so later polls repeat it instead of reporting
     * nothing. Example: queue [A, B] gives A and leaves [B]; queue [B] then gives B on every tick.
     * An empty map means no fix.
     */
    public final Map<String, Object> buildLocationMap(String appId, String pageId) {
        String key = appId + "_" + pageId;
        LocationBean bean = locationCache.get(key);
        LocationBean.LocationsInfoBean info = null;
        if (bean != null) {
            // Locked on the list so the size check and the removal act as one step for other code
            // using the same list.
            synchronized (bean.locationsInfoBeanArrayList) {
                if (!bean.locationsInfoBeanArrayList.isEmpty()) {
                    if (bean.locationsInfoBeanArrayList.size() == 1) {
                        info = bean.locationsInfoBeanArrayList.get(0);
                    } else {
                        info = bean.locationsInfoBeanArrayList.remove(0);
                    }
                }
            }
        }
        if (info == null) {
            return new HashMap<>();
        }
        Map<String, Object> res = new HashMap<>(2);
        res.put("longitude", info.longitude);
        res.put("latitude", info.latitude);
        return res;
    }

    public final void ensureService() {
        if (locationService == null) {
            locationService = ServiceLocator.getService(ILocation.class);
        }
    }

    public final boolean isOpen(String abstractAppId, String abstractPageId) {
        String key = abstractAppId + "_" + abstractPageId;
        if (!locationCache.containsKey(key)) {
            return false;
        }
        LocationBean bean = locationCache.get(abstractAppId + "_" + abstractPageId);
        return bean != null && bean.isOpen;
    }

    @SuppressLint("CheckResult")
    public final void startUpdates(String abstractAppId, String abstractPageId, long intervalSeconds, PageEventDispatcher pageEventListener) {
        io.reactivex.disposables.Disposable subscribe = io.reactivex.Observable.interval(0L, intervalSeconds,
                TimeUnit.SECONDS).map(tick -> buildLocationMap(abstractAppId, abstractPageId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(map -> {
            notifyLocation(map, pageEventListener);
        });

        LocationManager2.LocationSubscription sub = new LocationManager2.LocationSubscription();
        sub.disposable = subscribe;
        sub.listener = pageEventListener;
        subscriptions.put(abstractAppId + "_" + abstractPageId, sub);
    }

    public final void notifyLocation(Map<String, Object> res, PageEventDispatcher listener) {
        // Both longitude and latitude are needed; the empty map returned when there is no fix yet
        // is skipped. Delivery also requires the page to have registered onLocationChange.
        if (res.size() < 2) {
            return;
        }
        if (listener.hasCallback("onLocationChange")) {
            listener.onLocationChange(res);
        }
    }

    public void startLocation(String abstractAppId, String abstractPageId, PageEventDispatcher pageEventListener,ResponseCallback<String> callback) {
        // Reports failure to callback when no service was obtained. Only openLocation calls
        // ensureService.
        if (locationService == null) {
            callback.onFailure(-1,"请执行 startLocationUpdate 方法",null);
            return;
        }

        String key = abstractAppId + "_" + abstractPageId;

        // The key must be opened first; otherwise the callback receives code -1.
        if (locationCache.get(key) == null || !locationCache.get(key).isOpen) {
            //没有执行 startLocationUpdate 相关方法，返回错误信息
            AppLog.logInfo(() -> "请先执行 startLocationUpdate 方法");
            callback.onFailure(-1,"请执行 startLocationUpdate 方法",null);
        } else {
            //已经打开了定位信息

            requestLocation();
            // requestLocation runs before the key is added, so only a call that finds openKeys
            // empty issues the service start.
            synchronized (openKeys) {
                LocationKey locationKey = openKeys.get(key);
                if (locationKey == null) {
                    locationKey = new LocationKey();
                    locationKey.pageId = abstractPageId;
                    locationKey.appId = abstractAppId;
                    openKeys.put(key, locationKey);
                }
            }

            // The caller is told of success before polling starts.
            callback.onResponse("");
            // Polling starts only when no subscription is stored for the key, so repeated
            // startLocation calls do not stack timers.
            if (isOpen(abstractAppId, abstractPageId)
                    && (!subscriptions.containsKey(key) || subscriptions.get(key) == null)) { //isOpen 代表已经开启，subscriptions 如果不包含 key，或者 key 对应的订阅为空
                startUpdates(abstractAppId, abstractPageId, intervalSeconds, pageEventListener);
            }
        }
    }

    /**
     * Issues the service start only when no key is active; the start runs once on an io thread
     * through a single-item observable, and any earlier undisposed timer is disposed first.
     */
    public final void requestLocation() {
        synchronized (openKeys) {
            if (openKeys.isEmpty()) {
                if (timer != null && !timer.isDisposed()) {
                    timer.dispose();
                }
                timer = io.reactivex.Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(tick -> {
                    locationService.startLocation(new LocationListener2(this));
                });
            }
        }
    }

    /**
     * Removes every trace of a key: cached fix, polling subscription and active mark. It then
     * releases the timer and stops the service if no other key is open; unlike cancelUpdates, this
     * also forgets the open flag and the listener.
     */
    public void clearLocation(String abstractAppId, String abstractPageId) {
        String key = abstractAppId + "_" + abstractPageId;
        if (locationCache.containsKey(key)) {
            locationCache.remove(key);
        }
        LocationSubscription disposable = subscriptions.get(key);
        if (disposable != null && !disposable.disposable.isDisposed()) {
            disposable.disposable.dispose();
        }
        subscriptions.remove(key);
        if (openKeys.containsKey(key)) {
            openKeys.remove(key);
        }
        releaseTimerIfIdle();
        stopServiceIfNoneOpen();
    }

    /**
     * Options are applied to the service on every call, even when the key is already open. When a
     * subscription entry survives an earlier closeLocation, which disposes the subscription but
     * keeps the entry, opening again restarts polling for that listener and marks the key active
     * without waiting for startLocation.
     */
    public void  openLocation(String abstractAppId, String abstractPageId, JSONObject obj){
        if(locationService==null){
            ensureService();
        }
        locationService.setOptions(obj);
        String key = abstractAppId + "_" + abstractPageId;
        if(!locationCache.containsKey(key)){
            locationCache.put(key,new LocationBean());
        }
        // An already-open key returns here, so repeated calls restart nothing.
        if(locationCache.get(key).isOpen){
            return;
        }
        locationCache.get(key).isOpen = true;
        LocationSubscription sub = subscriptions.get(key);
        if(sub!=null) {
            //获取到订阅信息
            requestLocation();
            startUpdates(abstractAppId,abstractPageId,intervalSeconds,sub.listener);
            synchronized (openKeys) {
                LocationKey locationKey = new LocationKey();
                locationKey.pageId = abstractPageId;
                locationKey.appId = abstractAppId;
                openKeys.put(key, locationKey);
            }
        }

    }

    /**
     * Stops the service when no cached key is open; the loop holds the map's lock because
     * iterating a synchronized map is not synchronized by itself.
     */
    public void stopServiceIfNoneOpen() {
        boolean isAnyRunning = false;
        synchronized (locationCache) {
            for (String s : locationCache.keySet()) {
                if (locationCache.get(s).isOpen) {
                    isAnyRunning = true;
                    break;
                }
            }
        }
        if (!isAnyRunning) {
            //如果没有开启定位的 key
            //关闭定位的服务
            if (locationService != null) {
                locationService.stopLocation();
            }
        }
    }

    /**
     * Disposes polling but keeps the subscription entry, removes the active mark, and sets the
     * open flag false before dropping the cached bean, so any code still holding that bean sees it
     * closed.
     */
    public void closeLocation(String abstractAppId, String abstractPageId) {
        if (locationService == null) {
            return;
        }
        String key = abstractAppId + "_" + abstractPageId;

        if (subscriptions.containsKey(key)) {//定时器
            io.reactivex.disposables.Disposable disposable = subscriptions.get(key).disposable;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        synchronized (openKeys) {
            if (openKeys.get(key) != null) {
                openKeys.remove(key);
            }
        }
        releaseTimerIfIdle();


        if (locationCache.containsKey(key)) {
            locationCache.get(key).isOpen = false;
            locationCache.remove(key);
        } else {
            AppLog.logInfo(() -> "请先执行 startLocationUpdate 方法");
        }

        stopServiceIfNoneOpen();
    }


    /**
     * Stops polling and removes the active mark but keeps the cached bean open, so startLocation
     * can resume without openLocation; the service itself is not stopped here.
     */
    public void cancelUpdates(String abstractAppId, String abstractPageId) {
        if (locationService == null) {
            return;
        }

        String key = abstractAppId + "_" + abstractPageId;
        synchronized (openKeys) {
            if (openKeys.get(key) != null) {
                openKeys.remove(key);
            }
        }
        LocationSubscription disposable = subscriptions.get(key);
        if (disposable != null) {
            disposable.disposable.dispose();
            subscriptions.remove(key);
        }
        releaseTimerIfIdle();
    }
}
