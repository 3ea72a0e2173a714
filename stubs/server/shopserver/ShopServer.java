/*
 * Runs a local JDK HttpServer with one context, and `handle` routes every request by path. API
 * paths must carry a shop id that `ShopStore.knowsShop` accepts and a matching signature header.
 * They then go to `api` as "METHOD endpoint", and the answer is written as JSON with data image
 * paths turned into absolute URLs on this host. The other paths serve cached solid-colour PNGs,
 * HTML payment and checkout pages that post back to /payment, and shared wishlist pages. A
 * `ShopStore.ApiError` becomes its own status with an errorMessage array, any other
 * `RuntimeException` becomes a 400, and the `finally` block closes every exchange. One store
 * serves all requests, and the PNG cache is touched only inside the synchronized `image`.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's REST API host (the server that app/api/ApiService.java calls at
 * ApiConfig.API_URLS = base URL + "api/1.7/"), which can't be had here. It runs on this machine
 * (127.0.0.1) and answers the 37 endpoints from shop.json through {@link ShopStore}. Like the real
 * host it checks what app/api/ApiInterceptor and AuthInterceptor send: the shop id in
 * Authorization and the Apptonize-api-hash, SHA-256 over method + full URL + shop id + body. It also
 * serves what the answers link to: solid-colour product images (/images/RRGGBB.png), a payment
 * page (stand-in for the payment provider's), a web checkout and shared wishlist pages.
 *
 * Start: ShopServer.start(0) from a test (any free port), or main with a port. The app is pointed
 * at it by the system property galnolix.api.base_url (app.util.UiUtils.BASE_URL_PROPERTY), which
 * start sets to {@link #baseUrl()}.
 */
public final class ShopServer {

    public static final String BASE_URL_PROPERTY = "galnolix.api.base_url";
    private static final String API_PREFIX = "/api/1.7/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ShopStore store;
    private final Map<String, byte[]> images = new HashMap<>();

