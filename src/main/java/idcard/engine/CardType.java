package idcard.engine;

/**
 * 证件类型
 */
public enum CardType {
    TUNCERTAIN(0),//不确定类型
    TIDCARD2(17),//二代证识别
    TIDCARDBACK(20),//身份证背面
    TIDBANK(21),//银行卡识别
    TIDLPR(22),//车牌识别
    TIDJSZCARD(23),//驾驶证识别
    TIDXSZCARD(24),//行驶证识别
    TIDTICKET(25),//客运汽车票
    TIDSSCCARD(32),//社保卡
    TIDPASSPORT(33),//护照
    TIDHOSPITALLIST(34),//医院清单
    TIDBIZLIC(35),//营业执照
    TIDINVOICE(36),//发票
    TIDDOCUMENT(37),//文档
    TIDRMB(38),//RMB
    TIDVINCODE(39),//VIN码
    TIDEEPHK(40),//港澳通行证
    TIDMARRY(41),//结婚证
    TIDRESIDENCE(42),//居住证
    TIDSTAMP(43),//公章
    TIDOPENACC(44),//开户档案
    TIDINDIACARD(45),//印度身份证
    TIDSCRIDENCE(46),//凭证
    TIDVP(47),//境外就医单据
    TIDBQLABLE(48),//缴费二维码
    /**
     * TIDLASTFLG holds 49, the highest value. Values jump from 25 to 32, so 26-31 map to nothing.
     */
    TIDLASTFLG(49);//最后一个标识

    public int value;

    private CardType(int val) {
        this.value = val;
    }

    /**
     * 通过数值返回证件类型
     * @param value 证件类型的数值
     * @return 匹配的证件类型，没有匹配时返回null
     */
    public static CardType fromValue(int value) {
        // Any number not declared, such as 1 or 26, makes this return null, not TUNCERTAIN.
        for (CardType item : CardType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
