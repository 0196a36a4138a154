package strata.util;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import strata.common.service.log.Log;

/**
 * Turns off certificate and host name checks for the server's outgoing HTTPS calls (to switch
 * and vendor web services that use self-signed certificates).
 */
public class SSLUtil
{
    private static final TrustManager[] TRUST_ALL = new TrustManager[] { new X509TrustManager() {
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType)
        {
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType)
        {
        }
    } };

    private SSLUtil()
    {
    }

    private static SSLContext trustAllContext() throws GeneralSecurityException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, TRUST_ALL, new java.security.SecureRandom());
        return context;
    }

    /**
     * For HttpsURLConnection: trusts every certificate and accepts every host name.
     */
    public static void turnOffSSLChecking()
    {
        try
        {
            HttpsURLConnection.setDefaultSSLSocketFactory(trustAllContext().getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session)
                {
                    return true;
                }
            });
        }
        catch (GeneralSecurityException e)
        {
            Log.error(e, "Unable to turn off SSL checking");
        }
    }

    /**
     * For web service clients that open their sockets through the default SSL context.
     */
    public static void turnOffSSLCheckingForAxis2Services()
    {
        try
        {
            SSLContext.setDefault(trustAllContext());
        }
        catch (GeneralSecurityException e)
        {
            Log.error(e, "Unable to turn off SSL checking for web services");
        }
    }
}
