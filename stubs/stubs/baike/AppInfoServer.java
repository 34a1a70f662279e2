// Stand-in for the app-info server that com.calretra.baike asks: a small working replacement that
// answers from stubs/stubs/baike/apps.json, on 127.0.0.1 at a port the system picks.
package stubs.baike;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Takes the SDK's gzipped JSON POST and looks its package up. A known package gets
 * {"isShow": true, "returnCode": 0, "appBaiKeInfo": {...}}: official 1 when the signature is the
 * official build's certificate SHA-1, latest 1 when the version code is not below the known one.
 * An unknown package gets {"isShow": false}. The answer is gzipped, with no Content-Encoding.
 */
public class AppInfoServer implements HttpHandler {
    private final JSONObject apps;
    private HttpServer server;

    public AppInfoServer(String dataFile) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    /** Starts serving and returns the URL that the SDK's test setting takes. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/baike/app", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/baike/app";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            JSONObject app = new JSONObject(new String(gunzip(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    .getJSONObject("appInfo");
            answer = gzip(answer(app).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    JSONObject answer(JSONObject app) throws Exception {
        JSONObject known = apps.optJSONObject(app.optString("packageName"));
        JSONObject answer = new JSONObject();
        if (known == null) {
            return answer.put("isShow", false);
        }
        int versionCode = Integer.parseInt(app.optString("versionCode", "0"));
        JSONObject info = new JSONObject();
        info.put("latest", versionCode >= known.getInt("latestVersionCode") ? 1 : 0);
        info.put("official", known.getString("sha1").equalsIgnoreCase(app.optString("signature")) ? 1 : 0);
        info.put("rate", known.getDouble("rate"));
        info.put("labels", known.getJSONArray("labels"));
        return answer.put("isShow", true).put("returnCode", 0).put("appBaiKeInfo", info);
    }

    /** Also used by the promotion stand-in, whose protocol is gzipped the same way. */
    public static byte[] gunzip(InputStream body) throws IOException {
        try (InputStream in = new GZIPInputStream(body)) {
            return in.readAllBytes();
        }
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }
}
