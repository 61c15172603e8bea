/*
 * Holds an initialization vector, filled from a new SecureRandom unless the caller supplies
 * non-empty bytes. The default length is 16 bytes.
 */
package cn.org.bjca.gaia.assemb.param;

import cn.org.bjca.gaia.assemb.util.ByteArrayUtil;

import java.security.SecureRandom;

/**
 * 用于获取IV向量的类，目前适用于分组算法的参数设置
 */
public class IVParam
{
    /**
     * This initializer runs before every constructor body. The int and byte[] constructors replace
     * this 16-byte array, so its random fill is discarded.
     */
    public byte[] iv = new byte[16];

    public IVParam() {
        new SecureRandom().nextBytes(iv);
    }

    public IVParam(int len) {
        iv = new byte[len];
        new SecureRandom().nextBytes(iv);
    }

    /**
     * If ByteArrayUtil.isEmpty reports the input as empty, a random 16-byte IV is used. Otherwise
     * the caller's array is stored without a copy.
     */
    public IVParam(byte[] iv) {
        if (ByteArrayUtil.isEmpty(iv)) {
            this.iv = new byte[16];
            new SecureRandom().nextBytes(this.iv);
        } else {
            this.iv = iv;
        }
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }
}
