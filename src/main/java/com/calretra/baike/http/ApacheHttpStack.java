package com.calretra.baike.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.calretra.baike.common.BaiKeLogger;

public final class ApacheHttpStack implements HttpStack {

    protected final HttpClient client;


    /**
     * The 5000 ms client defaults equal Requester's defaults; performRequest overrides both for
     * each request.
     */
    public ApacheHttpStack() {
        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");

        SchemeRegistry schemeRegistry = createSchemeRegistry();
        // RequestQueue's cached pool calls this one client from many threads, which is why a
        // thread-safe connection manager is used.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        client = new DefaultHttpClient(cm, params);
    }

    /**
     * The content stream is handed over unread and left open for the caller.
     */
    private static HttpResponse parseResponse(org.apache.http.HttpResponse resp) {
        HttpResponse response = new HttpResponse();
        response.setStatusCode(resp.getStatusLine().getStatusCode());
        response.setStatusMessage(resp.getStatusLine().getReasonPhrase());

        HttpEntity entity = resp.getEntity();
        // A reply without a body, such as 204, gets none, as in HttpUrlStack.
        if (entity == null) {
            return response;
        }

        ResponseBody body = new ResponseBody();
        body.setContentLength(entity.getContentLength());

        try {
            // An IOException is only logged, so the returned body may have no content stream.
            body.setContent(entity.getContent());
            if (entity.getContentEncoding() != null) {
                body.setContentEncoding(entity.getContentEncoding().getValue());
            }
            if (entity.getContentType() != null) {
                body.setContentType(entity.getContentType().getValue());
            }
        } catch (IOException e) {
            BaiKeLogger.logWarnWithCause("http", e);
        }
        response.setBody(body);
        return response;
    }

    /**
     * Registers http on port 80 and https on port 443 through ServerCertSocketFactory. Any
     * exception is logged and null is returned.
     */
    private SchemeRegistry createSchemeRegistry() {
        SSLSocketFactory socketFactory = null;
        SchemeRegistry schemeRegistry = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty keystore, which must happen before it is
            // passed to SSLSocketFactory.
            keyStore.load(null, null);
            socketFactory = new ServerCertSocketFactory(keyStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));
        } catch (Exception ex) {
            BaiKeLogger.logWarnWithCause("http", ex);
            schemeRegistry = null;
        }

        return schemeRegistry;
    }

    /**
     * Sockets come from sslContext, which is initialized with ServerCertTrustManager, rather than
     * from the keystore passed to super.
     */
    private final static class ServerCertSocketFactory extends SSLSocketFactory {
        final SSLContext sslContext = SSLContext.getInstance("TLS");


        public ServerCertSocketFactory(KeyStore keyStore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            super(keyStore);
            // ServerCertTrustManager ignores the null argument and uses the system trust store.
            final ServerCertTrustManager trustManager = new ServerCertTrustManager(null);
            sslContext.init(null, new TrustManager[] { trustManager }, null);
        }

        @Override
        public final Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

    }

    /**
     * setHeader replaces any existing header of the same name, so for a repeated key the last
     * value applied wins.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map headers) {
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) headers.get(key);
            httpRequest.setHeader(key, value);
        }
    }

    @Override
    public final HttpResponse performRequest(BaseRequest request, Map headers) throws IOException {
        HttpUriRequest httpRequest;
        // Method code 0 is GET and 1 is POST; any other code throws IllegalStateException.
        switch (request.getMethod()) {
        case 0:
            httpRequest = new HttpGet(request.getUrl());
            break;
        case 1:
            HttpPost httpPost = new HttpPost(request.getUrl());
            httpRequest = httpPost;
            // Content-Type is set even when the body is null, in which case no entity is attached.
            httpPost.addHeader("Content-Type", request.getContentType());
            byte[] body = request.getBody();
            if (body != null) {
                ByteArrayEntity entity = new ByteArrayEntity(body);
                httpPost.setEntity(entity);
            }
            break;
        default:
            throw new IllegalStateException("Unknown request method.");
        }

        addHeaders(httpRequest, headers);
        addHeaders(httpRequest, Collections.emptyMap());

        // Per-request params take precedence over the client-level 5000 ms timeouts.
        HttpParams requestParams = httpRequest.getParams();
        HttpConnectionParams.setConnectionTimeout(requestParams, request.getConnectTimeout());
        HttpConnectionParams.setSoTimeout(requestParams, request.getReadTimeout());
        org.apache.http.HttpResponse resp = client.execute(httpRequest);
        return parseResponse(resp);
    }
}
