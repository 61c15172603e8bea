/*
 * Bundles an IV, a key length and key-generation options for a symmetric operation. Callers pick a
 * constructor by which of these they have.
 */
package cn.org.bjca.gaia.assemb.param;

/**
 * 对称密码运算参数
 */
public class SymmCipherParam
{
    public IVParam ivParam;
    public int keyLen;
    public GenKeyParam genKeyParam;


    /**
     * A null iv leaves ivParam null, with no random IV. A non-null iv first gets a random 16-byte
     * IVParam, which setIv then overwrites. An empty array is therefore kept as given, whereas
     * IVParam(byte[]) would replace it with random bytes.
     */
    public SymmCipherParam(byte[] iv, GenKeyParam genKeyParam, int keyLen) {
        IVParam ivParam = null;
        if (iv != null) {
            ivParam = new IVParam();
            ivParam.setIv(iv);
        }
        this.ivParam = ivParam;
        this.genKeyParam = genKeyParam;
        this.keyLen = keyLen;
    }

    public SymmCipherParam(IVParam ivParam, GenKeyParam genKeyParam, int keyLen) {
        this.ivParam = ivParam;
        this.genKeyParam = genKeyParam;
        this.keyLen = keyLen;
    }

    /**
     * genKeyParam is left null with this constructor, so getGenKeyParam returns null unless
     * setGenKeyParam is called.
     */
    public SymmCipherParam(IVParam ivParam, int keyLen) {
        this.ivParam = ivParam;
        this.keyLen = keyLen;
    }

    public GenKeyParam getGenKeyParam() {
        return genKeyParam;
    }

    public IVParam getIvParam() {
        return ivParam;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public void setGenKeyParam(GenKeyParam genKeyParam) {
        this.genKeyParam = genKeyParam;
    }

    public void setIvParam(IVParam ivParam) {
        this.ivParam = ivParam;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }
}
