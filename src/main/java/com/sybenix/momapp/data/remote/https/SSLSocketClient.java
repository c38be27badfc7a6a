/*
 * Builds and caches a TLS 1.2 socket factory backed by the platform's default trust store. It also
 * supplies a hostname verifier that first checks the host against a fixed list, picked by
 * ProjectDefine.mDebugMode, and then defers to the default verifier.
 */
package com.sybenix.momapp.data.remote.https;

import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.MappLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient
{
    /**
     * Null until the first successful call to getSSLSocketFactory, then reused.
     */
    private static SSLSocketFactory mSSocketFactory;

    public static SSLSocketFactory getSSLSocketFactory()
    {
        try
        {
            if(mSSocketFactory==null) {

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default CA certificates.
                tmf.init((KeyStore)null);

                TrustManager[] trustManagers = tmf.getTrustManagers();
                // Anything other than exactly one X509TrustManager aborts with
                // IllegalStateException rather than picking one.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

                SSLContext ctx = SSLContext.getInstance("TLSv1.2");
                // Null key managers means no client certificate is presented.
                ctx.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
                mSSocketFactory = ctx.getSocketFactory();
            }
        }
        catch (KeyManagementException|NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }catch (KeyStoreException e)
        {
            // The error is only logged, so the method returns the cached field, which is null if
            // no earlier call succeeded.
            MappLog.debug(e);
        }
        return mSSocketFactory;
    }


    public static HostnameVerifier getHostnameVerifier()
    {
        return (hostname, session) -> {
            String[] debugHost = {"testwebapi.retailer.example", "stage.agency.example", "api.awoo.org"};
            String[] releaseHost = {"webapi.retailer.example", "memberstore.retailer.example", "api.awoo.org"};
            String[] hosts;

            if(ProjectDefine.mDebugMode)   //測試環境
            {
                hosts = debugHost;
            }
            else
            {
                hosts = releaseHost;
            }
            for (String host : hosts)
            {
                // An exact, case-sensitive match; a subdomain or a differently cased name falls
                // through to false.
                if (hostname.equals(host))
                {
                    // An allowed host still needs a certificate the default verifier accepts for
                    // that name.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            }
            return false;
        };
    }
}
