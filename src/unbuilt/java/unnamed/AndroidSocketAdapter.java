/*
 * Configures TLS sockets for ALPN through Android's SSLParameters: configureProtocols turns on
 * session tickets where supported and writes the protocol names, and selectProtocol reads back
 * what the handshake negotiated.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@SuppressLint("NewApi")
public class AndroidSocketAdapter extends AndroidPlatformBase {
    public AndroidSocketAdapter(Class<?> cls) {
        super(cls, null, null, null, null, null);
    }

    @Override
    @SuppressLint({"NewApi"})
    @IgnoreJRERequirement
    public void configureProtocols(SSLSocket sslSocket, String str, List<Protocol> list) throws IOException {
        try {
            // Only sockets that SSLSockets reports as supported get session tickets, since
            // setUseSessionTickets rejects other sockets.
            if (SSLSockets.isSupportedSocket(sslSocket)) {
                SSLSockets.setUseSessionTickets(sslSocket, true);
            }
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            List protocolNames = ProtocolNames.alpnNames(list);
            ArrayList arrayList = (ArrayList) protocolNames;
            // The names take effect only once setSSLParameters writes the edited parameters back
            // to the socket.
            sslParameters.setApplicationProtocols((String[]) arrayList.toArray(new String[arrayList.size()]));
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalArgumentException e) {
            // A platform IllegalArgumentException is rethrown as IOException, so callers handle it
            // like any other connection failure.
            throw new IOException("Android internal error", e);
        }
    }

    @Override
    @Nullable
    @IgnoreJRERequirement
    public String selectProtocol(SSLSocket sslSocket) {
        String applicationProtocol = sslSocket.getApplicationProtocol();
        // An empty string means nothing was negotiated, so it is reported as null, the same as a
        // missing value.
        if (applicationProtocol == null || applicationProtocol.isEmpty()) {
            return null;
        }
        return applicationProtocol;
    }
}
