/*
 * Parses a key template into one of three key formats chosen by its type string, recording the
 * parsed format and a key size. Any other type, or bytes that fail to parse, raise
 * GeneralSecurityException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgkx;

import java.security.GeneralSecurityException;

public final class AeadKeyFormat {
    /**
     * Decides the branch, so exactly one of the three format fields is set per instance and the
     * other two stay null.
     */
    public final String keyType;
    public rp4 gcmKeyFormat;
    public final int keySize;
    public so4 aesCtrFormat;
    public int ivSize;
    public dq4 ctrHmacKeyFormat;

    public AeadKeyFormat(vr4 vr4Var) throws GeneralSecurityException {
        keyType = vr4Var.A();
        // Each branch parses vr4Var.z() with gv4.a(), then keeps the object sl4.b returns; a parse
        // failure is wrapped with an expected-format message.
        if (keyType.equals(ul4.b)) {
            try {
                up4 up4Var = up4.z(vr4Var.z(), gv4.a());
                rp4 rp4Var = (rp4) sl4.b(vr4Var);
                this.gcmKeyFormat = rp4Var;
                this.keySize = up4Var.w();
                return;
            } catch (zzgkx zzgkxVar) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesGcmKeyFormat", zzgkxVar);
            }
        } else if (keyType.equals(ul4.a)) {
            try {
                vo4 vo4Var = vo4.y(vr4Var.z(), gv4.a());
                so4 so4Var = (so4) sl4.b(vr4Var);
                this.aesCtrFormat = so4Var;
                this.ivSize = vo4Var.z().w();
                // Sums the two components' sizes, with ivSize holding the first: for example, 16
                // from z() and 32 from A() give keySize 48.
                this.keySize = this.ivSize + vo4Var.A().w();
                return;
            } catch (zzgkx zzgkxVar2) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", zzgkxVar2);
            }
        } else if (keyType.equals(gn4.a)) {
            try {
                gq4 gq4Var = gq4.z(vr4Var.z(), gv4.a());
                dq4 dq4Var = (dq4) sl4.b(vr4Var);
                this.ctrHmacKeyFormat = dq4Var;
                this.keySize = gq4Var.w();
                return;
            } catch (zzgkx zzgkxVar3) {
                throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", zzgkxVar3);
            }
        } else {
            String str = this.keyType;
            // The 41 extra capacity covers the 31-character prefix; keyType is non-null here
            // because equals was already called on it.
            StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 41);
            sb.append("unsupported AEAD DEM key type: ");
            sb.append(str);
            throw new GeneralSecurityException(sb.toString());
        }
    }
}
