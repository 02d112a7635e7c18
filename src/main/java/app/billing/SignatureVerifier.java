/*
 * Checks that a string was signed with the private half of a Base64-encoded X.509 RSA public key,
 * using SHA1withRSA. verifyPurchase rejects empty input, decodePublicKey turns the key text into a
 * PublicKey, and verifySignature checks the Base64 signature against the data's bytes. Most
 * failures end in false or an IOException; a missing algorithm becomes a RuntimeException.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import h.d.c.h.c;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    public static c logger = c.a();

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // A null or empty value for any argument returns false before any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key = decodePublicKey(base64PublicKey);
        return verifySignature(key, signedData, signature);
    }


    /**
     * A malformed key is rethrown as an IOException carrying the cause's text, which callers such
     * as BillingManager turn into a failed check.
     */
    public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            logger.a(e);
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            logger.a(e);
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }


    /**
     * A signature that is not valid Base64 returns false before the verifier is created. Invalid
     * key and signature errors are logged and also give false.
     */
    public static boolean verifySignature(PublicKey pubKey, String signedData, String signature) {
        Signature signatureAlgorithm;
        byte[] signatureBytes;

        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            logger.a(e);
            return false;
        }
        try {
            signatureAlgorithm = Signature.getInstance("SHA1withRSA");

            signatureAlgorithm.initVerify(pubKey);
            // getBytes() uses the platform default charset, so the signed data must match those
            // bytes exactly.
            signatureAlgorithm.update(signedData.getBytes());
            return signatureAlgorithm.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            logger.a(e);
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            logger.a(e);
        } catch (SignatureException e) {
            logger.a(e);
        }
        return false;
    }
}
