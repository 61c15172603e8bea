/*
 * Wraps several CustomApiCall requests: the banner list, two info lists, getJmrz, site info and
 * getcode. Each forwards the raw reply to the caller's ResponseCallback without checking a code
 * field, and every method reports failures with status 0. Most methods subscribe to an RxJava
 * observable through the shared Schedulers.io() transformer. getInfoListNew instead runs a
 * Retrofit Call through SimpleRequest and adapts its callbacks to the caller's.
 */
package com.quaralia.workarea.project.model;

import android.content.Intent;

import com.quaralia.core.net.SimpleRequest;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MainModuleModel {

    public void getBannerList(ResponseCallback<JsonObject> callback) {
        // If CustomApiCall returns no observable, the method returns without calling the callback,
        // so the caller gets neither a response nor a failure.
        Observable listObservable = CustomApiCall.getBannerList();
        if (listObservable == null) {
            return;
        }
        listObservable.compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject res) {
                        if (callback != null) {
                            callback.onResponse(res);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }


    //区块快讯
    public void getInfoList(ResponseCallback<JsonObject> callback) {
        // Subscribes directly to the observable from getInfoList and forwards the reply unchanged.
        CustomApiCall.getInfoList().compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject res) {
                        if (callback != null) {
                            callback.onResponse(res);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    public void getInfoListNew(boolean isUl, ResponseCallback<JsonObject> callback) {
        // isUl is passed straight to CustomApiCall.informationList, and the returned Retrofit Call
        // is executed by SimpleRequest, not by an Rx subscription.
        Call<ResponseBody> innerCall = CustomApiCall.informationList(isUl);
        new SimpleRequest(innerCall, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String msg, JsonObject data) {
                if (callback != null) {
                    // The status code from SimpleRequest is replaced by 0, as in the other
                    // methods.
                    callback.onFailure(0, msg, data);
                }
            }

            @Override
            public void onResponse(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }
        }).setResponseType(0).call();
    }
    /**
     * The intent must carry non-null extras named cardId, name, currentPhoto and existPhoto. If
     * the extras bundle or any value is absent, getExtras or toString throws NullPointerException
     * before any request. Each value is sent in its toString form, in that order.
     */
    public void getJmrz(ResponseCallback<JsonObject> callback, Intent intent) {
        CustomApiCall.getJmrz(intent.getExtras().get("cardId").toString(),
                intent.getExtras().get("name").toString(),
                intent.getExtras().get("currentPhoto").toString(),
                intent.getExtras().get("existPhoto").toString()
                )
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // A null callback drops the reply, but the request is still sent.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    public void getSiteInfo(ResponseCallback<JsonObject> callback, String REGIONID, String name) {
        // REGIONID and name go to CustomApiCall.getSiteInfo in the same order, and the reply is
        // forwarded without inspection.
        CustomApiCall.getSiteInfo(REGIONID, name)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

 public void getcode(ResponseCallback<JsonObject> callback) {
     // Takes no request arguments; the reply reaches the callback untouched, and a null callback
     // drops it.
     CustomApiCall.getcode()
             .compose(Schedulers.io())
             .subscribe(new RequestCallback<JsonObject>() {
                 @Override
                 public void onSuccess(JsonObject response) {
                     if (callback != null) {
                         callback.onResponse(response);
                     }
                 }

                 @Override
                 public void onError(int errorCode, String errorMsg, JsonObject response) {
                     if (callback != null) {
                         callback.onFailure(0, errorMsg, response);
                     }
                 }
             });
 }

}
