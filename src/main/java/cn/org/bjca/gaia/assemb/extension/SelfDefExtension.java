/*
 * Represents a custom extension as an OID, a criticality flag, an encoding type name and a string
 * value, and converts that string form to and from DER bytes. One path sets the type and value
 * through the checking setters and then calls encode, which builds the ASN.1 primitive for the
 * type and returns its DER bytes. The other passes encoded bytes to the two-argument constructor,
 * which picks the type from the first tag byte and recovers the string value, so the result can be
 * encoded again.
 */
package cn.org.bjca.gaia.assemb.extension;

import cn.org.bjca.gaia.asn1.ASN1Boolean;
import cn.org.bjca.gaia.asn1.ASN1InputStream;
import cn.org.bjca.gaia.asn1.ASN1Integer;
import cn.org.bjca.gaia.asn1.ASN1Primitive;
import cn.org.bjca.gaia.asn1.DERIA5String;
import cn.org.bjca.gaia.asn1.DEROctetString;
import cn.org.bjca.gaia.asn1.DERPrintableString;
import cn.org.bjca.gaia.asn1.DERUTF8String;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.util.encoders.Base64;
import cn.org.bjca.gaia.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * 自定义扩展域
 */
public class SelfDefExtension implements Extension {

    /**
     * Must match a type constant below exactly, as encode compares with case-sensitive equals;
     * null makes encode throw 11020001, any other unknown name 11020002.
     */
    public String encodeType = null;
    /**
     * Text form of the value: true or false for Boolean, decimal digits for Integer, Base64 for
     * User Defined, and the plain characters for the three string types.
     */
    public String extensionValue = null;
    public String OID = null;
    public boolean critical = false;

    public static final String BOOLEAN = "Boolean";
    public static final String INTEGER = "Integer";
    public static final String USERDEFINED = "User Defined";
    public static final String IA5STRING = "IA5 String";
    public static final String PRINTABLESTRING = "Printable String";
    public static final String UTF8STRING = "UTF-8 String";

    public SelfDefExtension() {
        critical = false;
    }

    /**
     * 将二进制数据转换为ASN1Primitive对象
     *
     * @param byteValue 待构建特有扩展域的二进制数据
     * @return 构建出来的ASN.1对象
     * @throws Exception
     */
    private ASN1Primitive byteToDERObject(byte[] byteValue)
            throws Exception {
        if (byteValue == null) {
            return null;
        }

        ByteArrayInputStream dis = new ByteArrayInputStream(byteValue);
        // readObject parses only the first ASN.1 object, so any bytes after it are ignored.
        ASN1InputStream dl = new ASN1InputStream(dis);
        try {
            return dl.readObject();
        } catch (Exception ex) {
            throw ex;
        }
    }


    @Override
    public byte[] encode() throws PkiException {
        if (null == encodeType) {
            throw new PkiException("11020001",
                    "自定义扩展域编码类型为空");
        }
        try {
            if (encodeType.equals(BOOLEAN)) {
                ASN1Primitive retValue = new ASN1Boolean(
                        Boolean.valueOf(extensionValue).booleanValue());
                // getOctets here returns the DER encoding of the primitive itself, tag and length
                // included, with no octet-string wrapper; for example true yields the three bytes
                // 01 01 FF.
                return new DEROctetString(retValue.toASN1Primitive()).getOctets();
            } else if (encodeType.equals(IA5STRING)) {
                ASN1Primitive retValue = new DERIA5String(extensionValue);
                return new DEROctetString(retValue.toASN1Primitive()).getOctets();
            } else if (encodeType.equals(INTEGER)) {
                // The value must be decimal text, e.g. "300" encodes as 02 02 01 2C; other text
                // raises NumberFormatException, which the IOException catch below does not wrap.
                ASN1Primitive retValue = new ASN1Integer(new BigInteger(extensionValue));
                return new DEROctetString(retValue.toASN1Primitive()).getOctets();
            } else if (encodeType.equals(PRINTABLESTRING)) {
                ASN1Primitive retValue = new DERPrintableString(extensionValue);
                return new DEROctetString(retValue.toASN1Primitive()).getOctets();

            } else if (encodeType.equals(USERDEFINED)) {
                // The Base64 text decodes to bytes that are returned as they are, so it must
                // already hold a complete encoding; this mirrors the constructor's default branch.
                return new DEROctetString(Base64.decode(extensionValue)).getOctets();

            } else if (encodeType.equals(UTF8STRING)) {
                ASN1Primitive retValue = new DERUTF8String(extensionValue);
                return new DEROctetString(retValue.toASN1Primitive()).getOctets();

            } else {
                throw new PkiException("11020002",
                        "自定义扩展域编码类型不支持");
            }
        } catch (IOException e) {
            // Failures while building the DER bytes share code 11020027 with the decoding
            // constructor.
            throw new PkiException("11020027", "构造自定义扩展域失败");
        }
    }

