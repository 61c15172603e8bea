/*
 * Runs SM2 on curve sm2p256v1 synchronously for the route. invoke picks the method by name, fills
 * a missing public key from ConfigStore and checks the inputs. It then calls encrypt, decrypt or
 * verify, which build BouncyCastle key parameters through publicParams or the private scalar and
 * read input text through decode. Any exception thrown along the way is reported as onFailure with
 * code -1 and the exception's message.
 */
package app.module.sm.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import app.callback.ResponseCallback;
import app.route.RouteAction;
import app.startup.ConfigStore;

/**
 * Answers "sm.provider.operation" at once (callers read the result as soon as the route returns) with
 * {"result": ...}. Methods: encryptSM2 (plaintext, pubk), decryptSM2 (ciphertext, prik) and verifySignSM2
 * (plaintext, sign, pubk; result "1" or "0"). Keys are hex: the public key is the curve point (with or
 * without the leading 04), the private key the scalar. Ciphertext is C1C3C2, given out as hex and read as
 * hex or Base64. Without pubk the configured "sm2-public-key" is used.
 */
public class SmOperation extends RouteAction {

    /**
     * Both values are built once and shared by every call; DOMAIN carries the curve, base point,
     * order and cofactor that both key types need.
     */
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(data, callback)) {
            return;
        }
        String method = data.get("method");
        String result;
        try {
            // Method names match ignoring case, so "ENCRYPTSM2" is accepted; an unknown or missing
            // method goes to dataError.
            if ("encryptSM2".equalsIgnoreCase(method)) {
                String pubk = publicKey(data.get("pubk"));
                String plaintext = data.get("plaintext");
                // Only a null plaintext is rejected, so an empty one passes; the key must be
                // non-empty after the config fallback.
                if (TextUtils.isEmpty(pubk) || plaintext == null) {
                    dataError(callback);
                    return;
                }
                result = encrypt(plaintext, pubk);
            } else if ("decryptSM2".equalsIgnoreCase(method)) {
                String prik = data.get("prik");
                String ciphertext = data.get("ciphertext");
                if (TextUtils.isEmpty(prik) || TextUtils.isEmpty(ciphertext)) {
                    dataError(callback);
                    return;
                }
                result = decrypt(ciphertext, prik);
            } else if ("verifySignSM2".equalsIgnoreCase(method)) {
                String pubk = publicKey(data.get("pubk"));
                String plaintext = data.get("plaintext");
                String sign = data.get("sign");
                if (TextUtils.isEmpty(pubk) || plaintext == null || TextUtils.isEmpty(sign)) {
                    dataError(callback);
                    return;
                }
                result = verify(plaintext, sign, pubk) ? "1" : "0";
            } else {
                dataError(callback);
                return;
            }
        } catch (Exception e) {
            // Bad hex or Base64, a point off the curve, or a failed decryption all end up here.
            // With a null callback, the error is dropped.
            if (callback != null) {
                callback.onFailure(-1, e.getMessage(), null);
            }
            return;
        }
        if (callback != null) {
            JsonObject object = new JsonObject();
            object.addProperty("result", result);
            callback.onResponse(object);
        }
    }

    private static String publicKey(String pubk) {
        return TextUtils.isEmpty(pubk) ? ConfigStore.INSTANCE.getString("sm2-public-key") : pubk;
    }

    public static String encrypt(String plaintext, String pubk) throws Exception {
        // The output is C1 (a 65-byte point), then C3 (a 32-byte SM3 hash), then C2 (as long as
        // the input), so "abc" gives 100 bytes, or 200 hex characters.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // A new SecureRandom each call gives a new ephemeral key, so the same plaintext encrypts
        // differently every time.
        engine.init(true, new ParametersWithRandom(publicParams(pubk), new SecureRandom()));
        byte[] in = plaintext.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(in, 0, in.length));
    }

    public static String decrypt(String ciphertext, String prik) throws Exception {
        // A leading 04 counts as the tag only when the first 65 bytes decode as a curve point. An
        // untagged C1 whose x happens to begin with byte 04 therefore still gets the tag
        // prepended.
        byte[] in = decode(ciphertext);
        // C1 is an uncompressed point; ciphertext written without its 04 tag gets it back.
        if (in.length > 0 && (in[0] != 0x04 || !startsWithPoint(in))) {
            byte[] tagged = new byte[in.length + 1];
            tagged[0] = 0x04;
            System.arraycopy(in, 0, tagged, 1, in.length);
            in = tagged;
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // trim drops surrounding spaces; anything left that is not hex makes BigInteger throw, and
        // invoke reports that as a failure.
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(prik.trim(), 16), DOMAIN));
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }

    /**
     * The signature is r||s (64 bytes) or DER, in hex or Base64, made with the default user id.
     */
    public static boolean verify(String plaintext, String sign, String pubk) {
        byte[] signature = decode(sign);
        // Exactly 64 bytes is read as r||s with 32 bytes each; any other length is parsed as DER.
        SM2Signer signer = new SM2Signer(signature.length == 64 ? PlainDSAEncoding.INSTANCE : StandardDSAEncoding.INSTANCE);
        signer.init(false, publicParams(pubk));
        byte[] in = plaintext.getBytes(StandardCharsets.UTF_8);
        signer.update(in, 0, in.length);
        return signer.verifySignature(signature);
    }

    private static boolean startsWithPoint(byte[] in) {
        if (in.length < 65) {
            return false;
        }
        try {
            // decodePoint throws for a bad encoding or a point off the curve, which gives the
            // false case. Fewer than 65 bytes cannot hold a tagged point.
            CURVE.getCurve().decodePoint(Arrays.copyOf(in, 65));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static ECPublicKeyParameters publicParams(String pubk) {
        byte[] point = Hex.decode(pubk.trim());
        // 128 hex characters give 64 bytes, the bare x||y, so the 04 tag is prepended. A 65-byte
        // tagged point or a 33-byte compressed one goes to decodePoint as it is.
        if (point.length == 64) {
            byte[] tagged = new byte[65];
            tagged[0] = 0x04;
            System.arraycopy(point, 0, tagged, 1, 64);
            point = tagged;
        }
        return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(point), DOMAIN);
    }

    private static byte[] decode(String text) {
        String value = text.trim();
        // Even-length text made only of hex digits is always read as hex, so a Base64 value such
        // as "abcd" is read as hex. Anything else goes to Android's Base64 decoder.
        if (value.length() % 2 == 0 && value.matches("[0-9a-fA-F]+")) {
            return Hex.decode(value);
        }
        return Base64.decode(value, Base64.DEFAULT);
    }
}
