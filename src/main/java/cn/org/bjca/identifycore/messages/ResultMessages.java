/*
 * Supplies display text for result codes in English and Chinese through two public static maps
 * keyed by the code string. Neither map holds anything until its filler method runs: getEnMsg
 * loads the English table and getMsg loads the Chinese one, so a lookup made before that returns
 * null. Both fillers write the same 61 keys, which lets a caller switch language with the same
 * code. Because put replaces an existing value, calling a filler again rewrites the same pairs and
 * leaves the map size unchanged.
 */
package cn.org.bjca.identifycore.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state, so every caller shares the same two maps. The fields are public and not
 * final, so other code can also read, add or replace entries directly.
 */
public class ResultMessages {

    /**
     * Raw map from code string to English message, empty until getEnMsg is called. Lookups use
     * String equality, so "0x0000" finds Success, but "0x0" or "0X0000" finds nothing and get
     * returns null.
     */
    public static Map englishMessages = new HashMap();
    /**
     * Raw map from code string to Chinese message, empty until getMsg is called. Once both fillers
     * have run it holds the same keys as englishMessages.
     */
    public static Map chineseMessages = new HashMap();

    /**
     * Fills englishMessages and returns nothing despite its name, so callers read the map
     * afterwards. Keys come in two forms: 0x followed by four digits, and negative decimal codes
     * such as -93003.
     */
    public static void getEnMsg(){
        // Maps the empty code to an empty message, so a lookup with "" yields "" instead of null.
        englishMessages.put("","");
        englishMessages.put("0x0000","Success");
        englishMessages.put("0x0008","Parameter Error");
        // This table is coarser than the Chinese one. Here 0x0013 and 0x0015 share one sentence,
        // while getMsg gives each its own, and many negative codes collapse to a generic System
        // Exception line.
        englishMessages.put("0x0013","Related component not purchased, feature cannot be used.");
        englishMessages.put("0x0015","Related component not purchased, feature cannot be used.");
        englishMessages.put("0x0019","Certificate Download Failed");
        englishMessages.put("0x0020","Certificate Verification Failed");
        englishMessages.put("0x0021","User Cancels Operation");
        englishMessages.put("0x0022","Failed to obtain camera permissions.");
        englishMessages.put("0x0023", "App moved to the system background, OCR feature failed to launch.");
        englishMessages.put("0x0024","App moved to the system background, biometric detection feature failed to launch.");
        englishMessages.put("0x0025","Identification document type is incorrect.");
        englishMessages.put("0x0026","Current mode does not require this setting");
        englishMessages.put("0x0027", "Please turn on the device's NFC.");
        englishMessages.put("0x0028","This device does not support NFC feature.");
        englishMessages.put("0x0029","System Exception. Please try again later.");
        // "-1" is a key like any other. It shares its text with -35012, -53002 and -93001, so the
        // message alone cannot tell these four codes apart.
        englishMessages.put("-1","Card Reading Error. Please do not move and align your card with the NFC area of your phone to read again.");
        englishMessages.put("-13003","System Exception");
        englishMessages.put("-13008","System Exception");
        englishMessages.put("-13009","System Exception");
        englishMessages.put("-13013","System Exception");
        englishMessages.put("-16203","System Exception");
        englishMessages.put("-16204","System Exception");
        englishMessages.put("-16205","System Exception");
        englishMessages.put("-16206","Not allowed to read Cards under 14 years old.");
        englishMessages.put("-20001","Network Exception. Please ensure the network connection is stable and try reading the card again.");
        englishMessages.put("-20003","Network Exception. Please ensure the network connection is stable and try reading the card again.");
        englishMessages.put("-20004","Network Exception. Please ensure the network connection is stable and try reading the card again.");
        englishMessages.put("-22003","Network Exception. Please ensure the network connection is stable and try reading the card again.");
        englishMessages.put("-31006","Card Reading Error.");
        englishMessages.put("-33006","Request Timeout. Please try again later.");
        englishMessages.put("-35001","Duplicate Request. Please try again later.");
        englishMessages.put("-35006","System Exception. Please try again later.");
        englishMessages.put("-35010","System Exception. Please try again later.");
        englishMessages.put("-35011","System Exception. Please try again later.");
        englishMessages.put("-35012","Card Reading Error. Please do not move and align your card with the NFC area of your phone to read again.");
        englishMessages.put("-45001","System Exception. Please try again later.");
        englishMessages.put("-53001","Card Reading Error. Please use the correct card for reading.");
        englishMessages.put("-53002","Card Reading Error. Please do not move and align your card with the NFC area of your phone to read again.");
        englishMessages.put("-56001","NFC Closed by Method Call");
        englishMessages.put("-64001","System Exception. Please try again later.");
        englishMessages.put("-91001","System Exception. Please try again later.");
        englishMessages.put("-91005","Request Timeout. Please try again later.");
        englishMessages.put("-91006","System Exception. Please try again later.");
        englishMessages.put("-91007","System Exception. Please try again later.");
        englishMessages.put("-93001","Card Reading Error. Please do not move and align your card with the NFC area of your phone to read again.");
        englishMessages.put("-93002","Card Reading Error. Please use the correct card for reading.");
        englishMessages.put("-93003","Card Reading Error.  Please try again later.");
        englishMessages.put("-93005","Card Reading Error. Please try again later.");
        englishMessages.put("-93006","Card Reading Error. Please try again later.");
        englishMessages.put("-93008","This device does not support NFC feature.");
        englishMessages.put("-93009","Please turn on the device's NFC.");
        englishMessages.put("-93010","Please turn on the device's NFC.");
        englishMessages.put("-93015","NFC failed to start. The device's NFC permission may not be turned on or other unknown reasons caused the failure.");
        englishMessages.put("-99001","System version does not support card reading. Please upgrade the system version. ");
        englishMessages.put("-99002","System Exception. Please try again later.");
        englishMessages.put("-99008","System Exception");
        englishMessages.put("-99011","Card Reading Error");
        englishMessages.put("-99097","Duplicate Request. Please try again later.");
        englishMessages.put("-99098","Recognition Timeout");
        englishMessages.put("-99099","User Cancels Operation");
    }

