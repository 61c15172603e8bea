package idcard.engine;

/**
 * 识别信息Key.
 *
 */
public enum OcrField {
    /**
     * Each value is the field id sent to the native engine by getOcrField and getFieldImage. It is
     * not the position in this list, so the constant order here does not matter, but a value must
     * never be renumbered.
     */
    NAME(0),// 身份证的字段-姓名
    SEX(1),// 身份证的字段-性别
    FOLK(2), // 身份证的字段-民族
    BIRTHDAY(3), // ////身份证的字段-生日
    ADDRESS(4), // 身份证的字段-住址
    NUM(5), // 身份证的字段-号码
    ISSUE(6), // 身份证的字段-发证机关
    PERIOD(7), // 身份证的字段-有效期限
    /**
     * This constant is declared among the 0-7 fields but carries 69, so reading ids by declaration
     * order gives wrong numbers.
     */
    IDC_PASS_NUM(69), //// 身份证背面-通行证件号
    LPR_NUM(8),//// 车牌号
    LPR_PLATECOLOR(9),//// 车牌颜色
    DP_PLATENO(10), //// 行驶证的字段-车牌号
    DP_TYPE(11),//// 行驶证的字段-车辆类型
    DP_OWNER(12),//// 行驶证的字段-所有人
    DP_ADDRESS(13),//// 行驶证的字段-住址
    DP_USECHARACTER(14),//// 行驶证的字段-使用性质
    DP_MODEL(15),//// 行驶证的字段-品牌型号
    DP_VIN(16),//// 行驶证的字段-车辆识别代号
    DP_ENGINENO(17),//// 行驶证的字段-发动机号码
    DP_REGISTER_DATE(18),//// 行驶证的字段-注册日期
    DP_ISSUE_DATE(19),//// 行驶证的字段-发证日期
    DL_NUM(20),//// 驾驶证的字段-驾驶证号
    DL_NAME(21),//// 驾驶证的字段-驾驶证姓名
    DL_SEX(22),//// 驾驶证的字段-驾驶证性别
    DL_COUNTRY(23),//// 驾驶证的字段-驾驶证国籍
    DL_ADDRESS(24),//// 驾驶证的字段-驾驶证地址
    DL_BIRTHDAY(25),//// 驾驶证的字段-驾驶证出生日期
    DL_ISSUE_DATE(26),//// 驾驶证的字段-驾驶证初次领证日期
    DL_CLASS(27),//// 驾驶证的字段-驾驶证准驾车型
    DL_VALIDFROM(28),//// 驾驶证的字段-驾驶证有效期限自
    DL_VALIDFOR(29),//// 驾驶证的字段-驾驶证有效期限至
    TIC_START(30),//// 客运汽车票的字段-始发站
    TIC_NUM(31),//// 客运汽车票的字段-票号
    TIC_END(32),//// 客运汽车票的字段-终到站
    TIC_TIME(33),//// 客运汽车票的字段-开车时刻
    TIC_SEAT(34),//// 客运汽车票的字段-座位号
    TIC_NAME(35),//// 客运汽车票的字段-旅客姓名
    /**
     * TIC_PRICE, TIC_SEATCLASS and TIC_CARDNUM use 61-63, not the 36+ range that follows. Group
     * membership comes from the name, not the number.
     */
    TIC_PRICE(61),//// 客运汽车票票价
    TIC_SEATCLASS(62),//// 客运汽车票座位级别
    TIC_CARDNUM(63),//// 客运汽车票身份证号
    TBANK_NUM(36),//// 储蓄卡的字段-卡号
    TBANK_NAME(37),//// 储蓄卡的字段-银行名称
    TBANK_ORGCODE(38),//// 储蓄卡的字段-发卡组织
    TBANK_CLASS(39),//// 储蓄卡的字段-卡种
    TBANK_CARD_NAME(40),//// 储蓄卡的字段-卡族
    TBANK_NUM_REGION(41),//// 储蓄卡的字段-截取区域
    TBANK_NUM_CHECKSTATUS(42),//// 储蓄卡的字段-用户保留字段
    TBANK_IMG_STREAM(43),//// 储蓄卡的字段-图像数据流
    TBANK_LENTH_IMGSTREAM(44),//// 储蓄卡的字段-图像数据流长度
    SSC_NAME(45),//// 社保卡的字段-卡类型名称
    SSC_NUM(46),//// 社保卡的字段-社会保障号
    SSC_SHORTNUM(47),//// 社保卡的字段-卡短号
    SSC_PERIOD(48),//// 社保卡的字段-有效期
    SSC_BANKNUM(49),//// 社保卡的字段-银行账号
    PAS_PASNO(50),// 护照-证件号码
    PAS_NAME(51), // 护照-姓名
    PAS_SEX(52), // 护照-性别
	PAS_IDCARDNUM(53), // 护照-身份证号码
	PAS_BIRTH(54), // 护照-出生日期
    PAS_PLACE_BIRTH(55), // 护照-出生地点
    PAS_DATE_ISSUE(56), // 护照-签发日期
    PAS_DATE_EXPIRY(57), // 护照-有效截止日期
	PAS_PLACE_ISSUE(58), // 护照-签发地
	PAS_NATION_NAME(59), // 护照-国籍/地区
	PAS_MACHINE_RCODE(60),// 护照-机读行
    HSL_NAME(64),//// 机打发票-医院名称
    HSL_NUM(65), // //// 医院章-机器编号
    HSL_DATE(66),// //// 医院章-日期
    HSL_FIGURE(67),//// 医院章-金额
    HSL_FIGURE_SUM(68), ////医院章-金额总计
    BLIC_CODE(72),//// 营业执照副本-注册号
    BLIC_NAME(73),//// 营业执照副本-名称
    BLIC_TYPE(74),//// 营业执照副本-类型
    BLIC_ADDR(75),//// 营业执照副本-地址
    BLIC_PERSON(76),//// 营业执照副本-法人代表
    BLIC_CAPTIAL(77),//// 营业执照副本-注册资本
    BLIC_DATE(78),//// 营业执照副本-成立日期
    BLIC_PERIOD(79),//// 营业执照副本-营业期限
    BLIC_ISSUE(80),//// 营业执照副本-登记机关
    INV_CODE(84),//// 发票联-发票代码
    INV_NUM(85),//// 发票联 -发票号码
    INV_DATE(86),////发票联-开票日期
    INV_BUY(87),// 发票联-购买方名称
    INV_BUYCODE(88),//// 发票联-购买方纳税人识别号
    INV_SALE(89),//// 发票联-销售方名称
    INV_SALECODE(90),//// 发票联-销售方纳税人识别号
    INV_PRODUCT(91),//// 发票联-商品或服务名称
    INV_PRICE_TAX(92),//// 发票联-价税合计
    INV_PRICE(93),//// 发票联-金额
    INV_TAX(94),//// 发票联-税额
    INV_MARK(95),//// 发票联-备注
    INV_TAXRATE(96), ////发票联-税率
    /**
     * Values have gaps (96 to 100, 115 to 119 and so on) with no constant. Code must not compute a
     * field id by adding to another constant's value.
     */
    DOC_TEXT(100),//// 文本窗-文本内容
    EEP_NUM(109),//// 港澳通行证-证件号码
    EEP_NAME(110),//// 港澳通行证-中文姓名
    EEP_BIRTH(111),//// 港澳通行证-出生日期
    EEP_SEX(112),//// 港澳通行证-性别
    EEP_PERIOD(113),//// 港澳通行证-有效期限
    EEP_PLACE_ISSUE(114), ////港澳通行证-签发地点
    EEP_MACHINE_RCODE(115), ////港澳通行证-机读行
    MAR_OWNER(119), ////结婚证-持证人
    MAR_PERIOD(120),
    MAR_NUM(121), ////结婚证-证件编号
    MAR_MAN(122), ////结婚证-丈夫姓名
    MAR_MAN_BIRTH(123), ////结婚证-丈夫出生日期
    MAR_MAN_NUM(124), ////结婚证-丈夫身份证件号
    MAR_WIFE(125), ////结婚证-妻子姓名
    MAR_WIFE_BIRTH(126), ////结婚证-妻子出生日期
    MAR_WIFE_NUM(127), ////结婚证-妻子身份证件号
    RES_TYPE(131), ////居住证-证卡类型
    RES_HOLDER(132), ////居住证-持证人
    RES_NUM(133), ////居住证-证件主号码
    RES_ADDRESS(134), ////居住证-住址
    RES_PERIOD(135), ////居住证-有效期限
    RES_NAME(136), ////居住证-姓名
    RES_RELATIONSHIP(137), ////居住证-关系
    RES_USED_NAME(138), ////居住证-曾用名
    RES_SEX(139), ////居住证-性别
    RES_PLACE_BIRTH(140), ////居住证-出生地
    RES_FLOK(141), ////居住证-民族
    RES_COUNTRY(142), ////居住证-国籍
    RES_BIRTH(143), ////居住证-出生日期
    RES_OTHER_ADDR(144), ////居住证-其他住址
    RES_RELIGION(145), ////居住证-宗教信仰
    RES_CARDNUM(146), ////居住证-居民身份证号码
    RES_HEIGHT(147), ////居住证-身高
    RES_BLOOD(148), ////居住证-血型
    RES_EDUCATION(149), ////居住证-文化程度
    RES_MARRY(150), ////居住证-婚姻状况
    RES_MILITARY(151), ////居住证-兵役状况
    RES_SERVICE_ADDR(152), ////居住证-现服务处所/学校
    RES_OCCUPATION(153), ////居住证-职业
    YQZ_STRING(157), ////企业信息-企业名称
    LFOA_PERMITNUM(161), ////开户许可证-许可证号
    LFOA_SERIALNUM(162), ////开户许可证-编号
    LFOA_COMPANY(163), ////开户许可证-企业名称
    LFOA_LEGALPERSON(164), ////开户许可证-法定代表人
    LFOA_BANKNAME(165), ////开户许可证-开户银行
    LFOA_ACCOUNTNUM(166), ////开户许可证-银行账号
    IND_NAME(170), ////印度身份证-姓名
    IND_DOB(171), ////印度身份证-DOB
    IND_SEX(172), ////印度身份证-性别
    IND_MOBILE(173), ////印度身份证-手机号码
    IND_NUM(174), ////印度身份证-身份证号
    IND_ADDRESS(175), ////印度身份证-身份证地址
    SCR_NAME(179), ////凭证-姓名
    SCR_RMB(180), ////凭证-人民币
    SCR_RMBL(181), ////凭证-大写
    SCR_NUM(182), ////凭证-证件号码
    SCR_TITLE(183), ////凭证-题头
    DL_B_IDNUM(187), ////驾驶证副页-证号
    DL_B_NAME(188), ////驾驶证副页-姓名
    DL_B_SERIAL(189), ////驾驶证副页-档案编号
    DL_B_RECODE(190), ////驾驶证副页-记录
    DL_B_BARNUM(191), ////驾驶证副页-条形码
    DP_B_PLATENUM(195), ////行驶证背面-号牌号码
    DP_B_SERIAL(196), ////行驶证背面-档案编号
    DP_B_PASSENGER(197), ////行驶证背面-核定载人数
    DP_B_GROSSMASS(198), ////行驶证背面-总质量
    DP_B_CURBWEIGHT(199), ////行驶证背面-整备质量
    DP_B_LOAD(200), ////行驶证背面-核定载质量
    DP_B_GAGARITE(201), ////行驶证背面-外廓尺寸
    DP_B_TRACTIONMASS(202), ////行驶证背面-准牵引总质量
    DP_B_REMARK(203), ////行驶证背面-备注
    DP_B_RECODE(204), ////行驶证背面-检验记录(副页)
    DP_B_BARNUM(205), ////行驶证背面-条形码(副页)
    TR_FULL_IMAGE(209), ////证件框图
    VP_LICNUM(213), ////境外就医记账单-备案凭证编号
    VP_TYPE(214), ////境外就医记账单-申请人类型
    VP_NAME(215), ////境外就医记账单-申请人姓名
    VP_SEX(216), ////境外就医记账单-申请人性别
    VP_IDNUM(217), ////境外就医记账单-申请人证件号码
    VP_COMPANY(218), ////境外就医记账单-申请人所属单位
    VP_REASON(219), ////境外就医记账单-事由
    VP_SCOPE(220), ////境外就医记账单-适用地区
    VP_PERIOD(221), ////境外就医记账单-有效期
    VP_DUEDATE(222), ////境外就医记账单-失效期
    VP_ISSUE(223), ////境外就医记账单-签发机关
    /**
     * The text of this field can hold several lines separated by '\n'. Split on that character to
     * get individual lines.
     */
    TEXT_LINE(227), ////通用文字识别-文字内容(换行符'\n'分割)
    BQ_NUM(231), ////缴费二维码-交费编号
    /**
     * TMAX holds 235, the largest value in this enum.
     */
    TMAX(235);

    /**
     * Passed to the engine unchanged; there is no reverse lookup from an int back to a field here.
     */
    public int value;

    OcrField(int val) {
        this.value = val;
    }

}
