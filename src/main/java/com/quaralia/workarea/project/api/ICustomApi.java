/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance generates
 * the implementation and resolves each relative path below against that instance's base URL. Every
 * POST method takes a prebuilt RequestBody and yields an RxJava Observable of BaseData wrapping a
 * Gson JsonObject, so callers pick fields out of the object themselves. With Retrofit's RxJava
 * call adapter, the request is sent only when the Observable is subscribed to. The single GET,
 * informationList, instead returns a raw Call of ResponseBody, which the caller must execute or
 * enqueue and whose body it must close.
 */
package com.quaralia.workarea.project.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Three of these paths match PasswordLoginHttpLoggingInterceptor.shouldRecord ignoring case:
 * qhzwdtRegister/checkUserExist (used by checkUserNameExist), zwdtQhAppLogin/appisloginbyup and
 * qhzwdtUserSeting/private/getAccountInfo. On a client that carries that interceptor, their full
 * requests and responses are logged, so renaming these paths changes what is recorded. The
 * lower-case getaccountinfo under qhauthbyfacenew is a separate endpoint and is not matched.
 */
public interface ICustomApi {

    /**
     * 人脸识别
     * @return
     */
    @POST("qhappauthbyface/identityVerifyApply")
    Observable<BaseData<JsonObject>> identityVerifyApply(@Body RequestBody jsonBody);

    /**
     * 人脸识别登录
     * @return
     */
    @POST("qhappauthbyface/twoInfoRealPerson")
    Observable<BaseData<JsonObject>> twoInfoRealPerson(@Body RequestBody jsonBody);

    /**
     * Takes the same kind of body and returns the same wrapper as twoInfoRealPerson, but posts to
     * the dynamicapi/mode0x42 path instead of the qhappauthbyface one.
     */
    @POST("dynamicapi/mode0x42")
    Observable<BaseData<JsonObject>> twoInfoRealPersonNew(@Body RequestBody jsonBody);

    /**
     * 人脸登录（刷脸登录）
     * @param jsonBody
     * @return
     */
    @POST("qhappauthbyface/getUserInfoByFace")
    Observable<BaseData<JsonObject>> loginByFace(@Body RequestBody jsonBody);

    /**
     * 新增方式与老方式密码登录兼容
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/qhapploginbymobile")
    Observable<BaseData<JsonObject>> qhapploginbymobile(@Body RequestBody jsonBody);
    /**
     * 发送短信
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/sendmobileCode")
    Observable<BaseData<JsonObject>> sendmobileCode(@Body RequestBody jsonBody);
    /**
     * 校验短信
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/checkmobileCode")
    Observable<BaseData<JsonObject>> checkmobileCode(@Body RequestBody jsonBody);
    /**
     * 获取姓名
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/getrealname")
    Observable<BaseData<JsonObject>> getrealname(@Body RequestBody jsonBody);

    /**
     * 关联支付宝账号
     * @param jsonBody
     * @return
     */
    @POST("qhalipaybind/bindzfb")
    Observable<BaseData<JsonObject>> bindzfb(@Body RequestBody jsonBody);
    /**
     * 绑定支付宝登录
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/qhalipaylogin")
    Observable<BaseData<JsonObject>> qhalipaylogin(@Body RequestBody jsonBody);

    /**
     * 服务接口(我的收藏)
     * @return
     */
    @POST("qhappzwdtCollection/private/collectionTaskOrServer")
    Observable<BaseData<JsonObject>> collect(@Body RequestBody jsonBody);

    /**
     * 服务接口(是否那收藏)
     * @return
     */
    @POST("qhappzwdtCollection/private/isCollection")
    Observable<BaseData<JsonObject>> isCollect(@Body RequestBody jsonBody);

    /**
     * 服务接口(取消收藏)
     * @return
     */
    @POST("qhappzwdtCollection/private/deleteCollectionByClientId")
    Observable<BaseData<JsonObject>> unCollect(@Body RequestBody jsonBody);

    /**
     * 获取身份证绑定的账号
     * @param userInfo
     * @return
     */
    @POST("qhzwdtUserSeting/private/getAccountInfo")
    Observable<BaseData<JsonObject>> getAccountInfo(@Body RequestBody userInfo);

    /**
     * 获取身份证绑定的关联快点账户分页列表
     * @param userInfo
     * @return
     */
    @POST("qhauthbyfacenew/getaccountinfo")
    Observable<BaseData<JsonObject>> getaccountinfo(@Body RequestBody userInfo);

