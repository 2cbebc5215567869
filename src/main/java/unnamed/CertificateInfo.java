/*
 * Binder interface that gives callers a certificate entry's flags, URI, kind, score and wrapped
 * certificate object.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertificateInfo extends IInterface
{
    int getFlags();
    
    Uri getUri();
    
    int getKind();
    
    double getScore();
    
    IObjectWrapper getCertificate();
}
