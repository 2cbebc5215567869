/*
 * Wraps an il4 set: a() runs the input and extra data through the primitive at primitives.b.a,
 * then joins primitives.b.a() with that output through fp0.r2.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeysetAeadWrapper implements tk4 {
    public final il4<tk4> primitives;

    public KeysetAeadWrapper(il4<tk4> primitiveSet) {
        this.primitives = primitiveSet;
    }

    @Override
    public final byte[] a(byte[] input, byte[] extra) throws GeneralSecurityException {
        return fp0.r2(this.primitives.b.a(), ((tk4) this.primitives.b.a).a(input, extra));
    }
}
