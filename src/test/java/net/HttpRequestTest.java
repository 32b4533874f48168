/*
 * Tests net.HttpRequest against a local HTTPS server whose self-signed certificate the JDK's
 * keytool makes at run time. Requests run through offMain on a new thread because execute refuses
 * the main thread, and offMain rethrows the task's own exception so assertThrows sees its real
 * type. The HTTPS test swaps the JVM's default HTTPS socket factory for one that trusts that
 * certificate and restores it in finally, so other tests keep the default.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static HttpResponse offMain(HttpRequest request) throws Exception {
        FutureTask<HttpResponse> task = new FutureTask<>(request::execute);
        new Thread(task).start();
        try {
            return task.get();
        } catch (ExecutionException e) {
            // FutureTask.get wraps a failure in ExecutionException, so the cause is unwrapped and
            // rethrown.
            throw (Exception) e.getCause();
        }
    }

    /** A self-signed key for 127.0.0.1, made by the JDK's keytool. */
    private SSLContext selfSigned() throws Exception {
        File ks = new File(tmp.getRoot(), "ks.p12");
        char[] pass = "secret1".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-keystore", ks.getPath(), "-storepass", "secret1")
                .redirectErrorStream(true).start();
        // Draining the output keeps the process from blocking on a full pipe before waitFor
        // returns.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // The same store gives both the key and the trust material, so the client trusts the
        // server's own certificate.
        KeyStore store = KeyStore.getInstance(ks, pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    @Test
    public void getsOverHttpsWithQueryAndHeaders() throws Exception {
        SSLContext ssl = selfSigned();
        // Port 0 lets the OS pick a free port, which is read back through getAddress().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v", ex -> {
            // Echoes the method, the raw query and the first X-Key header, so a single body string
            // checks all three.
            byte[] b = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + ex.getRequestHeaders().getFirst("X-Key")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        SSLSocketFactory old = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpRequest is given no SSL settings, so the default factory is what lets its connection
        // trust this key.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/v?a=1";
            HttpResponse r = offMain(new HttpRequest(url, Collections.singletonMap("q", "a b"))
                    .addHeader("X-Key", "k1").addHeader("X-Key", "k2"));
            assertEquals(200, r.code());
            assertEquals("GET a=1&q=a+b k2", r.body());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(old);
            server.stop(0);
        }
    }

    @Test
    public void refusesTheMainThreadAndPlainHttp() {
        // The same request is refused in two ways: on the test thread, which Robolectric runs as
        // the main thread, with IllegalStateException, and from offMain, where the http scheme
        // gives ClassCastException.
        HttpRequest plain = new HttpRequest("http://127.0.0.1:9/", Collections.emptyMap());
        assertThrows(IllegalStateException.class, plain::execute);
        assertThrows(ClassCastException.class, () -> offMain(plain));
    }
}
