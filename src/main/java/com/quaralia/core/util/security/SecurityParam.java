/*
 * Holds an encryption choice as a type number and its string parameters, and any nonzero type
 * counts as enabled. The no-argument and one-argument constructors chain down to type 0 or the
 * given type, with null parameters.
 */
package com.quaralia.core.util.security;

import java.util.Arrays;

/**
 * 安全参数：加密类型及其密钥参数
 * securityType 0 不加密，1 AES（params[0] 为 key，params[1] 为 iv），2 SM2（params[0] 为公钥）
 */
public class SecurityParam {

    private int securityType;

    private String[] securityParams;

    public SecurityParam() {
        this(0);
    }

    public SecurityParam(int securityType) {
        this(securityType, null);
    }

    public SecurityParam(int securityType, String[] securityParams) {
        this.securityType = securityType;
        this.securityParams = securityParams;
    }

    public int getSecurityType() {
        return securityType;
    }

    public String[] getSecurityParams() {
        return securityParams;
    }

    /**
     * 是否开启加密
     */
    public boolean isSecurityEnable() {
        return securityType != 0;
    }

    /**
     * 作为 OkHttpClient 缓存键的一部分，相同类型与参数得到相同文本
     */
    @Override
    public String toString() {
        // Arrays.toString writes null parameters as "null", so new SecurityParam() gives "0_null".
        return securityType + "_" + Arrays.toString(securityParams);
    }
}
