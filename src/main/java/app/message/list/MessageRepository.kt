/*
 * Keeps the message list shown on screen, built from a server-side list (primaryList) and a local
 * list (secondaryList), and keeps it in step with MessageStore. Reads go through the fetch
 * methods, which call ComponentRouter and report to ResponseCallback. The observe methods wrap
 * those calls in blocking tasks that run on the RxJava io scheduler, save the result to
 * MessageStore and rebuild mergedList. Each edit method (delete, ignore, pin, no-disturb) sends a
 * routed request and changes the in-memory beans and the store only when that request succeeds.
 * All list results hand back the same mergedList instance: primary entries first, then secondary
 * entries.
 */
package app.message.list

import android.text.TextUtils
import app.message.list.store.MessageStore
import app.callback.ResponseCallback
import app.net.ResultHolder
import app.router.ComponentRouter
import app.service.ServiceLocator
import app.startup.AppContext
import app.startup.ConfigStore
import app.util.ValueUtils
import com.base.app.helper.UserConfig
import com.quaralia.app.presenter.MainMessagePresenter
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * The plugin name defaults to "message" when ICommonInfoProvider reports that plugin as enabled,
 * and to an empty string otherwise; with an empty name, fetchServerMessages makes no request.
 */
class MessageRepository(
    val gson: Gson = Gson(),
    private val msgPluginName: String =
        if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("message")) {
            "message"
        } else {
            ""
        }
) {
    // A single instance that is cleared and refilled in place, so callers holding the reference
    // returned by any method see later rebuilds.
    private val mergedList = arrayListOf<BaseMessageBean>()
    // A null value means the local source was unavailable on the last fetch; every rebuild skips
    // null lists rather than failing.
    private var secondaryList: ArrayList<BaseMessageBean>? = arrayListOf()
    private var primaryList: ArrayList<BaseMessageBean>? = arrayListOf()
    // Only applyNewList reads this; it turns on the shrink check that can reload the secondary
    // list from the store.
    private var limitEnabled: Boolean = false
    // Volatile so that a flag set from the UI thread is seen by fetchLocalTask, which runs on an
    // io thread.
    @Volatile
    private var refreshPending: Boolean = false

    // Returns the live list, not a copy.
    fun getMergedList(): ArrayList<BaseMessageBean> = mergedList

    fun setLimitEnabled(value: Boolean) {
        limitEnabled = value
    }

    fun setRefreshPending(value: Boolean) {
        refreshPending = value
    }

    // Replaces the secondary list and then rebuilds mergedList as primary followed by secondary.
    // Examples: cached 300 and new 40 give a difference of 260, which is more than 150, so group 1
    // is reloaded from MessageStore; cached 100 and new 40 give 60, so the new list is used; a new
    // list of 60 is always used. An empty new list keeps the old secondary list, but the rebuild
    // still runs.
    fun applyNewList(newList: ArrayList<BaseMessageBean>) {
        if (newList.isEmpty()) {
            // Keep current secondary list when empty.
        } else if (limitEnabled) {
            // A cached list that a small new list would shrink by more than 150 entries is reloaded from the store instead.
            if (newList.size <= 50) {
                // A null cached list counts as 0, so the difference is negative and the new list
                // is taken.
                val diff = (secondaryList?.size ?: 0) - newList.size
                if (diff > 150) {
                    secondaryList = MessageStore.loadAll(1)
                } else {
                    secondaryList = newList
                }
            } else {
                secondaryList = newList
            }
        } else {
            secondaryList = newList
        }

        // The rebuild runs on every path, so a change to primaryList made elsewhere also shows up
        // here.
        mergedList.clear()
        primaryList?.let { mergedList.addAll(it) }
        secondaryList?.let { mergedList.addAll(it) }
    }

    // Deletes a local recent entry by its msgId and msgType; the caller gets the updated
    // mergedList only after the router reports success.
    fun deleteRecentMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = HashMap<String, String>(3).apply {
            this["method"] = "deleteRecent"
            this["sequenceid"] = message.msgId
            this["usertype"] = message.msgType
        }
        ComponentRouter.getInstance().routeWithData(
            AppContext.getApplication(),
            UserConfig.getInstance().appId,
            "provider",
            "localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    // Removal is done from mergedList, secondaryList and the store, so the entry
                    // stays gone after the next rebuild or store reload.
                    mergedList.remove(message)
                    secondaryList?.remove(message)
                    MessageStore.removeRecent(message.msgId)
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // Deletes every message of the bean's typeId through the server path; on success the entry is
    // dropped from mergedList and primaryList.
    fun deleteMessageByType(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = HashMap<String, String>(2).apply {
            this["method"] = "deleteMsgByTypeId"
            this["typeid"] = message.typeId
        }
        ComponentRouter.getInstance().routePathWithData(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    mergedList.remove(message)
                    primaryList?.remove(message)
                    // The store entry is removed by typeId here, while deleteRecentMessage removes
                    // it by msgId.
                    MessageStore.removeRecent(message.typeId)
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // Rebuilds mergedList from MessageStore alone, with no network call, on an io thread. Argument
    // 0 reloads primary only, 1 reloads secondary only, and any other value reloads both, primary
    // first.
    fun observeByType(msgType: Int): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map {
                mergedList.clear()
                // In case 0 or 1 the other list is not added, so mergedList then holds only one
                // group even though both fields are still set.
                when (msgType) {
                    0 -> {
                        primaryList = MessageStore.loadAll(0)
                        primaryList?.let { mergedList.addAll(it) }
                    }
                    1 -> {
                        secondaryList = MessageStore.loadAll(1)
                        secondaryList?.let { mergedList.addAll(it) }
                    }
                    else -> {
                        primaryList = MessageStore.loadAll(0)
                        secondaryList = MessageStore.loadAll(1)
                        primaryList?.let { mergedList.addAll(it) }
                        secondaryList?.let { mergedList.addAll(it) }
                    }
                }
                mergedList
            }
            .subscribeOn(Schedulers.io())
    }

    // Sends the request only when multi-login is enabled; otherwise the callback is never called,
    // so callers must not wait for it.
    fun queryPcLoginState(callback: ResponseCallback<JsonObject>?) {
        if (UserConfig.getInstance().isEnableMulti) {
            val params = HashMap<String, String>(1).apply {
                this["method"] = "getPCLoginState"
            }
            ComponentRouter.getInstance().routeWithData(
                AppContext.getApplication(),
                UserConfig.getInstance().appId,
                "provider",
                "serverOperation",
                params,
                callback
            )
        }
    }

    // Marks a message as read through the local provider; mergedList itself is not changed, only
    // the bean inside it.
    fun ignoreMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = HashMap<String, String>(3).apply {
            this["method"] = "ignoreMsg"
            this["sequenceid"] = message.msgId
            this["usertype"] = message.msgType
        }
        ComponentRouter.getInstance().routeWithData(
            AppContext.getApplication(),
            UserConfig.getInstance().appId,
            "provider",
            "localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    // The bean is changed in place, and MessageStore gets the same value parsed to
                    // 0.
                    message.tips = "0"
                    MessageStore.updateTips(message.msgId, ValueUtils.toInt(message.tips, 0))
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // Sends a login request when an appId is set. The loginid goes with it only when forced, or
    // when ConfigStore has no value under "IM_" plus the current loginid.
    fun requestLogin(forceLogin: Boolean, callback: ResponseCallback<JsonObject>?) {
        val appId = UserConfig.getInstance().appId
        if (!TextUtils.isEmpty(appId)) {
            val method = HashMap<String, String>(2).apply {
                this["method"] = "login"
            }
            // The loginid is read twice from ICommonInfoProvider; both reads must return the same
            // value for the cache check to match what is sent.
            if (forceLogin || TextUtils.isEmpty(
                    ConfigStore.getString(
                        "IM_" + ServiceLocator.getService(ICommonInfoProvider::class.java)
                            .userInfo.optString("loginid")
                    )
                )
            ) {
                val userName = ServiceLocator.getService(ICommonInfoProvider::class.java)
                    .userInfo.optString("loginid")
                method["loginid"] = userName
            }
            ComponentRouter.getInstance().routeWithData(
                AppContext.getApplication(),
                appId,
                "provider",
                "serverOperation",
                method,
                callback
            )
        } else {
            // With no appId the callback gets a null success rather than a failure.
            callback?.onResponse(null)
        }
    }

    // Runs the server fetch first and the local fetch after it, so a server failure stops the
    // chain before the local request is made.
    fun fetchAllMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        fetchServerMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(serverList: ArrayList<BaseMessageBean>?) {
                fetchLocalMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
                    override fun onResponse(localList: ArrayList<BaseMessageBean>?) {
                        // Only the local list is passed on; the server result reaches callers
                        // through the primaryList field, which fetchServerMessages sets.
                        callback?.onResponse(localList)
                    }

                    override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                        callback?.onFailure(errorCode, errMsg, response)
                    }
                })
            }

            override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                callback?.onFailure(errorCode, errMsg, response)
            }
        })
    }

    // Asks the message plugin for the latest server messages and maps each entry of "infolist" to
    // a BaseMessageBean with emsgType 0. The mapped list becomes primaryList.
    fun fetchServerMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        if (!TextUtils.isEmpty(msgPluginName)) {
            val params = HashMap<String, String>(1).apply {
                this["method"] = "getLastMsg"
            }
            ComponentRouter.getInstance().routeWithData(
                AppContext.getApplication(),
                msgPluginName,
                "provider",
                "serverOperation",
                params,
                object : ResponseCallback<JsonObject> {
                    override fun onResponse(result: JsonObject?) {
                        // A null result or a missing infolist makes Gson return null, which falls
                        // back to an empty list, so primaryList becomes empty rather than null.
                        val infoList = result?.getAsJsonArray("infolist")
                        val valueList: ArrayList<Map<String, Any?>> =
                            gson.fromJson<ArrayList<Map<String, Any?>>>(
                                infoList,
                                object : TypeToken<ArrayList<Map<String, Any?>>>() {}.type
                            ) ?: arrayListOf()
                        val beanList = arrayListOf<BaseMessageBean>()
                        for (value in valueList) {
                            val bean = BaseMessageBean()
                            bean.emsgType = 0
                            // Example: istop 1 pins the message, any other value does not, and a
                            // missing key means not pinned.
                            bean.isTop =
                                if (value.containsKey("istop")) ValueUtils.toInt(value["istop"], 0) == 1 else false
                            // isenable defaults to 1 when it cannot be parsed, so only an explicit
                            // 0 marks the type as blocked.
                            bean.isBlocked =
                                if (value.containsKey("isenable")) ValueUtils.toInt(value["isenable"], 1) == 0 else false
                            bean.msgId =
                                if (value.containsKey("messageguid")) value["messageguid"].toString() else ""
                            // If getField returns null, the !! throws inside this callback before
                            // either callback method runs.
                            val pushinfo = MainMessagePresenter.MessageDataUtil.getField<Map<String, Any>>(value, "pushinfo")!!
                            bean.msgTitle = if (pushinfo.containsKey("title")) pushinfo["title"].toString() else ""
                            bean.msgContent = if (pushinfo.containsKey("content")) pushinfo["content"].toString() else ""
                            bean.iconUrl = if (pushinfo.containsKey("icon")) pushinfo["icon"].toString() else ""
                            bean.msgDateTime = if (value.containsKey("sendtime")) value["sendtime"].toString() else ""
                            // tips and status go through ValueUtils.toInt with default 0 and back
                            // to a string; a missing key gives an empty string instead.
                            bean.tips = if (value.containsKey("tips")) ValueUtils.toInt(value["tips"], 0).toString() else ""
                            bean.status = if (value.containsKey("status")) ValueUtils.toInt(value["status"], 0).toString() else ""
                            bean.fromUsername = if (value.containsKey("fromusername")) value["fromusername"].toString() else ""
                            bean.moduleguid = if (value.containsKey("moduleguid")) value["moduleguid"].toString() else ""
                            bean.typeId = if (value.containsKey("typeid")) value["typeid"].toString() else ""
                            bean.typeName = if (value.containsKey("typename")) value["typename"].toString() else ""
                            beanList.add(bean)
                        }
                        // Set before the callback, so fetchServerTask can rebuild mergedList from
                        // it once the latch is released.
                        primaryList = beanList
                        callback?.onResponse(beanList)
                    }

                    override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                        callback?.onFailure(errorCode, errMsg, response)
                    }
                }
            )
        } else {
            // With the plugin disabled, the server group is dropped from later rebuilds and
            // callers see a null success.
            primaryList = null
            callback?.onResponse(null)
        }
    }

    // Loads the latest local messages; Gson deserializes infolist straight into beans. Unlike the
    // server fetch, this does not assign secondaryList itself; applyNewList does that in the task
    // methods.
    fun fetchLocalMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        // Requests are made only with one of the two auth flags set; otherwise secondaryList is
        // cleared and a null success is reported.
        if (UserConfig.getInstance().isCcimAuth || UserConfig.getInstance().isRongYAuth) {
            val params = HashMap<String, String>(1).apply {
                this["method"] = "getLastMsg"
            }
            ComponentRouter.getInstance().routeWithData(
                AppContext.getApplication(),
                UserConfig.getInstance().appId,
                "provider",
                "localOperation",
                params,
                object : ResponseCallback<JsonObject> {
                    override fun onResponse(result: JsonObject?) {
                        // A null result, or one whose infolist is not a JSON array, reports a
                        // null list as a success.
                        if (result == null || result["infolist"] !is JsonArray) {
                            callback?.onResponse(null)
                            return
                        }
                        val infoList = result.getAsJsonArray("infolist")
                        val beanList: ArrayList<BaseMessageBean> = gson.fromJson<ArrayList<BaseMessageBean>>(
                            infoList,
                            object : TypeToken<ArrayList<BaseMessageBean>>() {}.type
                        )
                        callback?.onResponse(beanList)
                    }

                    override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                        callback?.onFailure(errorCode, errMsg, response)
                    }
                }
            )
        } else {
            secondaryList = null
            callback?.onResponse(null)
        }
    }

    // Toggles the pinned state of a local message by msgId and msgType. The state sent is the
    // negation of the current isTop, and the bean takes that value only on success.
    fun setMessageTopLocal(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // Computed once, before the request, so that the value sent and the value stored on
        // success are the same even if the bean changes meanwhile.
        val isTop = !message.isTop
        val params = HashMap<String, String>(4).apply {
            this["method"] = "setMsgTop"
            this["sequenceid"] = message.msgId
            this["usertype"] = message.msgType
            this["state"] = if (isTop) "1" else "0"
        }
        ComponentRouter.getInstance().routeWithData(
            AppContext.getApplication(),
            UserConfig.getInstance().appId,
            "provider",
            "localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    message.isTop = isTop
                    MessageStore.updateTop(message.msgId, if (message.isTop) "1" else "0")
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // Toggles the no-disturb setting of a message type through the server path, keyed by typeId;
    // isBlocked and the store change only after success.
    fun setMessageNoDisturb(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val isBlocked = !message.isBlocked
        val params = HashMap<String, String>(3).apply {
            this["method"] = "setMsgNoDisturb"
            this["typeid"] = message.typeId
            this["isnodisturb"] = if (isBlocked) "0" else "1"
        }
        ComponentRouter.getInstance().routePathWithData(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    message.isBlocked = isBlocked
                    MessageStore.updateBlocked(message.typeId, if (message.isBlocked) "1" else "0")
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // Server counterpart of setMessageTopLocal: it is keyed by typeId and sends "istop" rather
    // than "state"; on success the bean and the store entry for that typeId are updated.
    fun setMessageTopServer(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val isTop = !message.isTop
        val params = HashMap<String, String>(3).apply {
            this["method"] = "setMsgTop"
            this["typeid"] = message.typeId
            this["istop"] = if (isTop) "1" else "0"
        }
        ComponentRouter.getInstance().routePathWithData(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(result: JsonObject?) {
                    message.isTop = isTop
                    MessageStore.updateTop(message.typeId, if (message.isTop) "1" else "0")
                    callback?.onResponse(mergedList)
                }

                override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                    callback?.onFailure(errorCode, errMsg, response)
                }
            }
        )
    }

    // The single emitted value only triggers the task; the blocking work runs on an io thread
    // after subscription, and a thrown exception reaches the subscriber as onError.
    fun observeAll(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchAllTask(it) }
            .subscribeOn(Schedulers.io())
    }

    fun observeServer(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchServerTask(it) }
            .subscribeOn(Schedulers.io())
    }

    fun observeLocal(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchLocalTask(it) }
            .subscribeOn(Schedulers.io())
    }

    // Blocks the calling thread until the server request has answered.
    private fun fetchServerTask(@Suppress("UNUSED_PARAMETER") unusedValue: Int?): ArrayList<BaseMessageBean> {
        // The holder carries the outcome out of the callback; the latch of one holds the calling
        // thread until one of the two callback methods has counted it down.
        val data = ResultHolder<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)
        fetchServerMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(result: ArrayList<BaseMessageBean>?) {
                data.success(result)
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                data.failure(errorCode, errMsg, response)
                latch.countDown()
            }
        })
        // Has no timeout, so if the router never calls back, this io thread stays blocked.
        latch.await()
        if (!data.isSuccess) {
            throw Exception(data.errMsg)
        }

        // The server list is saved before the rebuild; mergedList then uses the primaryList just
        // set and whatever secondaryList already holds.
        MessageStore.saveAll(data.data)
        mergedList.clear()
        primaryList?.let { mergedList.addAll(it) }
        secondaryList?.let { mergedList.addAll(it) }
        return mergedList
    }

    // Blocks the calling thread until the local request has answered.
    private fun fetchLocalTask(@Suppress("UNUSED_PARAMETER") unusedValue: Int?): ArrayList<BaseMessageBean> {
        val data = ResultHolder<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)
        fetchLocalMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(result: ArrayList<BaseMessageBean>?) {
                data.success(result)
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                data.failure(errorCode, errMsg, response)
                latch.countDown()
            }
        })
        latch.await()
        if (!data.isSuccess) {
            throw Exception(data.errMsg)
        }

        // A pending refresh is consumed once: that fetch replaces the stored list, and later
        // fetches only save into it.
        if (refreshPending) {
            refreshPending = false
            MessageStore.replaceAll(data.data)
        } else {
            MessageStore.saveAll(data.data)
        }
        // A null local result leaves both the secondary list and mergedList as they were, though
        // mergedList is still returned.
        data.data?.let { applyNewList(it) }
        return mergedList
    }

    // Blocks the calling thread until both the server and the local request have answered.
    private fun fetchAllTask(@Suppress("UNUSED_PARAMETER") unusedValue: Int?): ArrayList<BaseMessageBean> {
        val data = ResultHolder<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)
        fetchAllMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(result: ArrayList<BaseMessageBean>?) {
                data.success(result)
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, errMsg: String?, response: JsonObject?) {
                data.failure(errorCode, errMsg, response)
                latch.countDown()
            }
        })
        latch.await()
        if (!data.isSuccess) {
            throw Exception(data.errMsg)
        }

        // data.data here is the local list from fetchAllMessages, and primaryList is the server
        // list that fetchServerMessages set during the same run; each is saved separately.
        MessageStore.saveAll(data.data)
        MessageStore.saveAll(primaryList)
        // A null local result becomes an empty list, which applyNewList treats as keeping the
        // current secondary list while it rebuilds with the new primary list.
        applyNewList(data.data ?: arrayListOf())
        return mergedList
    }
}
