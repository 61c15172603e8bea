/*
 * Enumerates numeric status codes, and fromValue turns a raw int back into its constant. All
 * values are distinct, so a lookup matches at most one constant, and an unknown value yields null.
 */
package idcard.engine;

/**
 * 返回码
 */
public enum ResultCode {
    /**
     * 失败
     */
    TR_FAIL(0),

    /**
     * 成功
     */
    TR_OK(1),

    /**
     * 过期
     */
    TR_TIME_OUT(100),

    /**
     * 内部错误
     */
    TR_BUILD_ERR(101),

    /**
     * 接口不支持
     */
    TR_NO_SUPPOR(102),

    /**
     * 信息检验失败
     */
    ERR_HTTP_RECEIVE_400(400),
    /**
     * Unlike its neighbours, this code has no description; showResultMessage just shows "2001异常"
     * for it.
     */
    ERR_HTTP_LOCAL_2001(2001),

    /**
     * 连接失败
     */
    ERR_HTTP_LOCAL_2002(2002),

    /**
     * 模式设置失败
     */
    ERR_HTTP_LOCAL_2003(2003),

    /**
     * 连接超时
     */
    ERR_HTTP_LOCAL_2004(2004),

    /**
     * 数据发送失败
     */
    ERR_HTTP_LOCAL_2005(2005),

    /**
     * 数据异常
     */
    ERR_HTTP_LOCAL_2006(2006),

    /**
     * 服务器异常
     */
    ERR_HTTP_RECEIVE_2007(2007),

    /**
     * 账号为空
     */
    ERR_HTTP_RECEIVE_1001(1001),
    /**
     * 密码为空
     */
    ERR_HTTP_RECEIVE_1002(1002),

    /**
     * 签名为空
     */
    ERR_HTTP_RECEIVE_1003(1003),
    /**
     * 签名错误
     */
    ERR_HTTP_RECEIVE_1004(1004),
    /**
     * 账号不存在
     */
    ERR_HTTP_RECEIVE_1005(1005),
    /**
     * 账号被禁用
     */
    ERR_HTTP_RECEIVE_1006(1006),
    /**
     * 账号密码错误
     */
    ERR_HTTP_RECEIVE_1007(1007),
    /**
     * 计费账号为空
     */
    ERR_HTTP_RECEIVE_1008(1008),
    /**
     * 次数不足
     */
    ERR_HTTP_RECEIVE_1009(1009),
    /**
     * pid为空
     */
    ERR_HTTP_RECEIVE_1010(1010),
    /**
     * pid错误
     */
    ERR_HTTP_RECEIVE_1011(1011),

    /**
     * These two sit outside the 1001–1011 block, but fromValue finds them by value, so placement
     * in the list does not matter.
     */
    ERR_HTTP_RECEIVE_1100(1100),//身份证号码为空
    ERR_HTTP_RECEIVE_1101(1101),//服务器异常


    /**
     * 引擎错误
     */
    TR_ENGINE_ERROR(700);

    public int value;

    private ResultCode(int val) {
        this.value = val;
    }

    /**
     * ResultCode fromValue
     *@param value 返回码的数值
     *@return ResultCode 返回码，没有匹配时返回null
     */
    public static ResultCode fromValue(int value) {
        // Linear scan over values(), e.g. fromValue(700) returns TR_ENGINE_ERROR and fromValue(3)
        // matches nothing.
        for (ResultCode item : ResultCode.values()) {
            if (item.value == value) {
                return item;
            }
        }
        // The null return reaches callers unchanged; DemoIdCardEngine passes it on to its own
        // callers.
        return null;
    }
}
