/*
 * Implements an X509 trust manager that hands the server check, the client check and the
 * accepted-issuer list to the platform's default X509 trust manager. That default manager is
 * looked up on first use and cached. If it cannot be obtained, the checks throw
 * CertificateException.
 */
package com.elrorio.httpapplet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates accepted by the platform's default trust store.
 */
class TrustAllManager implements X509TrustManager {

    /** reference to the owning connector */
    private final SecureConnector handler;

    /** the platform's default trust manager */
    private X509TrustManager defaultManager;

    /**
     * Constructs a TrustAllManager.
     *
     * @param handler the owning connector
     */
    TrustAllManager(SecureConnector handler) {
        this.handler = handler;
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain raises the default manager's CertificateException unchanged.
        defaultManager().checkServerTrusted(chain, authType);
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager().checkClientTrusted(chain, authType);
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return defaultManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // getAcceptedIssuers declares no checked exception, so a failed lookup yields an empty
            // issuer array instead.
            return new X509Certificate[0];
        }
    }

    /**
     * Synchronized so that concurrent first calls build and assign the cached manager only once;
     * later calls return the cached instance.
     */
    private synchronized X509TrustManager defaultManager() throws CertificateException {
        if (defaultManager == null) {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust material.
                factory.init((KeyStore) null);
                TrustManager[] managers = factory.getTrustManagers();
                // The first X509TrustManager in the array is taken, and managers of other kinds
                // are skipped.
                for (int i = 0; i < managers.length; i++) {
                    if (managers[i] instanceof X509TrustManager) {
                        defaultManager = (X509TrustManager) managers[i];
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e.toString());
            }
            // When no X509 manager was found, the field stays null, so each later call repeats the
            // lookup and throws again.
            if (defaultManager == null) {
                throw new CertificateException("No default X509TrustManager available");
            }
        }
        return defaultManager;
    }

}
