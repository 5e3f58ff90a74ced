// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small ECAPI server on 127.0.0.1. Every API call is a POST to /v2/ecapi.* with a form or
 * multipart body and is answered with HTTP 200 and a JSON object carrying error_code (0 = success)
 * and, on failure, error_desc. Uploaded files are served back with GET /files/NAME.
 *
 * To add an endpoint: write a static method {@code JSONObject name(Call call)} in the domain's
 * *Endpoints class and put it in that class's register(); a new domain class also gets one
 * register() line in the constructor below.
 */
public class EcapiServer {
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final EcapiState state;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public EcapiServer(int port) throws IOException {
        AuthEndpoints.register(endpoints);
        BalanceEndpoints.register(endpoints);
        SupplierEndpoints.register(endpoints);
        CertifyEndpoints.register(endpoints);
        SupplierProductEndpoints.register(endpoints);
        HomeEndpoints.register(endpoints);
        ProductEndpoints.register(endpoints);
        ShopEndpoints.register(endpoints);
        DemandEndpoints.register(endpoints);
        OrderEndpoints.register(endpoints);
        PaymentEndpoints.register(endpoints);
        CategoryEndpoints.register(endpoints);
        UserEndpoints.register(endpoints);
        ConsigneeEndpoints.register(endpoints);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            // After binding: the seed's URLs carry the port.
            state = EcapiState.load("/ecapi-seed.json", url());
        } catch (JSONException e) {
            throw new IOException("Bad seed data", e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** e.g. "http://127.0.0.1:8080", no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            byte[] requestBody = EcapiState.readAll(exchange.getRequestBody());
            Call call = null;
            JSONObject body;
            try {
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    throw new EcapiError(EcapiError.NOT_FOUND, "Unknown API: " + path);
                }
                call = new Call(path, exchange.getRequestHeaders(), requestBody, state, url());
                synchronized (state) {
                    body = endpoint.handle(call);
                }
                if (!body.has("error_code")) {
                    body.put("error_code", 0);
                }
            } catch (EcapiError e) {
                body = e.toJson();
            } catch (Exception e) {
                body = new EcapiError(EcapiError.SERVER_ERROR, "Server error: " + e).toJson();
            }
            if (call != null && call.newToken != null) {
                exchange.getResponseHeaders().set("X-New-Authorization", call.newToken);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, body.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Call.Upload upload;
        synchronized (state) {
            upload = state.files.get(name);
        }
        if (upload == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", upload.contentType);
        send(exchange, upload.data);
    }

    private static void send(HttpExchange exchange, byte[] data) throws IOException {
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Starts on the port in args[0] (default 0 = any free port), prints the URL and waits. */
    public static void main(String[] args) throws Exception {
        EcapiServer server = new EcapiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }
}
