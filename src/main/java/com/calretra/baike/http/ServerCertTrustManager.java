package com.calretra.baike.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.calretra.baike.common.BaiKeLogger;

/**
 * Delegates to the platform's first X509TrustManager and adds a subject check on the server chain.
 */
public final class ServerCertTrustManager implements X509TrustManager {
	public ServerCertTrustManager(KeyStore keyStore)
			throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore selects the system default trust store; the keyStore argument is not
		// read.
		factory.init((KeyStore) null);
		TrustManager[] trustManagers = factory.getTrustManagers();

		// Construction fails when the factory yields no trust managers.
		if (trustManagers.length == 0) {
			BaiKeLogger.logWarnWithTag("http", "NoSuchAlgorithmException");
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		this.delegate = (X509TrustManager) trustManagers[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)throws CertificateException {
		this.delegate.checkClientTrusted(chain, authType);

	}

	/**
	 * The chain must first pass the default check. Then at least one certificate's subject DN must
	 * contain the expected CN. Non-matching certificates seen before a match are logged, and a
	 * null chain throws.
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] certificates,String authType)throws CertificateException {
		boolean validAPP = false;
		if (certificates != null) {
			delegate.checkServerTrusted(certificates, authType);
			for (X509Certificate cert : certificates) {
				String principalName = cert.getSubjectX500Principal().getName();
				if (principalName.contains("CN=api.service.example")) {
					validAPP = true;
					break;
				}
				BaiKeLogger.logWarnWithTag("http", "Invalid Certificates: " + principalName);
			}
			if (!validAPP) {
				BaiKeLogger.logWarnWithTag("http", "Invalid Certificates");
				throw new CertificateException("Invalid Certificates");
			}
			return;
		} else {
			BaiKeLogger.logWarnWithTag("http", "CertificateException(\"certificates null\")");
			throw new CertificateException("certificates null");
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return this.delegate.getAcceptedIssuers();
	}

	private X509TrustManager delegate = null;
}