    /**
     * 得到扩展域的标记，true,表示该扩展域必须处理，处理不了需要报错，否则可以跳过
     *
     * @return 该扩展域是否需要critical
     */
    @Override
    public boolean getCritical() {
        return critical;
    }

    /**
     * 获得ExtendValue字段的编码方式
     *
     * @return
     */
    public String getEncodeType() {
        return encodeType;
    }

    /**
     * 获取待构建的扩展域中的值
     *
     * @return 扩展域的值
     */
    public String getExtensionValue() {
        return extensionValue;
    }

    /**
     * 得到该扩展域的OID
     *
     * @return 扩展域OID
     */
    @Override
    public String getOID() {
        return OID;
    }

    /**
     * 设置该扩展域是否为critical
     *
     * @param critical 该扩展域是否为critical
     */
    @Override
    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    /**
     * 设置ExtendValue字段的编码方式
     *
     * @param value
     * @throws PkiException
     */
    public void setEncodeType(String value) throws PkiException {
        // Null and "" are both rejected; setExtensionValue and setOID apply the same check with
        // their own codes.
        if (value == null || value.equals("")) {
            throw new PkiException("11020025",
                    "构造自定义扩展域失败,编码类型不能为空");
        }
        this.encodeType = value;
    }

    /**
     * 设置待构建的扩展域中的值
     *
     * @param value 扩展域的值
     * @throws PkiException
     */
    public void setExtensionValue(String value) throws PkiException {
        if (value == null || value.equals("")) {
            throw new PkiException("11020026", "构造自定义扩展域失败,扩展域值不能为空");
        }
        this.extensionValue = value;
    }


    /**
     * 设置该扩展域的OID
     *
     * @param oid 扩展域OID
     */
    public void setOID(String oid) throws PkiException {
        if (oid == null || oid.equals("")) {
            throw new PkiException("11020014",
                    "构造自定义扩展域失败，扩展域OID不能为空");
        }
        this.OID = oid;
    }

    /**
     * Decodes an existing value into type and string form; the OID is kept as given and critical
     * starts false, since the bytes carry no criticality.
     */
    public SelfDefExtension(String oid, byte[] extensionEncodeValue)
            throws PkiException {
        critical = false;
        this.OID = oid;
        try {
            ASN1Primitive obj;
            // 按首字节的ASN.1标签判断编码类型
            switch (extensionEncodeValue[0]) {
                case 1: // BOOLEAN
                    encodeType = BOOLEAN;
                    obj = byteToDERObject(extensionEncodeValue);
                    // A known tag with malformed content makes the read or the cast fail, which
                    // also ends as 11020027.
                    if (((ASN1Boolean) obj).isTrue()) {
                        extensionValue = "true";
                    } else {
                        extensionValue = "false";
                    }
                    break;
                case 2: // INTEGER
                    encodeType = INTEGER;
                    obj = byteToDERObject(extensionEncodeValue);
                    // Decimal text, so encode can rebuild it; for example 02 01 05 gives "5".
                    extensionValue = ((ASN1Integer) obj).getValue().toString();
                    break;
                case 12: // UTF8String
                    encodeType = UTF8STRING;
                    obj = byteToDERObject(extensionEncodeValue);
                    extensionValue = ((DERUTF8String) obj).getString();
                    break;
                case 22: // IA5String
                    encodeType = IA5STRING;
                    obj = byteToDERObject(extensionEncodeValue);
                    extensionValue = ((DERIA5String) obj).getString();
                    break;
                case 19: // PrintableString
                    encodeType = PRINTABLESTRING;
                    obj = byteToDERObject(extensionEncodeValue);
                    extensionValue = ((DERPrintableString) obj).getString();
                    break;
                default:
                    // Other tags keep the whole input, tag and length included, as Base64
                    // text.
                    encodeType = USERDEFINED;
                    extensionValue = new String(Base64.encode(new DEROctetString(extensionEncodeValue).getOctets()));
                    break;
            }
        } catch (Exception e) {
            throw new PkiException("11020027", "构造自定义扩展域失败", e);
        }


    }

}
