/*
 * Carries the public key and user identifier for an SM3 request. When no id is given, the
 * constructors decode the same 32 hex digits into a new 16-byte default array, so no two instances
 * share it.
 */
package cn.org.bjca.gaia.assemb.param;

import org.bouncycastle.util.encoders.Hex;

/**
 * SM3哈希算法的请求参数
 */
public class SM3Param
{
    /**
     * Stays null after the no-argument constructor until setPubKey is called.
     */
    public byte[] pubKey;
    public byte[] id;

    public SM3Param() {
        //默认值id
        id = Hex.decode("31323334353637383132333435363738");
    }

    public SM3Param(byte[] pubKey) {
        this.pubKey = pubKey;
        //默认id
        id = Hex.decode("31323334353637383132333435363738");
    }

    /**
     * Stores id exactly as given, even null, because the default is applied only by the other two
     * constructors.
     */
    public SM3Param(byte[] pubKey, byte[] id) {
        this.pubKey = pubKey;
        this.id = id;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    /**
     * 设置用户标识，非必选，默认1234567812345678
     *
     * @param id 用户标识
     */
    public void setId(byte[] id) {
        this.id = id;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }
}
