/*
 * Checks SignatureVerifier.verifyPurchase, which takes a Base64 public key, the signed data and a
 * Base64 signature. The first test signs a purchase JSON with a freshly generated RSA key pair. It
 * expects true only when data, key and signature all match. The second test shows that an empty
 * argument gives false and that a key which does not parse throws IOException.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    private static final String DATA = "{\"productId\":\"ad_free_monthly_subscription\",\"purchaseTime\":1}";

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Test
    public void acceptsOnlyTheSignedDataUnderTheSignersKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 2048-bit pair is made on each run, so the test relies on no stored key.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The valid case only passes if verifyPurchase checks with this same SHA1withRSA
        // algorithm.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = b64(signer.sign());
        String key = b64(pair.getPublic().getEncoded());

        assertTrue(SignatureVerifier.verifyPurchase(key, DATA, signature));
        // Changing a single word of the data is enough to make the signature fail.
        assertFalse(SignatureVerifier.verifyPurchase(key, DATA.replace("monthly", "annual"), signature));
        // A signature that is not valid Base64 gives false instead of throwing.
        assertFalse(SignatureVerifier.verifyPurchase(key, DATA, "not base64!"));
        String otherKey = b64(generator.generateKeyPair().getPublic().getEncoded());
        assertFalse(SignatureVerifier.verifyPurchase(otherKey, DATA, signature));
    }

    @Test
    public void emptyInputFailsAndABadKeyThrows() throws Exception {
        // Any single empty argument gives false, even when the other two are short Base64 strings.
        assertFalse(SignatureVerifier.verifyPurchase("", DATA, "c2ln"));
        assertFalse(SignatureVerifier.verifyPurchase("a2V5", "", "c2ln"));
        assertFalse(SignatureVerifier.verifyPurchase("a2V5", DATA, ""));
        // These bytes are valid Base64 but not a key encoding, so verification throws instead of
        // returning false, unlike the bad-signature cases.
        assertThrows(IOException.class, () -> SignatureVerifier.verifyPurchase(
                b64("not a key".getBytes(StandardCharsets.UTF_8)), DATA, "c2ln"));
    }
}