    /**
     * Fills chineseMessages with the same keys that getEnMsg writes. Most values have two parts
     * split by a full-width semicolon: the cause comes before it and a suggested action after it.
     */
    public static void getMsg() {
        chineseMessages.put("", "");
        chineseMessages.put("0x0000", "成功");
        chineseMessages.put("0x0008", "缺少重要输入参数");
        chineseMessages.put("0x0013", "未找到OCR组件包");
        chineseMessages.put("0x0015", "未找到活体组件包");
        chineseMessages.put("0x0019", "证书下载失败");
        chineseMessages.put("0x0020", "证书核验失败");
        chineseMessages.put("0x0021", "用户取消操作");
        chineseMessages.put("0x0022", "获取相机权限失败");
        chineseMessages.put("0x0023", "应用退到后台，OCR失败");
        chineseMessages.put("0x0024", "应用退到后台，活体检测失败");
        chineseMessages.put("0x0025", "证件类型错误");
        chineseMessages.put("0x0026", "当前模式无须设置证件类型");
        chineseMessages.put("0x0027", "NFC功能未开启");
        chineseMessages.put("0x0028", "当前设备不支持NFC功能");
        chineseMessages.put("0x0029", "程序异常，请返回重试");
        chineseMessages.put("-1", "读卡错误；读卡时请勿移动，请将证件对准NFC区域重新读取");
        // Here the Chinese text names a specific cause, an invalid APPID, where the English table
        // gives only System Exception. The codes from -13003 through -16205 all follow this
        // pattern.
        chineseMessages.put("-13003", "获取到的客户APPID无效；填写正确的APPID");
        chineseMessages.put("-13008", "初始化参数为空；对照开发文档,检查所填写参数");
        chineseMessages.put("-13009", "初始化参数错误；对照开发文档,检查所填写参数");
        chineseMessages.put("-13013", "不合法的appid；检查传入参数，请重试，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-16203", "计次服务未开通；请联系客服");
        chineseMessages.put("-16204", "返信息服务未开通；请联系客服开通相应权限");
        chineseMessages.put("-16205", "reqid版本不正确；不合法的reqid版本，请联系客服");
        // Ends with the semicolon and no action text, as -56001 also does, so splitting this value
        // on the semicolon leaves an empty second part.
        chineseMessages.put("-16206", "不允许识读14周岁以下的证件；");
        chineseMessages.put("-20001", "网络连接异常；请确保网络连接正常，重新读卡");
        chineseMessages.put("-20003", "连接时延服务超时；请确保网络连接正常，重新读卡");
        chineseMessages.put("-20004", "连接时延服务异常；请确保网络连接正常，重新读卡");
        chineseMessages.put("-22003", "数据传输错误；请确保网络连接正常，重新读卡");
        chineseMessages.put("-31006", "未解析到身份信息；请联系客服");
        chineseMessages.put("-33006", "NFC发送指令5秒未响应超时；NFC发送数据超时无响应");
        chineseMessages.put("-35001", "重复请求；重复请求，请重新读卡");
        chineseMessages.put("-35006", "解析服务端指令异常；请联系客服");
        chineseMessages.put("-35010", "SDK安全性不能保证；请联系客服");
        chineseMessages.put("-35011", "服务端收到指令格式错误；请重试，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-35012", "当前手机型号未配置贴卡位置；当前手机型号未配置位置，请使用默认位置");
        chineseMessages.put("-45001", "环境识别码配置错误；请检查环境识别码是否正确");
        chineseMessages.put("-53001", "旅行证件读取异常；请核对三要素是否正确");
        chineseMessages.put("-53002", "NFC会话出现异常；重新NFC读卡");
        chineseMessages.put("-56001", "主动调用方法关闭NFC；");
        chineseMessages.put("-64001", "调用其它后台服务错误；后台网络不通");
        chineseMessages.put("-91001", "读取证件数据解析异常；请重试，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-91005", "认证超时；请确保网络环境良好，可尝试切换网络或移动位置调整网络情况，重新读卡");
        chineseMessages.put("-91006", "服务繁忙，无可用资源；服务繁忙，请稍后重试");
        chineseMessages.put("-91007", "数据解析异常；请重试，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-93001", "读取卡片芯片数据失败；读取超时，读取时请勿移动卡片");
        chineseMessages.put("-93002", "使用不支持的卡片读卡；使用正确的卡片读卡");
        // Uses a comma instead of the full-width semicolon, so this entry does not split into
        // cause and action like most others.
        chineseMessages.put("-93003", "未寻到证件，请将证件对准NFC区域，重新读卡");
        chineseMessages.put("-93005", "卡片认证失败；请重试，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-93006", "卡片返回数据异常；读取数据异常，请重新读卡，如多次尝试仍无法使用，请联系客服");
        chineseMessages.put("-93008", "设备不支持NFC；此设备不支持当前功能，请咨询客服");
        chineseMessages.put("-93009", "设备NFC未打开；请打开设备NFC");
        chineseMessages.put("-93010", "NFC关闭；请重试");
        chineseMessages.put("-93015", "NFC启动失败；设备NFC权限可能未开或其他未知原因导致启动失败");
        chineseMessages.put("-99001", "系统版本不支持读卡；请升级系统版本");
        chineseMessages.put("-99002", "服务异常；请联系客服");
        // The Chinese text says the service is not enabled, while the English table maps this code
        // to a bare System Exception.
        chineseMessages.put("-99008", "服务未开通；服务未开通，请联系客服");
        chineseMessages.put("-99011", "读卡返信息未启用；读卡返信息未启用，请联系客服");
        chineseMessages.put("-99097", "重复调用SDK；请勿重复调用读卡方法,稍后重新读取");
        chineseMessages.put("-99098", "等待用户操作超时；在指定时间内无贴卡操作");
        // Repeats the cancel wording of 0x0021 and adds that the cancel button on the NFC screen
        // was tapped. The English table gives both codes the same text.
        chineseMessages.put("-99099", "用户取消操作；用户主动点击NFC界面取消按钮");
    }
}
