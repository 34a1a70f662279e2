// Stand-in for the promotion server that com.ixtetec.xp talks to. Promoted apps are ads, so this
// is a plain stand-in, not a rebuilt service: it lists the apps of stubs/stubs/xp/campaigns.json,
// counts the events it is sent and serves the files of stubs/stubs/xp/files, on 127.0.0.1.
package stubs.xp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.baike.AppInfoServer;

/**
 * Takes the SDK's gzipped {"request": {...}} and answers gzipped {"response": {"type",
 * "returnCode", "products"}}: /campaigns and /rewards and /promotions give their lists, /custom the
 * listed apps with the asked ids, /events counts the actions sent. /files/NAME serves a file.
 * A product's iconUrl and downloadUrl point back at this server.
 */
public class PromotionServer implements HttpHandler {
    private final JSONObject lists;
    private final Path files;
    private HttpServer server;
    private String base;
    private int events;
    private int failNextEvents;
    private String activeConnect;

    public PromotionServer(String folder) throws Exception {
        lists = new JSONObject(new String(Files.readAllBytes(Paths.get(folder, "campaigns.json")), StandardCharsets.UTF_8));
        files = Paths.get(folder, "files");
    }

    /** Starts serving; returns its address, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The actions (shows and clicks) received so far. */
    public synchronized int getEventCount() {
        return events;
    }

    /** The isActiveConnect flag ("1" or "0") of the last list asked for. */
    public synchronized String getLastActiveConnect() {
        return activeConnect;
    }

    /** Answers the next event upload with an error reply. */
    public synchronized void failNextEventUpload() {
        failNextEvents++;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        try {
            if (path.startsWith("/files/")) {
                answer = Files.readAllBytes(files.resolve(path.substring("/files/".length())).normalize());
            } else {
                JSONObject request = new JSONObject(new String(AppInfoServer.gunzip(exchange.getRequestBody()),
                        StandardCharsets.UTF_8)).getJSONObject("request");
                JSONObject response = answer(path, request);
                answer = AppInfoServer.gzip(new JSONObject().put("response", response).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject response = new JSONObject().put("type", request.getString("type")).put("returnCode", "0")
                .put("deviceId", request.optString("deviceId")).put("protocol", request.optString("protocol"));
        if (path.equals("/events")) {
            if (failNextEvents > 0) {
                failNextEvents--;
                return response.put("returnCode", "1");
            }
            events += request.getJSONArray("actions").length();
            return response;
        }
        activeConnect = request.optString("isActiveConnect");
        JSONArray products;
        if (path.equals("/custom")) {
            products = new JSONArray();
            JSONArray ids = request.getJSONArray("campaignIds");
            JSONArray all = lists.getJSONArray("campaigns");
            for (int i = 0; i < all.length(); i++) {
                for (int j = 0; j < ids.length(); j++) {
                    if (all.getJSONObject(i).getString("id").equals(ids.getString(j))) {
                        products.put(all.getJSONObject(i));
                    }
                }
            }
        } else {
            products = lists.getJSONArray(path.substring(1));
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = new JSONObject(products.getJSONObject(i).toString());
            product.put("iconUrl", base + "/files/icon.png");
            product.put("downloadUrl", base + "/files/" + product.getString("packageName") + ".apk");
            out.put(product);
        }
        return response.put("products", out).put("configuration", new JSONObject().put("autoActive", "1"));
    }
}
