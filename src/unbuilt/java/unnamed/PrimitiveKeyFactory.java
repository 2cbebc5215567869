/*
 * Key manager that turns a KeyProto into a PrimitiveHolder built from the raw bytes of the key
 * value.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveKeyFactory extends KeyManagerBase {

  public PrimitiveKeyFactory(Class primitiveClass) {
    super(primitiveClass);
  }

  @Override
  public final Object createPrimitive(Object messageLite)
      throws GeneralSecurityException {
    // The cast throws ClassCastException for any message that is not a KeyProto.
    final KeyProto key = (KeyProto) messageLite;
    return new PrimitiveHolder(key.getKeyValue().toByteArray());
  }
}
