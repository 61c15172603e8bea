/*
 * Builds requests to several backend services and returns the calls or Observables that ICustomApi
 * produces for them. Each request method gets an ICustomApi from MessageTypeHelper for a base URL,
 * and returns null when that client is null. Most methods put their fields in a params object
 * inside a {token, params} envelope and encrypt the whole envelope with MessageTypeHelper.key.
 * informationList uses a fixed address with no encryption. The two authInfo methods encrypt a bare
 * params string. The URL helpers at the bottom read their configuration on every call, so changed
 * values take effect on the next request.
 */
package com.quaralia.workarea.project.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.google.gson.JsonObject;

import app.startup.ConfigStore;
import app.network.MessageTypeHelper;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Holds no state: every method is static and asks for an ICustomApi on each call, so calls need no
 * set order.
 */
public class CustomApiCall {
    /**
     * 获取网站信息列表
     */
    public static Call<ResponseBody> informationList(boolean isMinRenWnqh) {
        // Uses a fixed base URL instead of the configurable helpers; unlike the other methods it
        // returns a Retrofit Call, not an Observable, and its arguments are not encrypted.
        ICustomApi iCustomApi = MessageTypeHelper.createApi("https://portal.example/fcinformation/information/",
                ICustomApi.class);
        // A null client is reported by returning null rather than throwing, so callers must
        // null-check before calling execute or enqueue.
        if (iCustomApi == null) {
            return null;
        }
        // 根据标记选择栏目编号
        return iCustomApi.informationList(isMinRenWnqh ? "513" : "161", "1", "10");
    }

