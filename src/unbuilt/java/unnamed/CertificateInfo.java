package unnamed;

import android.net.Uri;
import android.os.IInterface;

public interface CertificateInfo extends IInterface
{
    int getFlags();
    
    Uri getUri();
    
    int getKind();
    
    double getScore();
    
    WindowToken getCertificate();
}