    /**
     * 授权 登录 绑定用户接口
     * @param userInfo
     * @return
     */
    @POST("qhauthbyfacenew/changestatus")
    Observable<BaseData<JsonObject>> changestatus(@Body RequestBody userInfo);

    /**
     * 人员画像
     * @return
     */
    @POST("qhJmrz/getJmrz")
    Observable<BaseData<JsonObject>> getJmrz(@Body RequestBody userInfo);

    /**
     * 换绑
     * @return
     */
    @POST("dynamicapi/apply")
    Observable<BaseData<JsonObject>> identityVerifyApplyNew(@Body RequestBody jsonBody);


    /**
     * 获取身份证绑定信息
     * @param xcxUserId
     * @return
     */
    @POST("qhloginbyzfbxcx/getUserinfoByAlipayXcxUserId")
    Observable<BaseData<JsonObject>> getUserinfoByAlipayXcxUserId(@Body RequestBody xcxUserId);

    /**
     * 获取用户信息
     * @param userInfo
     * @return
     */
    @POST("zwdtQhFace/getUserInfo")
    Observable<BaseData<JsonObject>> getUserInfo(@Body RequestBody userInfo);

    /**
     * 检测用户名是否存在
     * @param userInfo
     * @return
     */
    @POST("qhzwdtRegister/checkUserExist")
    Observable<BaseData<JsonObject>> checkUserNameExist(@Body RequestBody userInfo);

    /**
     * 发送短信验证码
     * @param userInfo
     * @return
     */
    @POST("zwdtQhRegister/sendCode")
    Observable<BaseData<JsonObject>> sendSmsVerifyCode(@Body RequestBody userInfo);

    /**
     * 验证短信验证码是否正确
     * @param userInfo
     * @return
     */
    @POST("zwdtQhRegister/checkCode")
    Observable<BaseData<JsonObject>> checkSmsVerifyCode(@Body RequestBody userInfo);

    /**
     * 获取轮播图
     */
    @POST("appBmfw/getRotationChart")
    Observable<BaseData<JsonObject>> getBannerList(@Body RequestBody userInfo);

    /**
     * 获取电子社保卡信息
     */
    @POST("qhdzsbk/gettoken")
    Observable<BaseData<JsonObject>> getEsscInfo(@Body RequestBody userInfo);

    /**
     * The method name getSiteInfo differs from the path it posts to, qhzwdtArea/getSubAreaList, so
     * tracing a server call back to this method means searching by path rather than by name.
     */
    @POST("qhzwdtArea/getSubAreaList")
    Observable<BaseData<JsonObject>> getSiteInfo(@Body RequestBody param);

    /**
     * Like every POST here, its result arrives wrapped in BaseData. This differs from
     * informationList, which uses a GET path with query strings and hands back the raw body.
     */
    @POST("webBuilderWebServiceForMicroPortalImpl/getInfoList")
    Observable<BaseData<JsonObject>> getInfoList(@Body RequestBody param);

    /**
     * 登录后更新Token
     * @param userInfo
     * @return
     */
    @POST("zwdtQhAppLogin/appisloginbyup")
    Observable<BaseData<JsonObject>> appisloginbyup(@Body RequestBody userInfo);

    /**
     * 获取人员入闭情况
     * @return
     */
    @POST("qhHqycjrxqd/getHqycjrxqd")
    Observable<BaseData<JsonObject>> getHqycjrxqd(@Body RequestBody userInfo);

    /**
     * 获取资讯列表
     * @return
     */
    @GET("informationList")
    Call<ResponseBody> informationList(@Query("plate_id") String plate_id, @Query("index") String index,@Query("page_size") String page_size);

    /**
     * 人才资质资料信息
     * @return
     */
    @POST("qhZpbdrzxx/getZpbdrzxx")
    Observable<BaseData<JsonObject>> getZpbdrzxx(@Body RequestBody userInfo);

    /**
     * 告知承诺书点击获取
     * @return
     */
    @POST("qhappxyjkm/getcode")
    Observable<BaseData<JsonObject>> getcode(@Body RequestBody userInfo);

    /**
     * 登录
     * @param jsonBody
     * @return
     */
    @POST("qhloginbyapp/qhalipayfacelogin")
    Observable<BaseData<JsonObject>> alipayFaceLogin(@Body RequestBody jsonBody);

    /**
     * 用户登录数据统计
     * @param jsonBody
     * @return
     */
    @POST("zwdtQhAppTjNum/addAppTjnum")
    Observable<BaseData<JsonObject>> addAppTjnum(@Body RequestBody jsonBody);

}