    /**
     * 获取网站信息列表
     */
    public static Observable<BaseData<JsonObject>> getInfoList() {
        // The base URL is the ejs_website-rest-url config value with a trailing slash ensured by
        // getWebInfoUrl.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getWebInfoUrl(), ICustomApi.class);
        // As in every Observable method here, a missing client gives the caller null instead of an
        // error, so subscribers must check for null first.
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        String siteGuid = ConfigStore.INSTANCE.getString("ejs_WSSB_SiteGuid");
        // 未配置时使用默认站点
        params.addProperty("siteguid", TextUtils.isEmpty(siteGuid) ? "7eb5f7f1-9041-43ad-8e13-8fcb82ea831a" : siteGuid);
        String cateNum = ConfigStore.INSTANCE.getString("ejs_WSSB_CateNum");
        // The check compares the raw stored siteGuid, not the value sent. A stored default GUID
        // clears cateNum. An empty stored value sends the default GUID above but still sends the
        // configured cateNum, because "" does not equal the default.
        params.addProperty("cateNum", TextUtils.equals(siteGuid, "7eb5f7f1-9041-43ad-8e13-8fcb82ea831a") ? "" : cateNum);
        // Asks for page index 0 with 5 items of infoType "3"; title, height and width are sent as
        // empty strings.
        params.addProperty("currentPageIndex", 0);
        params.addProperty("pageSize", 5);
        params.addProperty("infoType", "3");
        params.addProperty("title", "");
        params.addProperty("height", "");
        params.addProperty("width", "");

        // The envelope {token, params} is the shape shared by the wrapped requests; the whole
        // envelope, not just params, goes through MessageTypeHelper.encrypt.
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);
        // The encrypted envelope is the only argument, so the endpoint path is chosen by the
        // ICustomApi method, not here.
        return iCustomApi.getInfoList(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 是否收藏
     */
    public static Observable<BaseData<JsonObject>> isCollect(String clientidentifier, String clienttype,
                                                             String sourcetype) {
        // The collect-status check goes to the site service, while collect and unCollect below go
        // to the business service, so the three don't share a base URL.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("clientidentifier", clientidentifier);
        params.addProperty("clienttype", clienttype);
        params.addProperty("sourcetype", sourcetype);
        obj.add("params", params);
        return iCustomApi.isCollect(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 收藏
     */
    public static Observable<BaseData<JsonObject>> collect(String servername, String serveraddress,
                                                           String clientidentifier, String clienttype,
                                                           String sourcetype) {
        // Sends servername and serveraddress along with the same clientidentifier, clienttype and
        // sourcetype fields that isCollect sends.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("servername", servername);
        params.addProperty("serveraddress", serveraddress);
        params.addProperty("clientidentifier", clientidentifier);
        params.addProperty("clienttype", clienttype);
        params.addProperty("sourcetype", sourcetype);
        obj.add("params", params);
        return iCustomApi.collect(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 取消收藏
     */
    public static Observable<BaseData<JsonObject>> unCollect(String clientidentifier, String clienttype) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Only clientidentifier and clienttype are sent; sourcetype, which collect and isCollect
        // include, is not part of this body.
        params.addProperty("clientidentifier", clientidentifier);
        params.addProperty("clienttype", clienttype);
        obj.add("params", params);
        return iCustomApi.unCollect(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 检查是否实名
     */
    public static Observable<BaseData<JsonObject>> getrealname(String idnumber) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The ID number is sent as given, without the QHAESUtil field encryption that the
        // mobile-number calls apply.
        params.addProperty("idnumber", idnumber);
        obj.add("params", params);
        return iCustomApi.getrealname(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }


    /**
     * 绑定支付宝
     */
    public static Observable<BaseData<JsonObject>> bindzfb(String openId, String idNumber) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The idNumber argument goes under the lowercase key idnumber, the same keys and values
        // that qhalipaylogin sends.
        params.addProperty("openId", openId);
        params.addProperty("idnumber", idNumber);
        obj.add("params", params);
        return iCustomApi.bindzfb(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 用户认证信息获取
     */
    public static Observable<BaseData<JsonObject>> getUserInfo(String idnum, String usertype) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        // Params are filled before the envelope is created; the resulting body has the same
        // {token, params} shape as the other site calls.
        JsonObject params = new JsonObject();
        params.addProperty("idnum", idnum);
        params.addProperty("usertype", usertype);

        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);

        return iCustomApi.getUserInfo(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 支付宝小程序登录
     */
    public static Observable<BaseData<JsonObject>> qhalipaylogin(String openId, String idNumber) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("openId", openId);
        params.addProperty("idnumber", idNumber);
        obj.add("params", params);
        // The body matches bindzfb exactly; the two differ only in the ICustomApi method, here
        // getUserinfoByAlipayXcxUserId.
        return iCustomApi.getUserinfoByAlipayXcxUserId(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 支付宝登录（authcode）
     */
    public static Observable<BaseData<JsonObject>> qhalipayloginparams(String authcode) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("authcode", authcode);
        obj.add("params", params);
        // The names cross over: this method calls ICustomApi.qhalipaylogin, while the Java method
        // named qhalipaylogin above calls getUserinfoByAlipayXcxUserId.
        return iCustomApi.qhalipaylogin(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * APP登录（手机号获取token）
     */
    public static Observable<BaseData<JsonObject>> qhapploginbymobile(String mobile) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The mobile number is encrypted on its own with QHAESUtil and then again as part of the
        // envelope, so it is encrypted twice in the sent body.
        params.addProperty("userMobile", QHAESUtil.encrypt(mobile));
        obj.add("params", params);
        return iCustomApi.qhapploginbymobile(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 发送登录短信验证码
     */
    public static Observable<BaseData<JsonObject>> sendmobileCode(String mobile) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Uses the userMobile key like qhapploginbymobile and checkmobileCode; the
        // sendSmsVerifyCode pair uses a mobile key plus a type instead.
        params.addProperty("userMobile", QHAESUtil.encrypt(mobile));
        obj.add("params", params);
        return iCustomApi.sendmobileCode(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 校验登录短信验证码
     */
    public static Observable<BaseData<JsonObject>> checkmobileCode(String mobile, String code) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("userMobile", QHAESUtil.encrypt(mobile));
        // Only the mobile is field-encrypted; the code is sent exactly as the caller passes it.
        params.addProperty("code", code);
        obj.add("params", params);
        return iCustomApi.checkmobileCode(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 账号密码登录（用户名和密码由调用方加密）
     */
    public static Observable<BaseData<JsonObject>> appisloginbyup(String username, String password) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Both values are sent as received. The method comment says the caller encrypts them, so
        // plain text passed in would be sent as plain text inside the envelope.
        params.addProperty("username", username);
        params.addProperty("password", password);
        obj.add("params", params);
        return iCustomApi.appisloginbyup(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * APP统计次数上报
     */
    public static Observable<BaseData<JsonObject>> addAppTjnum(String tjtype){
        // Goes to the business service, with tjtype as the only parameter.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("tjtype",tjtype);
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);
        return iCustomApi.addAppTjnum(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 支付宝人脸登录
     */
    public static Observable<BaseData<JsonObject>> alipayFaceLogin(String bizCode,String userName, String idNumber,String returnUrl) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The camelCase arguments map to the lowercase keys bizcode, username, idnumber and
        // returnurl.
        params.addProperty("bizcode", bizCode);
        params.addProperty("username", userName);
        params.addProperty("idnumber", idNumber);
        params.addProperty("returnurl", returnUrl);
        obj.add("params", params);
        return iCustomApi.alipayFaceLogin(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 发送短信验证码 type 1
     */
    public static Observable<BaseData<JsonObject>> sendSmsVerifyCode(String mobile){
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("mobile", QHAESUtil.encrypt(mobile));
        // type is fixed at "1", the same value checkSmsVerifyCode sends.
        params.addProperty("type", "1");
        obj.add("params", params);
        return iCustomApi.sendSmsVerifyCode(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 验证验证码
     */
    public static Observable<BaseData<JsonObject>> checkSmsVerifyCode(String mobile, String code){
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("mobile", QHAESUtil.encrypt(mobile));
        params.addProperty("code", code);
        // idnum is always sent as an empty string and type as "1"; only the mobile is
        // field-encrypted, the code is not.
        params.addProperty("idnum", "");
        params.addProperty("type", "1");
        obj.add("params", params);
        return iCustomApi.checkSmsVerifyCode(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 获取账户信息
     */
    public static Observable<BaseData<JsonObject>> getAccountInfo() {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // No user field is sent; the only parameter is isshowcount, fixed at "0".
        params.addProperty("isshowcount", "0");
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);
        return iCustomApi.getAccountInfo(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }



    /**
     * 获取ESSC信息
     */
    public static Observable<BaseData<JsonObject>> getEsscInfo(String username, String idnumber) {
        // getEsscInfo is the only method that uses getOtherAppUrl.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getOtherAppUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Keys here are capitalized (Username, Idnumber, UserGuid), unlike the lowercase keys in
        // the other bodies.
        params.addProperty("Username", username);
        params.addProperty("Idnumber", idnumber);
        // Reads accountguid from the current user info; optString gives an empty string when the
        // key is absent, so UserGuid is then sent empty.
        String guid = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("accountguid");
        params.addProperty("UserGuid", guid);
        obj.add("params", params);
        return iCustomApi.getEsscInfo(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 提交当前照片与已有照片
     */
    public static Observable<BaseData<JsonObject>> getJmrz(String cardId, String name,
                                                           String currentPhoto, String existPhoto) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Both photos are sent exactly as the caller encoded them; this class does no image
        // conversion.
        params.addProperty("cardId", cardId);
        params.addProperty("name", name);
        params.addProperty("currentPhoto", currentPhoto);
        params.addProperty("existPhoto", existPhoto);
        obj.add("params", params);
        return iCustomApi.getJmrz(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 证照比对
     */
    public static Observable<BaseData<JsonObject>> getZpbdrzxx(String cardId, String name, String photo) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // A single-photo form of getJmrz, with the same cardId and name keys.
        params.addProperty("cardId", cardId);
        params.addProperty("name", name);
        params.addProperty("photo",photo);
        obj.add("params", params);
        return iCustomApi.getZpbdrzxx(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 获取场所信息
     */
    public static Observable<BaseData<JsonObject>> getSiteInfo(String areacode, String arealevel) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // areacode and arealevel are sent unchanged as strings.
        params.addProperty("areacode", areacode);
        params.addProperty("arealevel", arealevel);
        obj.add("params", params);
        return iCustomApi.getSiteInfo(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 按姓名和证件号查询人员信息
     */
    public static Observable<BaseData<JsonObject>> getHqycjrxqd(String personname, String personid) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The lowercase arguments map to the camelCase keys personName and personId.
        params.addProperty("personName",personname );
        params.addProperty("personId",personid );
        obj.add("params", params);
        return iCustomApi.getHqycjrxqd(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 用本地保存的证件号、姓名、手机号获取code
     */
    public static Observable<BaseData<JsonObject>> getcode() {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getBussinessUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Values come from ConfigStore, not from arguments, so the stored card, name and mobile
        // must be saved before this is called; each is encrypted with QHAESUtil before the
        // envelope is encrypted.
        params.addProperty("user_idno", QHAESUtil.encrypt(ConfigStore.INSTANCE.getString("ejs_WSSB_UserCard")));
        params.addProperty("user_name", QHAESUtil.encrypt(ConfigStore.INSTANCE.getString("ejs_WSSB_UserName")));
        params.addProperty("user_phone", QHAESUtil.encrypt(ConfigStore.INSTANCE.getString("ejs_WSSB_UserMobile")));
        obj.add("params", params);
        return iCustomApi.getcode(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 根据access_token查找账户详细信息
     */
    public static Observable<BaseData<JsonObject>> getaccountinfo(String access_token) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // The access_token goes inside params, separate from the envelope's fixed token.
        params.addProperty("access_token", access_token);
        obj.add("params", params);
        return iCustomApi.getaccountinfo(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 根据access_token修改账号状态
     */
    public static Observable<BaseData<JsonObject>> changestatus(String access_token, String status) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        params.addProperty("access_token", access_token);
        // status is sent unchanged, next to the same access_token key that getaccountinfo uses.
        params.addProperty("status", status);
        obj.add("params", params);
        return iCustomApi.changestatus(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }


    /**
     * Sends the token with an empty params object.
     */
    public static Observable<BaseData<JsonObject>> getBannerList() {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);
        return iCustomApi.getBannerList(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }


    /**
     * Like getUserInfo, params are built before the envelope; userCheck and type are sent
     * unchanged.
     */
    public static Observable<BaseData<JsonObject>> checkUserNameExist(String userCheck, String type) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userCheck", userCheck);
        params.addProperty("type", type);

        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        obj.add("params", params);

        return iCustomApi.checkUserNameExist(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 两个信息比对
     */
    public static Observable<BaseData<JsonObject>> twoInfoRealPerson(String authInfo) {
        // Uses getFaceUrl with the regular createApi, while identityVerifyApply uses
        // createFaceApi.
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getFaceUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("authInfo", authInfo);
        // No token envelope here: only the params JSON string, e.g. {"authInfo":"..."}, is
        // encrypted, and through encryptString rather than encrypt.
        return iCustomApi.twoInfoRealPersonNew(MessageTypeHelper.encryptString(MessageTypeHelper.key, params.toString()));
    }

    /**
     * 人脸登录
     */
    public static Observable<BaseData<JsonObject>> loginByFace(String userName, String idNumber) {
        ICustomApi iCustomApi = MessageTypeHelper.createApi(getSiteUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("token", "WEBSERVICE_TOKEN_PLACEHOLDER");
        // Sends the same username and idnumber keys as alipayFaceLogin, without bizcode or
        // returnurl.
        params.addProperty("username", userName);
        params.addProperty("idnumber", idNumber);
        obj.add("params", params);
        return iCustomApi.loginByFace(MessageTypeHelper.encrypt(MessageTypeHelper.key, obj));
    }

    /**
     * 人脸识别认证申请
     */
    public static Observable<BaseData<JsonObject>> identityVerifyApply(String authInfo) {
        // Uses createFaceApi instead of createApi; the body is built the same way as in
        // twoInfoRealPerson.
        ICustomApi iCustomApi = MessageTypeHelper.createFaceApi(getFaceUrl(), ICustomApi.class);
        if (iCustomApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("authInfo", authInfo);
        return iCustomApi.identityVerifyApplyNew(MessageTypeHelper.encryptString(MessageTypeHelper.key, params.toString()));
    }

    /**
     * Each URL helper reads its value on every call and appends "/" only when it is missing, e.g.
     * "host/rest" becomes "host/rest/" and "host/rest/" stays as it is.
     */
    public static String getFaceUrl() {
        // The config key gxh_face_url serves both authInfo methods.
        String url = ConfigStore.INSTANCE.getString("gxh_face_url");
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Used only by getInfoList, through the ejs_website-rest-url config key.
     */
    public static String getWebInfoUrl() {
        String url = ConfigStore.INSTANCE.getString("ejs_website-rest-url");
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * The base for the collect-status, real-name, Alipay, login, face, photo, site, person,
     * account-token, banner and user-name calls.
     */
    public static String getSiteUrl() {
        String url = ConfigStore.INSTANCE.getString("site-rest-url");
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Used only by getEsscInfo, through the otherapp-login-url config key.
     */
    public static String getOtherAppUrl() {
        String url = ConfigStore.INSTANCE.getString("otherapp-login-url");
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Unlike the other helpers, this reads from ICommonInfoProvider instead of ConfigStore. It
     * serves collect, unCollect, the mobile login and SMS calls, addAppTjnum, getAccountInfo and
     * getcode.
     */
    public static String getBussinessUrl() {
        String url = ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }
}
