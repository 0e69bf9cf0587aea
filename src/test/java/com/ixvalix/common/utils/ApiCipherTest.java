/*
 * Round-trips a JSON string through ApiCipher.encrypt and decrypt, and expects a different key not
 * to recover it.
 */
package com.ixvalix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ApiCipherTest {

    /**
     * The non-ASCII text checks that its character encoding survives the round trip.
     */
    private static final String JSON = "{\"code\":1,\"msg\":\"影评 ok\",\"data\":[1,2]}";

    @Test
    public void payloadComesBackWithItsKey() throws Exception {
        String sealed = ApiCipher.encrypt(JSON, "YOUR_CIPHER_KEY");
        assertNotEquals(JSON, sealed);
        assertEquals(JSON, ApiCipher.decrypt(sealed, "YOUR_CIPHER_KEY"));
    }

    @Test
    public void anotherKeyDoesNotOpenIt() throws Exception {
        String sealed = ApiCipher.encrypt(JSON, "horse0301");
        String opened;
        // A wrong key may either throw or give back other text, and either counts as not opened. A
        // throw is recorded as null.
        try {
            opened = ApiCipher.decrypt(sealed, "YOUR_CIPHER_KEY");
        } catch (Exception e) {
            opened = null;
        }
        assertNotEquals(JSON, opened);
    }
}
