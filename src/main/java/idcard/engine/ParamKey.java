package idcard.engine;

/**
 * Native parameter ids for setParam and getParam. The values are not sequential (9 then 16, 25
 * then 32, 35 then 39), so always pass value and never ordinal().
 */
public enum ParamKey {
    T_ONLY_CARD_NUM(1),//只识号码模式
    T_SET_HEADIMG(2),//自定义设置人脸信息
    T_SET_LOGPATH(4),//自定义配置日志路径
    T_SET_VERSION(5),//设置版本
    T_SET_HEADIMGBUFMODE(6),//设置自定义内存模式
    T_SET_NDCORRECTION(7),//是否启用保存修正图片
    T_SET_RECMODE(8),//设置识别模式
    T_SET_AREA_LEFT(9),//设置自定义标签区域--左
    T_SET_AREA_TOP(16),//设置自定义标签区域--上
    T_SET_AREA_WIDTH(17),//设置自定义标签区域--宽
    T_SET_AREA_HEIGHT(18),//设置自定义标签区域--高
    // 银行卡卡号与面板合一的影像
    T_SET_BANK_LINE_STREAM(19),//设置输出银行卡开启卡号与面板合一图像标志
    // 社保卡输出姓名设置
    T_SET_SSC_AREA_NAME(20),//社保卡带肖像区域截图设置
    T_SET_ROTATE_180(21),//设置图像是否旋转180度
    // 防复印处理
    T_SET_CHECKCOPY_MODE(22),//防复印检测
    // 增值功能
    T_SET_PER_CALL_ACCOUNT(23),//配置增值功能的用户名
    T_SET_PER_CALL_PASSWORD(24),//配置增值功能的密码
    T_SET_PER_CALL_SERVERURL(25),//配置增值功能的服务器地址
    T_SET_PER_CALL_TIMEOUT(32),//设置调用接口的超时时间
    // 设置二代证的识别优先质量
    T_SET_EVALUE_QUALITY(35),//图像模糊检测（质量验证）
    T_GET_ANDROID_PACKAGE(36),//获取安卓客户包名
    T_GET_IOS_BUNDLE_ID(37),//获取ios客户bundleid
    T_GET_THREAD_POOL_SIZE(38),//获取线程池的大小
    T_SET_DETECT_MODE(39),//外部图片检测模式
    T_SET_POS_COORD_X(40),//外部X坐标检测
    T_SET_POS_COORD_Y(41), //外部设置Y坐标
    T_SET_SCAN_MODE(48), //设置手机扫描模式
    T_SET_BQ_WIDTH(49), //设置二维码截图后的宽度
    T_SET_BQ_HEIGHT(50), //设置二维码截图后的高度
    T_SET_SCALE_MODE(51),//设置二维码截图后是否拉伸
    T_SET_DOC_CUT(52);//设置文档图像是否剪切

    public int value;

    private ParamKey(int val) {
        this.value = val;
    }

}
