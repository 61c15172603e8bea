/*
 * Maps signature attribute kinds to ASN.1 object identifiers; its single constant pairs the PKCS
 * signature time-stamp token OID with a description, and getIdentifier returns that OID.
 */
package cn.org.bjca.gaia.assemb.constant;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * 签名属性枚举
 */
public enum AttributeEnum {

    /**
     * 时间戳
     */
    TIME_STAMP(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, "时间戳");

    public ASN1ObjectIdentifier identifier;
    public String desc;

    AttributeEnum(ASN1ObjectIdentifier identifier, String desc){
        this.identifier = identifier;
        this.desc = desc;
    }

    public ASN1ObjectIdentifier getIdentifier() {
        return this.identifier;
    }
}
