// Stand-in for the servers the app reads, which can't be reached here, on loopback:
// - the maker's static hosts (config, own offer list, tips): files from the data folder (setting
//   standin.data, default data/) under /HOST/PATH, as in their URLs;
// - the CPA offer feed (cpabuild.com) and the OGAds offer API (mobverify.com): small working
//   stand-ins, with their accounts and offers in offers.json beside this file, and their icons
//   under stubs/server/HOST/.
// route() points the app's https requests at it: Volley's and Glide's through a URL stream
// handler, Picasso's through its OkHttp client, so the app's URLs stay as they are.
package com.melvenia.injectorguideort.standin;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static volatile File data = new File(System.getProperty("standin.data", "data"));
    /** Requests answered so far, so that a caller can tell when the network has gone quiet. */
    public static final AtomicInteger answered = new AtomicInteger();

    private static final File STUBS = new File("stubs/server");
    private static HttpServer server;
    private static boolean routed;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Points every https request of the app at this server, as https://HOST/PATH -> /HOST/PATH. */
    public static synchronized void route(Context context) throws IOException {
        String local = start();
        if (routed) {
            return;
        }
        routed = true;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(local + url.getHost() + url.getFile()).openConnection();
            }
        });
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
            String to = local + url.host() + url.encodedPath() + query;
            return chain.proceed(chain.request().newBuilder().url(to).build());
        }).build();
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = path.substring(1).split("/", 2)[0];
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        byte[] body;
        try {
            if (host.equals("cpabuild.com") && path.endsWith("/feed.php")) {
                body = cpaFeed(query).getBytes(StandardCharsets.UTF_8);
            } else if (host.equals("mobverify.com") && path.startsWith("/mobverify.com/api/")) {
                body = ogAdsOffers(query).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(data, path);
                if (!file.isFile()) {
                    file = new File(STUBS, path);
                }
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        answered.incrementAndGet();
    }

    /** The CPA feed: a known user_id and api_key get that account's offers, anything else an error. */
    static String cpaFeed(Map<String, String> query) throws IOException, JSONException {
        JSONArray accounts = offers().getJSONArray("cpa");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("user_id").equals(query.get("user_id"))
                    && account.getString("api_key").equals(query.get("api_key"))) {
                return account.getJSONArray("offers").toString();
            }
        }
        return new JSONObject().put("error", "Invalid user_id or api_key").toString();
    }

    /** The OGAds API: a known affiliateid gets the offers open to the given country. */
    static String ogAdsOffers(Map<String, String> query) throws IOException, JSONException {
        JSONArray affiliates = offers().getJSONArray("ogads");
        for (int i = 0; i < affiliates.length(); i++) {
            JSONObject affiliate = affiliates.getJSONObject(i);
            if (!affiliate.getString("affiliateid").equals(query.get("affiliateid"))) {
                continue;
            }
            JSONArray open = new JSONArray();
            JSONArray all = affiliate.getJSONArray("offers");
            for (int j = 0; j < all.length(); j++) {
                JSONObject offer = all.getJSONObject(j);
                if (offer.getJSONArray("countries").toString().contains("\"" + query.get("country") + "\"")) {
                    open.put(offer);
                }
            }
            return new JSONObject().put("success", true).put("offers", open).toString();
        }
        return new JSONObject().put("success", false).put("error", "Unknown affiliateid").toString();
    }

    private static JSONObject offers() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(STUBS, "offers.json").toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return map;
    }
}