    private ShopServer(HttpServer http, ShopStore store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the data of shop.json, and points the app's base URL at it. */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ShopServer server = new ShopServer(http, new ShopStore(loadData()));
        http.createContext("/", server::handle);
        http.start();
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting takes, e.g. http://127.0.0.1:8080/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** java shopserver.ShopServer [port]: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API stand-in at " + server.baseUrl() + "api/1.7/ (shop id "
                + loadData().getAsJsonArray("shopIds").get(0).getAsString() + ")");
    }

    /** shop.json from the file named by -Dshopserver.data, else the class path, else stubs/server/shop.json. */
    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("shopserver.data");
        if (file == null) {
            try (InputStream in = ShopServer.class.getResourceAsStream("/shop.json")) {
                if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            file = "stubs/server/shop.json";
        }
        Path path = Paths.get(file);
        return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith(API_PREFIX)) {
                String method = ex.getRequestMethod();
                String shopId = ex.getRequestHeaders().getFirst("Authorization");
                if (shopId == null || !store.knowsShop(shopId)) throw new ShopStore.ApiError(403, "Unknown shop");
                String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath()
                        + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
                String text = new String(body, StandardCharsets.UTF_8);
                if (!sha256(method + url + shopId + text).equals(ex.getRequestHeaders().getFirst("Apptonize-api-hash"))) {
                    throw new ShopStore.ApiError(401, "The request signature is not valid");
                }
                JsonObject json = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonElement answer = api(method + " " + path.substring(API_PREFIX.length()), query, json, base,
                        ex.getRequestHeaders().getFirst("Apptonize-language"));
                if (answer == null) {
                    ex.sendResponseHeaders(200, -1);
                } else {
                    // Image paths in the data ("/images/...") become full URLs on this server.
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).replace("\"/images/", "\"" + base + "images/"));
                }
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(8, path.length() - 4)));
            } else if (path.equals("/payment") || path.equals("/checkout")) {
                paymentPage(ex, path, query, new String(body, StandardCharsets.UTF_8), base);
            } else if (path.startsWith("/wishlist/")) {
                List<String> lines = store.sharedWishlist(path.substring(10));
                if (lines == null) throw new ShopStore.ApiError(404, "Wishlist not found");
                send(ex, 200, "text/html; charset=utf-8", html("Wishlist", "<ul><li>" + String.join("</li><li>", lines) + "</li></ul>"));
            } else {
                throw new ShopStore.ApiError(404, "Not found");
            }
        } catch (ShopStore.ApiError e) {
            error(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            // A body or query the endpoint can't read.
            error(ex, 400, "The request could not be processed");
        } finally {
            ex.close();
        }
    }

    /** The 37 endpoints of app/api/ApiService.java; null = an empty answer. */
    private JsonElement api(String endpoint, Map<String, String> q, JsonObject body, String base, String language) {
        switch (endpoint) {
            case "GET startup": return store.startup(q.get("version"), language);
            case "GET products": return store.productList(q);
            case "GET products/search": return store.search(q);
            case "GET products/autocomplete": return store.autocomplete(q.get("input"));
            case "POST products/productbyids": return store.productsByIds(body);
            case "GET product": return store.product(q);
            case "GET product/variants": return store.variants(q.get("id"));
            case "GET productfiltervalues": return store.filterValues();
            case "GET products/filters": return store.filters(Long.parseLong(q.get("categoryid")));
            case "GET featuredproducts": return store.featured();
            case "GET lookbooks": return store.lookbooks();
            case "GET lookbook": return store.lookbook(Long.parseLong(q.get("id")));
            case "GET pages": return store.page(Long.parseLong(q.get("id")));
            case "GET shoppingcart/check": return store.checkCart(q.get("id"));
            case "GET product/reviews": return store.reviews(Long.parseLong(q.get("productid")));
            case "POST reviews/create": store.createReview(body); return null;
            case "POST wishlist/shareurl": return store.shareWishlist(body, base);
            case "POST usermanagement/login": return store.login(body);
            case "POST usermanagement/register": return store.register(body);
            case "POST usermanagement/resetpassword": return store.resetPassword(body);
            case "GET usermanagement/account": return store.account(q.get("customerid"), q.get("customeridentifier"));
            case "PUT usermanagement/account": return store.updateAccount(body);
            case "GET usermanagement/orders": return store.orders(q.get("customerid"), q.get("customeridentifier"));
            case "GET usermanagement/order": return store.order(q.get("id"), q.get("customerid"), q.get("customeridentifier"));
            case "GET usermanagement/removalrequest": store.requestRemoval(q.get("customerid"), q.get("customeridentifier")); return null;
            case "POST purchaseorder/create": return store.createPurchaseOrder(body, base);
            case "PUT purchaseorder/update": return store.updatePurchaseOrder(body, base);
            case "PUT purchaseorder/discountcode": return store.applyDiscountCode(body, base);
            case "PUT purchaseorder/removediscountcode": return store.removeDiscountCode(body, base);
            case "PUT purchaseorder/deliverymethod": return store.setDeliveryMethod(body, base);
            case "GET purchaseorder/paymentmethods": return store.paymentMethods(q.get("purchaseorderid"), q.get("purchaseorderidentifier"));
            case "PUT purchaseorder/paymentmethod": return store.setPaymentMethod(body);
            case "PUT purchaseorder/submit": return store.submit(body, base);
            case "GET purchaseorder/paymentstatus": return store.paymentStatus(q.get("purchaseorderid"), q.get("purchaseorderidentifier"));
            default: throw new ShopStore.ApiError(404, "Unknown endpoint " + endpoint);
        }
    }

    /**
     * The payment provider's page (stand-in): the amount with Pay and Cancel buttons, which set the
     * payment status the app polls. /checkout first places the order, as a web checkout would.
     */
    private void paymentPage(HttpExchange ex, String path, Map<String, String> q, String form, String base) throws IOException {
        String id = q.get("purchaseorderid"), identifier = q.get("purchaseorderidentifier");
        if (path.equals("/checkout")) store.checkout(id, identifier, base);
        if ("POST".equals(ex.getRequestMethod())) {
            boolean paid = "pay".equals(parseQuery(form).get("action"));
            store.pay(id, identifier, paid);
            send(ex, 200, "text/html; charset=utf-8", html("Payment", paid ? "<p>Payment received. You can return to the app.</p>"
                    : "<p>Payment cancelled. You can return to the app.</p>"));
            return;
        }
        String amount = String.format(Locale.ROOT, "%.2f", store.amountToPay(id, identifier, base));
        send(ex, 200, "text/html; charset=utf-8", html("Payment",
                "<p>Amount to pay: " + amount + "</p><form method=\"post\" action=\"/payment?" + ex.getRequestURI().getRawQuery() + "\">"
                        + "<button name=\"action\" value=\"pay\">Pay</button> <button name=\"action\" value=\"cancel\">Cancel</button></form>"));
    }

    /** A solid square PNG in the colour RRGGBB. */
    private synchronized byte[] image(String colour) throws IOException {
        if (!colour.matches("[0-9a-fA-F]{6}")) throw new ShopStore.ApiError(404, "Not found");
        byte[] png = images.get(colour);
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(colour, png);
        }
        return png;
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        messages.add(message);
        error.add("errorMessage", messages);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(error));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
