/*
 * Pairs each result code string with its user-facing message. LiveCheckInstance keys errCodeMap by
 * the same strings as the CODE values and fills it with the MSG values. Interface fields are
 * implicitly public static final, so these are compile-time constants.
 */
package cn.org.bjca.faceidlivecheck;

public interface ResultCode {

    /**
     * Success is the bare "0". Each error is "0x0000" plus the detector's decimal code, so despite
     * the 0x prefix the digits are decimal, not hex; for example, detector code 1007 becomes
     * "0x00001007".
     */
    String CODE_SUCCESS = "0";                             //成功
    String CODE_BIZ_TOKEN_DENIED  = "0x00001001";          //bizToken不合法
    String CODE_ILLEGAL_PARAMETER  = "0x00001002";         //参数不合法
    String CODE_AUTHENTICATION_FAIL  = "0x00001003";       //鉴权失败
    String CODE_MOBILE_PHONE_NOT_SUPPORT  = "0x00001004";  //手机在不支持列表里
    String CODE_PROGRAM_EXCEPTION  = "0x00001005";         //程序异常，请联系我们
    String CODE_REQUEST_FREQUENTLY  = "0x00001006";        //重复请求
    String CODE_NETWORK_TIME_OUT  = "0x00001007";          //网络请求超时
    String CODE_INTERNAL_ERROR  = "0x00001008";            //网络配置错误，请重试，如未解决请联系我们
    String CODE_INVALID_BUNDLE_ID  = "0x00001009";         //信息验证失败，请重启程序或设备后重试
    String CODE_NETWORK_ERROR  = "0x00001010";             //当前无网络，请检查网络设置
    String CODE_USER_CANCEL  = "0x00001011";               //用户取消
    String CODE_NO_CAMERA_PERMISSION  = "0x00001012";      //未获取到相机权限
    String CODE_DEVICE_NOT_SUPPORT  = "0x00001013";        //无法启动相机，请确认摄像头功能完好
    String CODE_FACE_INIT_FAIL  = "0x00001014";            //无法启动人脸识别，请稍后重试
    /**
     * There is no 0x00001015 constant, so that detector code has no message in the lookup.
     */
    String CODE_LIVENESS_FAILURE  = "0x00001016";          //活体失败
    String CODE_GO_TO_BACKGROUND  = "0x00001017";          //应用退到后台，活体检测失败
    String CODE_LIVENESS_TIME_OUT  = "0x00001018";         //操作超时
    String CODE_DATA_UPLOAD_FAIL  = "0x00001019";          //数据上传失败


    /**
     * Each MSG constant matches the CODE constant with the same suffix. Adding a code therefore
     * needs a CODE, a MSG and a matching errCodeMap entry.
     */
    String MSG_SUCCESS = "成功";                             //成功
    String MSG_BIZ_TOKEN_DENIED  = "bizToken不合法";          //bizToken不合法
    String MSG_ILLEGAL_PARAMETER  = "参数不合法";         //参数不合法
    String MSG_AUTHENTICATION_FAIL  = "鉴权失败";       //鉴权失败
    String MSG_MOBILE_PHONE_NOT_SUPPORT  = "手机在不支持列表里";  //手机在不支持列表里
    String MSG_PROGRAM_EXCEPTION  = "程序异常，请联系我们";         //程序异常，请联系我们
    String MSG_REQUEST_FREQUENTLY  = "重复请求";        //重复请求
    String MSG_NETWORK_TIME_OUT  = "网络请求超时";          //网络请求超时
    String MSG_INTERNAL_ERROR  = "网络配置错误，请重试，如未解决请联系我们";            //网络配置错误，请重试，如未解决请联系我们
    String MSG_INVALID_BUNDLE_ID  = "信息验证失败，请重启程序或设备后重试";         //信息验证失败，请重启程序或设备后重试
    String MSG_NETWORK_ERROR  = "当前无网络，请检查网络设置";             //当前无网络，请检查网络设置
    String MSG_USER_CANCEL  = "用户取消";               //用户取消
    String MSG_NO_CAMERA_PERMISSION  = "未获取到相机权限";      //未获取到相机权限
    String MSG_DEVICE_NOT_SUPPORT  = "无法启动相机，请确认摄像头功能完好";        //无法启动相机，请确认摄像头功能完好
    String MSG_FACE_INIT_FAIL  = "无法启动人脸识别，请稍后重试";            //无法启动人脸识别，请稍后重试
    String MSG_LIVENESS_FAILURE  = "活体失败";          //活体失败
    String MSG_GO_TO_BACKGROUND  = "应用退到后台，活体检测失败";          //应用退到后台，活体检测失败
    String MSG_LIVENESS_TIME_OUT  = "操作超时";         //操作超时
    String MSG_DATA_UPLOAD_FAIL  = "数据上传失败";          //数据上传失败


}
