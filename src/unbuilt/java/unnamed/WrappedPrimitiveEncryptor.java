/*
 * Encrypts with the primary entry of a primitive set and places that entry's identifier in front
 * of the ciphertext.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class WrappedPrimitiveEncryptor implements PrimitiveApi {
  public final PrimitiveSet<PrimitiveApi>
      primitiveSet;
  public final byte[] rawSuffix = new byte[] {0};

  public WrappedPrimitiveEncryptor(
      PrimitiveSet primitiveSet) {
    this.primitiveSet = primitiveSet;
  }

  @Override
  public final byte[] encrypt(final byte[] plaintext)
      throws GeneralSecurityException {
    // Prefix type 4 appends a single zero byte to the input before encrypting
    if (primitiveSet.primary.outputPrefixType == 4) {
      // The identifier is added after encryption, so it stays readable in the output. In this
      // branch, for example, 3 bytes of plaintext become 4 bytes before they are encrypted.
      return Preconditions.concat(
          primitiveSet.primary.getIdentifier(),
          primitiveSet.primary.primitive.encrypt(Preconditions.concat(plaintext, rawSuffix)));
    } else {
      return Preconditions.concat(primitiveSet.primary.getIdentifier(),
          primitiveSet.primary.primitive.encrypt(plaintext));
    }
  }
}
