/*
 * Holds the isInCard flag and a keyIndex used for key generation. The one-argument constructor
 * sets keyIndex to -1, marking that no index was given. Both fields are public and can be changed
 * through setters.
 */
package cn.org.bjca.gaia.assemb.param;

public class GenKeyParam
{
    public boolean isInCard;
    public int keyIndex;

    public GenKeyParam(boolean isInCard) {
        this.isInCard = isInCard;
        this.keyIndex = -1;
    }

    public GenKeyParam(boolean isInCard, int keyIndex) {
        this.isInCard = isInCard;
        this.keyIndex = keyIndex;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public boolean isInCard() {
        return isInCard;
    }

    public void setInCard(boolean inCard) {
        isInCard = inCard;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

}
