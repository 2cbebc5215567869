/*
 * Envelope encryption. Each call makes a fresh data key from the template, encrypts its serialized
 * form with the wrapped AEAD, and encrypts the plaintext under the new key using the caller's
 * associated data.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgjf;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class LegacyPrefixedAead implements AeadCipher {
    public static final byte[] EMPTY_PREFIX = new byte[0];
    public final DataKeyTemplate keyset;
    public final AeadCipher aead;

    public LegacyPrefixedAead(DataKeyTemplate keyset, AeadCipher aead) {
        this.keyset = keyset;
        this.aead = aead;
    }

    // Output layout: length of the encrypted key data, the encrypted key data, then the ciphertext.
    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] keysetInfo = KeyRegistry.newKey(keyset).toByteArray();
        // The key data is encrypted with empty associated data, so only the payload ciphertext is
        // bound to the caller's associated data.
        byte[] encKeysetInfo = this.aead.encrypt(keysetInfo, EMPTY_PREFIX);
        AeadCipher aead = KeyRegistry.getPrimitive(keyset.getTypeUrl(), zzgjf.zzv(keysetInfo), AeadCipher.class);
        byte[] cipherText = aead.encrypt(plaintext, associatedData);
        // Example: 40 bytes of encrypted key data and 100 bytes of ciphertext give 4 + 40 + 100 =
        // 144 bytes, with the length prefix written big-endian, which is ByteBuffer's default
        // order.
        return ByteBuffer.allocate(4 + encKeysetInfo.length + cipherText.length)
                .putInt(encKeysetInfo.length)
                .put(encKeysetInfo)
                .put(cipherText)
                .array();
    }
}
