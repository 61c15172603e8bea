package cn.org.bjca.gaia.assemb.constant;

/**
 * @description: 常用字段
 */
public class CommonConstant {

    //sm2椭圆曲线
    public static final String SM2_CURVE = "sm2p256v1";
    //SM3的默认ID值
    public static final String SM3_ID = "1234567812345678";
    //大文件hash默认block大小
    public static final int BLOCK_SIZE = 1024 * 1024;
    //provider
    public static final String PROVIDER = "BJCAJE";
}
