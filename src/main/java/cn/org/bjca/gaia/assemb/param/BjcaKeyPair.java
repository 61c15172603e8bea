/*
 * Pairs a public and a private BjcaKey. The constructor takes the public key first, and neither
 * key is checked, so either may be null.
 */
package cn.org.bjca.gaia.assemb.param;

/**
 * 非对称密钥对
 */
public class BjcaKeyPair
{
    public BjcaKey pubKey;
    public BjcaKey prvKey;

    public BjcaKeyPair(BjcaKey pubKey, BjcaKey prvKey) {
        this.pubKey = pubKey;
        this.prvKey = prvKey;
    }

    public BjcaKey getPrivateKey() {
        return prvKey;
    }

    public BjcaKey getPublicKey() {
        return pubKey;
    }
}
