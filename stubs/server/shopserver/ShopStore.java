package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the back end of the shop's REST API (the host behind app/api/ApiService.java): one
 * shop's catalogue, customers and orders, read from shop.json, and the work each endpoint does on
 * them. Answers use the JSON keys of the app's model classes; requests use the app's lowercase keys.
 * Everything changed here (stock, customers, orders, reviews) lives in memory until the server stops.
 */
final class ShopStore {

    /** A request the shop refuses; the server answers it as {"errorMessage": [message]}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final JsonObject data;
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final Map<Long, JsonObject> categories = new HashMap<>();
    private final Map<Long, Long> parentCategories = new HashMap<>();
    private final Map<Long, JsonObject> brands = new HashMap<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final Map<Long, JsonObject> purchaseOrders = new HashMap<>();
    private final Map<String, JsonArray> sharedWishlists = new HashMap<>();
    private long nextId = 1001;

    ShopStore(JsonObject data) {
        this.data = data;
        for (JsonElement p : data.getAsJsonArray("products")) {
            products.put(p.getAsJsonObject().get("id").getAsLong(), p.getAsJsonObject());
        }
        indexCategories(data.getAsJsonArray("categories"), null);
        for (JsonElement b : data.getAsJsonArray("brands")) {
            brands.put(b.getAsJsonObject().get("id").getAsLong(), b.getAsJsonObject());
        }
        for (JsonElement c : data.getAsJsonArray("customers")) {
            customers.add(c.getAsJsonObject());
        }
        for (JsonElement r : data.getAsJsonArray("reviews")) {
            reviews.add(r.getAsJsonObject());
        }
    }

    private void indexCategories(JsonArray list, Long parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("id").getAsLong();
            categories.put(id, c);
            if (parent != null) parentCategories.put(id, parent);
            indexCategories(c.getAsJsonArray("subCategories"), id);
        }
    }

    /** A shop id of the data, or one of its country shops: the country code, a hyphen, the shop id ("nl-..."). */
    boolean knowsShop(String shopId) {
        String shop = shopId.matches("[A-Za-z]{2}-.*") ? shopId.substring(3) : shopId;
        for (JsonElement id : data.getAsJsonArray("shopIds")) {
            if (id.getAsString().equalsIgnoreCase(shopId) || id.getAsString().equalsIgnoreCase(shop)) return true;
        }
        return false;
    }

    // Start-up

    /** The shop's settings, menu, tabs and catalogue outline; texts in the asked language. */
    synchronized JsonObject startup(String version, String language) {
        JsonObject startup = data.getAsJsonObject("startup").deepCopy();
        JsonObject settings = startup.getAsJsonObject("settings");
        JsonObject texts = data.getAsJsonObject("texts");
        JsonObject own = language == null ? null : texts.getAsJsonObject(language.toLowerCase(Locale.ROOT));
        settings.add("texts", own != null ? own : texts.getAsJsonObject("en"));
        // An app older than the minimum version is blocked, one older than the latest is warned.
        JsonObject versions = data.getAsJsonObject("appVersions");
        String warning = "NONE";
        if (version != null && compareVersions(version, versions.get("minimum").getAsString()) < 0) {
            warning = "BLOCK";
        } else if (version != null && compareVersions(version, versions.get("latest").getAsString()) < 0) {
            warning = "WARN";
        }
        settings.getAsJsonObject("general").addProperty("updateWarning", warning);
        startup.add("pages", data.get("pages"));
        startup.add("brands", data.get("brands"));
        startup.add("lookbooks", data.get("lookbooks"));
        startup.add("categories", data.get("categories"));
        return startup;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i], 0) : 0, q = i < y.length ? parseIntOr(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // Catalogue

    /** GET products: a page of a category (with its subcategories) or a brand. */
    synchronized JsonObject productList(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        Long categoryId = longOrNull(q.get("categoryid")), brandId = longOrNull(q.get("brandid"));
        for (JsonObject p : products.values()) {
            if ((categoryId == null || inCategory(p, categoryId)) && (brandId == null || brandId == p.get("brandId").getAsLong())) {
                found.add(p);
            }
        }
        JsonObject list = page(found, q);
        if (categoryId != null) list.addProperty("categoryName", name(categories.get(categoryId), "name"));
        if (brandId != null) list.addProperty("brandName", name(brands.get(brandId), "title"));
        return list;
    }

    /** GET products/search: the words of input in the name, brand or short description, narrowed by category, brand and price. */
    synchronized JsonObject search(Map<String, String> q) {
        String[] words = q.getOrDefault("input", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        Long categoryId = longOrNull(q.get("categoryid")), brandId = longOrNull(q.get("brandid"));
        Double from = doubleOrNull(q.get("pricefrom")), to = doubleOrNull(q.get("priceto"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            String text = (str(p, "name") + " " + name(brands.get(p.get("brandId").getAsLong()), "title") + " "
                    + str(p, "shortDescription")).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String w : words) match &= text.contains(w) || hasEan(p, w);
            double price = lowestVariant(p).get("priceInclVat").getAsDouble();
            if (match && (categoryId == null || inCategory(p, categoryId)) && (brandId == null || brandId == p.get("brandId").getAsLong())
                    && (from == null || price >= from) && (to == null || price <= to)) {
                found.add(p);
            }
        }
        return page(found, q);
    }

    /** Sorts, pages (quantity 0 = all) and describes the brands and categories of the whole result. */
    private JsonObject page(List<JsonObject> found, Map<String, String> q) {
        Comparator<JsonObject> order = sorting(q.get("sorting"));
        if (order != null) found.sort(order);
        int offset = Math.max(0, parseIntOr(q.get("offset"), 0)), quantity = parseIntOr(q.get("quantity"), 0);
        int end = quantity <= 0 ? found.size() : Math.min(found.size(), offset + quantity);
        JsonArray items = new JsonArray();
        for (int i = offset; i < end; i++) items.add(recommendation(found.get(i)));
        Map<Long, JsonObject> brandValues = new LinkedHashMap<>();
        Map<Long, JsonObject> productCategories = new LinkedHashMap<>();
        for (JsonObject p : found) {
            long brandId = p.get("brandId").getAsLong();
            brandValues.computeIfAbsent(brandId, id -> filterValue(id, name(brands.get(id), "title")))
                    .getAsJsonArray("productIds").add(p.get("id"));
            for (JsonElement c : p.getAsJsonArray("categoryIds")) {
                productCategories.computeIfAbsent(c.getAsLong(), id -> categoryOnly(categories.get(id)));
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("numberOfProducts", found.size());
        list.add("products", items);
        list.add("brands", toArray(brandValues.values()));
        list.add("productCategories", toArray(productCategories.values()));
        return list;
    }

    /** The order of a "sorting" value (SortingType's name in lower case); null for none or an unknown one. */
    private static Comparator<JsonObject> sorting(String key) {
        switch (key == null ? "" : key.toLowerCase(Locale.ROOT)) {
            case "newest": return Comparator.comparing((JsonObject p) -> str(p, "dateAdd")).reversed();
            case "price_asc": return Comparator.comparingDouble(p -> lowestVariant(p).get("priceInclVat").getAsDouble());
            case "price_desc": return Comparator.comparingDouble((JsonObject p) -> lowestVariant(p).get("priceInclVat").getAsDouble()).reversed();
            case "name": return Comparator.comparing((JsonObject p) -> str(p, "name").toLowerCase(Locale.ROOT));
            default: return null;
        }
    }

    /** GET products/autocomplete: product, brand and category names that contain the input, those starting with it first. */
    synchronized JsonArray autocomplete(String input) {
        String in = input == null ? "" : input.toLowerCase(Locale.ROOT).trim();
        List<String> names = new ArrayList<>();
        for (JsonObject p : products.values()) names.add(str(p, "name"));
        for (JsonObject b : brands.values()) names.add(str(b, "title"));
        for (JsonObject c : categories.values()) names.add(str(c, "name"));
        List<String> hits = new ArrayList<>();
        for (String n : names) {
            if (!in.isEmpty() && n.toLowerCase(Locale.ROOT).contains(in) && !hits.contains(n)) hits.add(n);
        }
        hits.sort(Comparator.comparing((String n) -> !n.toLowerCase(Locale.ROOT).startsWith(in)).thenComparing(n -> n));
        JsonArray result = new JsonArray();
        hits.stream().limit(10).forEach(result::add);
        return result;
    }

    /** POST products/productbyids: the full products of the given ids, in the asked order or sorted. */
    synchronized JsonArray productsByIds(JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("products")) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject p = products.get((ref.has("productid") ? ref.get("productid") : ref.get("id")).getAsLong());
            if (p != null) found.add(p);
        }
        if (body.has("categoryid")) {
            long categoryId = body.get("categoryid").getAsLong();
            found.removeIf(p -> !inCategory(p, categoryId));
        }
        Comparator<JsonObject> order = sorting(body.has("sorting") ? body.get("sorting").getAsString() : null);
        if (order != null) found.sort(order);
        JsonArray result = new JsonArray();
        for (JsonObject p : found) result.add(product(p));
        return result;
    }

    /** GET product: by id, by its web address (or the last part of it) or by a variant's EAN. */
    synchronized JsonObject product(Map<String, String> q) {
        JsonObject found = null;
        if (q.containsKey("id")) {
            found = products.get(longOrNull(q.get("id")));
        } else if (q.containsKey("producturl")) {
            String url = q.get("producturl").replaceAll("[?#].*$", "").replaceAll("/+$", "");
            String slug = url.substring(url.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
            for (JsonObject p : products.values()) {
                if (str(p, "url").equalsIgnoreCase(slug)) found = p;
            }
        } else if (q.containsKey("ean")) {
            for (JsonObject p : products.values()) {
                if (hasEan(p, q.get("ean").trim())) found = p;
            }
        }
        if (found == null) throw new ApiError(404, "Product not found");
        return product(found);
    }

    /** GET product/variants. */
    synchronized JsonArray variants(String id) {
        JsonObject p = products.get(longOrNull(id));
        if (p == null) throw new ApiError(404, "Product not found");
        return variants(p);
    }

    /** GET productfiltervalues: every filter value with the products that have it. */
    synchronized JsonArray filterValues() {
        JsonArray result = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("filters")) {
            for (JsonElement v : g.getAsJsonObject().getAsJsonArray("values")) {
                result.add(filterValueFor(v.getAsJsonObject(), null));
            }
        }
        return result;
    }

    /** GET products/filters: the filter groups that apply to a category's products, and the category with its subcategories. */
    synchronized JsonObject filters(long categoryId) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("filters")) {
            JsonArray values = new JsonArray();
            for (JsonElement v : g.getAsJsonObject().getAsJsonArray("values")) {
                JsonObject value = filterValueFor(v.getAsJsonObject(), categoryId);
                if (value.getAsJsonArray("productIds").size() > 0) values.add(value);
            }
            if (values.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.add("id", g.getAsJsonObject().get("id"));
            group.add("name", g.getAsJsonObject().get("name"));
            group.addProperty("selected", false);
            group.add("subFilters", new JsonArray());
            group.add("productFilterValues", values);
            groups.add(group);
        }
        JsonObject category = categories.get(categoryId);
        JsonObject result = new JsonObject();
        result.add("productsData", groups);
        JsonArray tree = new JsonArray();
        if (category != null) tree.add(category);
        result.add("categories", category == null ? data.get("categories") : tree);
        return result;
    }

    /** GET featuredproducts: each featured group with its products. */
    synchronized JsonArray featured() {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("featuredProducts")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement id : f.getAsJsonArray("productIds")) {
                if (products.containsKey(id.getAsLong())) items.add(recommendation(products.get(id.getAsLong())));
            }
            f.remove("productIds");
            f.add("products", items);
            result.add(f);
        }
        return result;
    }

    synchronized JsonArray lookbooks() {
        return data.getAsJsonArray("lookbooks");
    }

    synchronized JsonObject lookbook(long id) {
        return byId(data.getAsJsonArray("lookbooks"), "id", String.valueOf(id), "Lookbook not found");
    }

    synchronized JsonObject page(long id) {
        return byId(data.getAsJsonArray("pages"), "id", String.valueOf(id), "Page not found");
    }

    /** GET shoppingcart/check: the current options, variants, stock and prices of the cart's products (unknown ids left out), and the gifts. */
    synchronized JsonObject checkCart(String ids) {
        JsonArray items = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject p = products.get(longOrNull(id.trim()));
            if (p == null) continue;
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.addProperty("imgUrl", firstImage(p));
            item.addProperty("imgUrlSmall", firstImage(p));
            item.add("options", options(p));
            item.add("variants", variants(p));
            items.add(item);
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject(), group = new JsonObject();
            group.add("id", g.get("id"));
            group.add("fromAmount", g.get("fromAmount"));
            JsonArray giftProducts = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("productIds")) {
                JsonObject p = products.get(id.getAsLong()), gift = new JsonObject();
                gift.add("id", p.get("id"));
                gift.add("name", p.get("name"));
                gift.addProperty("brand", name(brands.get(p.get("brandId").getAsLong()), "title"));
                gift.addProperty("imgUrl", firstImage(p));
                gift.addProperty("imgUrlSmall", firstImage(p));
                gift.add("options", options(p));
                gift.add("variants", variants(p));
                giftProducts.add(gift);
            }
            group.add("products", giftProducts);
            gifts.add(group);
        }
        JsonObject cart = new JsonObject();
        cart.add("products", items);
        cart.add("gifts", gifts);
        return cart;
    }

    // Reviews and wishlists

    synchronized JsonArray reviews(long productId) {
        JsonArray result = new JsonArray();
        for (JsonObject r : reviews) {
            if (r.get("productId").getAsLong() == productId) {
                JsonObject review = r.deepCopy();
                review.remove("productId");
                result.add(review);
            }
        }
        return result;
    }

    synchronized void createReview(JsonObject body) {
        long productId = body.get("productid").getAsLong();
        if (!products.containsKey(productId)) throw new ApiError(404, "Product not found");
        double score = body.get("score").getAsDouble();
        if (score < 1 || score > 5) throw new ApiError(400, "A score is 1 to 5 stars");
        if (text(body, "author").isEmpty()) throw new ApiError(400, "Please give your name");
        JsonObject review = new JsonObject();
        review.addProperty("id", nextId++);
        review.addProperty("productId", productId);
        review.addProperty("name", text(body, "author"));
        review.addProperty("title", "");
        review.addProperty("text", text(body, "content"));
        review.addProperty("rating", score);
        review.addProperty("dateAdd", LocalDate.now().toString());
        reviews.add(review);
    }

    /** POST wishlist/shareurl: keeps the list under a new code, served as a page at baseUrl + wishlist/code. */
    synchronized JsonObject shareWishlist(JsonObject body, String baseUrl) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("products")) {
            JsonElement id = e.isJsonObject() ? (e.getAsJsonObject().has("productid") ? e.getAsJsonObject().get("productid") : e.getAsJsonObject().get("id")) : e;
            if (products.containsKey(id.getAsLong())) ids.add(id.getAsLong());
        }
        if (ids.size() == 0) throw new ApiError(400, "The wishlist is empty");
        String code = UUID.randomUUID().toString().substring(0, 8);
        sharedWishlists.put(code, ids);
        JsonObject result = new JsonObject();
        result.addProperty("url", baseUrl + "wishlist/" + code);
        return result;
    }

    /** The names and prices of a shared wishlist, or null for an unknown code. */
    synchronized List<String> sharedWishlist(String code) {
        JsonArray ids = sharedWishlists.get(code);
        if (ids == null) return null;
        List<String> lines = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject p = products.get(id.getAsLong());
            lines.add(str(p, "name") + " - " + data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("general")
                    .getAsJsonObject("currency").get("value").getAsString() + " "
                    + String.format(Locale.ROOT, "%.2f", lowestVariant(p).get("priceInclVat").getAsDouble()));
        }
        return lines;
    }

    // Customers

    synchronized JsonObject login(JsonObject body) {
        for (JsonObject c : customers) {
            if (email(c).equalsIgnoreCase(text(body, "email")) && str(c, "password").equals(text(body, "password"))) {
                return credentials(c);
            }
        }
        throw new ApiError(401, "The e-mail address or password is not correct");
    }

    synchronized JsonObject register(JsonObject body) {
        String email = text(body, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Please enter a valid e-mail address");
        if (text(body, "password").isEmpty()) throw new ApiError(400, "Please choose a password");
        for (JsonObject c : customers) {
            if (email(c).equalsIgnoreCase(email)) throw new ApiError(409, "An account with this e-mail address already exists");
        }
        JsonObject c = new JsonObject();
        c.addProperty("customerId", String.valueOf(nextId++));
        c.addProperty("customerIdentifier", UUID.randomUUID().toString());
        c.addProperty("password", text(body, "password"));
        c.addProperty("newsletter", false);
        c.add("customer", customerFields(body, new JsonObject()));
        c.add("addresses", new JsonArray());
        c.add("orders", new JsonArray());
        customers.add(c);
        return credentials(c);
    }

    synchronized JsonObject resetPassword(JsonObject body) {
        JsonObject result = new JsonObject();
        boolean known = customers.stream().anyMatch(c -> email(c).equalsIgnoreCase(text(body, "email")));
        result.addProperty("success", known);
        result.addProperty("message", known ? "We have sent you an e-mail with a link to choose a new password"
                : "There is no account with this e-mail address");
        return result;
    }

    synchronized JsonObject account(String customerId, String identifier) {
        JsonObject c = customer(customerId, identifier);
        JsonObject result = credentials(c);
        result.add("customer", c.get("customer"));
        result.add("addresses", c.get("addresses"));
        result.add("newsletter", c.get("newsletter"));
        return result;
    }

    /** PUT usermanagement/account: the given details, password, newsletter choice and address list. */
    synchronized JsonObject updateAccount(JsonObject body) {
        JsonObject c = customer(text(body, "customerid"), text(body, "customeridentifier"));
        if (body.has("email") && !text(body, "email").equalsIgnoreCase(email(c))) {
            for (JsonObject other : customers) {
                if (email(other).equalsIgnoreCase(text(body, "email"))) throw new ApiError(409, "An account with this e-mail address already exists");
            }
        }
        customerFields(body, c.getAsJsonObject("customer"));
        if (!text(body, "password").isEmpty()) c.addProperty("password", text(body, "password"));
        if (body.has("newsletter")) c.addProperty("newsletter", body.get("newsletter").getAsBoolean());
        if (body.has("addresses")) {
            JsonArray addresses = new JsonArray();
            for (JsonElement a : body.getAsJsonArray("addresses")) addresses.add(address(a.getAsJsonObject()));
            c.add("addresses", addresses);
        }
        JsonObject result = new JsonObject();
        result.add("customer", c.get("customer"));
        result.add("newsletter", c.get("newsletter"));
        return result;
    }

    synchronized void requestRemoval(String customerId, String identifier) {
        customer(customerId, identifier).addProperty("removalRequested", now());
    }

    /** The customer's orders, newest first. */
    synchronized JsonArray orders(String customerId, String identifier) {
        JsonArray orders = customer(customerId, identifier).getAsJsonArray("orders"), result = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject(), summary = new JsonObject();
            summary.add("id", o.get("id"));
            summary.add("orderNumber", o.get("orderNumber"));
            summary.add("dateAdd", o.get("dateAdd"));
            summary.add("total", o.get("totalAmountInclVat"));
            result.add(summary);
        }
        return result;
    }

    synchronized JsonObject order(String id, String customerId, String identifier) {
        return byId(customer(customerId, identifier).getAsJsonArray("orders"), "id", id, "Order not found");
    }

    // Purchase orders

    /** POST purchaseorder/create: a new order of the cart, checked against stock, with its prices and delivery methods. */
    synchronized JsonObject createPurchaseOrder(JsonObject body, String baseUrl) {
        JsonObject po = new JsonObject();
        po.addProperty("id", nextId++);
        po.addProperty("identifier", UUID.randomUUID().toString());
        po.addProperty("state", "open");
        applyOrderBody(po, body);
        if (!po.has("lines")) throw new ApiError(400, "Your cart is empty");
        purchaseOrders.put(po.get("id").getAsLong(), po);
        return purchaseOrder(po, baseUrl);
    }

    /** PUT purchaseorder/update: the customer, addresses, cart and comments again. */
    synchronized JsonObject updatePurchaseOrder(JsonObject body, String baseUrl) {
        JsonObject po = openOrder(body);
        applyOrderBody(po, body);
        return purchaseOrder(po, baseUrl);
    }

    synchronized JsonObject applyDiscountCode(JsonObject body, String baseUrl) {
        JsonObject po = openOrder(body);
        String code = text(body, "discountcode");
        if (discount(code) == null) throw new ApiError(400, "This discount code is not valid");
        po.addProperty("discountCode", code);
        return purchaseOrder(po, baseUrl);
    }

    synchronized JsonObject removeDiscountCode(JsonObject body, String baseUrl) {
        JsonObject po = openOrder(body);
        po.remove("discountCode");
        return purchaseOrder(po, baseUrl);
    }

    synchronized JsonObject setDeliveryMethod(JsonObject body, String baseUrl) {
        JsonObject po = openOrder(body);
        String id = text(body, "deliverymethodid");
        byId(data.getAsJsonArray("deliveryMethods"), "deliveryMethodId", id, "Unknown delivery method");
        po.addProperty("deliveryMethodId", id);
        po.add("deliveryOptions", body.has("options") ? body.get("options") : new JsonObject());
        return purchaseOrder(po, baseUrl);
    }

    synchronized JsonObject paymentMethods(String id, String identifier) {
        JsonObject po = purchaseOrder(id, identifier);
        JsonArray methods = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("paymentMethods")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("selected", str(m, "id").equals(str(po, "paymentMethodId")));
            fillPayloads(m, po.getAsJsonObject("paymentOptions"));
            methods.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("paymentMethods", methods);
        return result;
    }

    /** PUT purchaseorder/paymentmethod: the chosen method; each of its fields needs a value. */
    synchronized JsonObject setPaymentMethod(JsonObject body) {
        JsonObject po = openOrder(body);
        JsonObject method = byId(data.getAsJsonArray("paymentMethods"), "id", text(body, "methodid"), "Unknown payment method");
        JsonObject options = body.has("options") ? body.getAsJsonObject("options") : new JsonObject();
        if (method.has("options")) {
            for (JsonElement f : method.getAsJsonArray("options")) {
                if (text(options, str(f.getAsJsonObject(), "id")).isEmpty()) {
                    throw new ApiError(400, "Please choose " + str(f.getAsJsonObject(), "name").toLowerCase(Locale.ROOT));
                }
            }
        }
        po.addProperty("paymentMethodId", str(method, "id"));
        po.addProperty("providerId", text(body, "providerid"));
        po.add("paymentOptions", options);
        return new JsonObject();
    }

    /**
     * PUT purchaseorder/submit: places the order (stock is taken, the customer's history gets it)
     * and answers where to pay. Asked again for a placed order, it answers the same.
     */
    synchronized JsonObject submit(JsonObject body, String baseUrl) {
        JsonObject po = purchaseOrder(text(body, "purchaseorderid"), text(body, "purchaseorderidentifier"));
        if ("open".equals(str(po, "state"))) {
            if (body.has("usercomments")) po.addProperty("userComments", text(body, "usercomments"));
            // A Shopify order is paid on its payment page, as the web checkout's.
            if ("SHOPIFY".equals(str(data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("general"), "shopType"))) {
                firstMethodUnlessChosen(po);
            }
            if (str(po, "paymentMethodId").isEmpty()) throw new ApiError(400, "Please choose a payment method");
            JsonObject totals = purchaseOrder(po, baseUrl);
            double minimum = data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("cartPage").get("minimumOrderValue").getAsDouble();
            if (totals.get("subtotalAmountInclVat").getAsDouble() < minimum) {
                throw new ApiError(400, String.format(Locale.ROOT, "The minimum order value is %.2f", minimum));
            }
            for (JsonElement l : po.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject(), p = products.get(line.get("productId").getAsLong());
                checkQuantity(p, variantOf(p, str(line, "variantId")), line.get("quantity").getAsInt());
            }
            for (JsonElement l : po.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject(), variant = variantOf(products.get(line.get("productId").getAsLong()), str(line, "variantId"));
                variant.addProperty("inStock", Math.max(0, variant.get("inStock").getAsInt() - line.get("quantity").getAsInt()));
            }
            po.addProperty("state", "submitted");
            po.addProperty("orderId", String.valueOf(nextId++));
            po.addProperty("paymentStatus", "AWAITING");
            po.addProperty("dateAdd", now());
            if (po.has("customerId")) {
                customerById(str(po, "customerId")).getAsJsonArray("orders").add(customerOrder(po, totals));
            }
        }
        JsonObject result = new JsonObject();
        result.add("orderId", po.get("orderId"));
        result.addProperty("paymentUrl", baseUrl + "payment?purchaseorderid=" + po.get("id").getAsLong() + "&purchaseorderidentifier=" + str(po, "identifier"));
        result.add("paymentAmount", purchaseOrder(po, baseUrl).get("totalAmountInclVat"));
        return result;
    }

    synchronized JsonObject paymentStatus(String id, String identifier) {
        JsonObject po = purchaseOrder(id, identifier);
        JsonObject status = new JsonObject();
        String value = po.has("paymentStatus") ? str(po, "paymentStatus") : "AWAITING";
        status.addProperty("paymentStatus", value);
        JsonObject result = new JsonObject();
        result.add("paymentStatus", status);
        return result;
    }

    /** The outcome of the stand-in payment page: PAID or CANCELLED, for a placed order still awaiting payment. */
    synchronized void pay(String id, String identifier, boolean paid) {
        JsonObject po = purchaseOrder(id, identifier);
        if (!"AWAITING".equals(str(po, "paymentStatus"))) throw new ApiError(409, "This order is not awaiting payment");
        String status = paid ? "PAID" : "CANCELLED";
        po.addProperty("paymentStatus", status);
        if (po.has("customerId")) {
            JsonObject order = byId(customerById(str(po, "customerId")).getAsJsonArray("orders"), "id", str(po, "orderId"), "Order not found");
            order.addProperty("paymentStatus", status);
        }
    }

    /** The web checkout behind a purchase order's checkoutUrl: places it with the first payment method when none is chosen. */
    synchronized void checkout(String id, String identifier, String baseUrl) {
        firstMethodUnlessChosen(purchaseOrder(id, identifier));
        JsonObject body = new JsonObject();
        body.addProperty("purchaseorderid", id);
        body.addProperty("purchaseorderidentifier", identifier);
        submit(body, baseUrl);
    }

    /** An open order without a chosen payment method gets the first one, to be paid on its payment page. */
    private void firstMethodUnlessChosen(JsonObject po) {
        if ("open".equals(str(po, "state")) && str(po, "paymentMethodId").isEmpty()) {
            po.addProperty("paymentMethodId", str(data.getAsJsonArray("paymentMethods").get(0).getAsJsonObject(), "id"));
        }
    }

    synchronized double amountToPay(String id, String identifier, String baseUrl) {
        return purchaseOrder(purchaseOrder(id, identifier), baseUrl).get("totalAmountInclVat").getAsDouble();
    }

    /** The customer (a signed-in one by reference, or a guest's details), addresses, cart lines, gift, discount, delivery and comments of a create or update body. */
    private void applyOrderBody(JsonObject po, JsonObject body) {
        JsonObject customer = body.has("customer") ? body.getAsJsonObject("customer") : new JsonObject();
        if (customer.has("customerid") && !text(customer, "customerid").isEmpty()) {
            JsonObject c = customer(text(customer, "customerid"), text(customer, "customeridentifier"));
            po.addProperty("customerId", str(c, "customerId"));
            po.add("customer", c.get("customer"));
            po.add("billingAddress", customerAddress(c, text(body, "billingaddressid"), "billingAddress"));
            po.add("deliveryAddress", customerAddress(c, text(body, "deliveryaddressid"), "deliveryAddress"));
        } else if (customer.has("email")) {
            po.remove("customerId");
            po.add("customer", customerFields(customer, new JsonObject()));
            if (body.has("billingaddress")) po.add("billingAddress", address(body.getAsJsonObject("billingaddress")));
            if (body.has("deliveryaddress")) po.add("deliveryAddress", address(body.getAsJsonObject("deliveryaddress")));
        }
        if (body.has("products")) {
            JsonArray lines = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("products")) {
                JsonObject item = e.getAsJsonObject(), line = new JsonObject();
                JsonObject p = products.get(item.get("id").getAsLong());
                if (p == null) throw new ApiError(404, "A product in your cart is no longer available");
                JsonObject variant = variantOf(p, text(item, "variantid"));
                int quantity = item.get("numberofitems").getAsInt();
                checkQuantity(p, variant, quantity);
                line.add("productId", p.get("id"));
                line.add("variantId", variant.get("id"));
                line.addProperty("quantity", quantity);
                lines.add(line);
            }
            if (lines.size() == 0) throw new ApiError(400, "Your cart is empty");
            po.add("lines", lines);
            po.remove("gift");
            if (body.has("gift")) {
                JsonObject gift = body.getAsJsonObject("gift"), group = byId(data.getAsJsonArray("gifts"), "id", text(gift, "giftid"), "Unknown gift");
                if (!group.getAsJsonArray("productIds").contains(gift.get("productid"))) throw new ApiError(400, "Unknown gift");
                double subtotal = 0;
                for (JsonElement l : lines) {
                    JsonObject line = l.getAsJsonObject();
                    subtotal += unitPrice(variantOf(products.get(line.get("productId").getAsLong()), str(line, "variantId")), line.get("quantity").getAsInt())
                            * line.get("quantity").getAsInt();
                }
                if (subtotal < group.get("fromAmount").getAsDouble()) {
                    throw new ApiError(400, String.format(Locale.ROOT, "The gift comes with orders from %.2f", group.get("fromAmount").getAsDouble()));
                }
                po.add("gift", gift);
            }
        }
        if (body.has("discountcode") && !text(body, "discountcode").isEmpty()) {
            if (discount(text(body, "discountcode")) == null) throw new ApiError(400, "This discount code is not valid");
            po.addProperty("discountCode", text(body, "discountcode"));
        }
        if (body.has("deliverymethodid") && !text(body, "deliverymethodid").isEmpty()) {
            byId(data.getAsJsonArray("deliveryMethods"), "deliveryMethodId", text(body, "deliverymethodid"), "Unknown delivery method");
            po.addProperty("deliveryMethodId", text(body, "deliverymethodid"));
        }
        if (body.has("usercomments")) po.addProperty("userComments", text(body, "usercomments"));
    }

    private void checkQuantity(JsonObject p, JsonObject variant, int quantity) {
        int min = variant.has("minOrderAmount") ? variant.get("minOrderAmount").getAsInt() : 1;
        int max = variant.has("maxOrderAmount") ? variant.get("maxOrderAmount").getAsInt() : Integer.MAX_VALUE;
        if (quantity < min || quantity > max) {
            throw new ApiError(400, str(p, "name") + ": order " + min + (max == Integer.MAX_VALUE ? " or more" : " to " + max));
        }
        if (!variant.get("backorder").getAsBoolean() && quantity > variant.get("inStock").getAsInt()) {
            throw new ApiError(409, str(p, "name") + ": only " + variant.get("inStock").getAsInt() + " in stock");
        }
    }

    /** The prices of a purchase order: lines at today's prices, gift free, discount, delivery (free from the shop's amount) and VAT per rate. */
    private JsonObject purchaseOrder(JsonObject po, String baseUrl) {
        double subIncl = 0, subExcl = 0;
        Map<Double, Double> tax = new LinkedHashMap<>();
        for (JsonElement l : po.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject(), variant = variantOf(products.get(line.get("productId").getAsLong()), str(line, "variantId"));
            int quantity = line.get("quantity").getAsInt();
            double incl = unitPrice(variant, quantity), rate = variant.get("taxRate").getAsDouble();
            subIncl += incl * quantity;
            subExcl += excl(incl, rate) * quantity;
            tax.merge(rate, (incl - excl(incl, rate)) * quantity, Double::sum);
        }
        double discountIncl = 0;
        JsonObject discount = po.has("discountCode") ? discount(str(po, "discountCode")) : null;
        if (discount != null) {
            discountIncl = round(discount.has("percentage") ? subIncl * discount.get("percentage").getAsDouble() / 100
                    : Math.min(subIncl, discount.get("amount").getAsDouble()));
        }
        double share = subIncl == 0 ? 0 : discountIncl / subIncl;
        double discountExcl = round(subExcl * share);
        tax.replaceAll((rate, amount) -> amount * (1 - share));

        JsonObject cartPage = data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("cartPage");
        double freeFrom = cartPage.get("freeShippingFrom").getAsDouble();
        boolean freeShipping = freeFrom > 0 && subIncl - discountIncl >= freeFrom;
        JsonArray methods = new JsonArray();
        double deliveryIncl = 0, deliveryExcl = 0;
        String chosen = po.has("deliveryMethodId") ? str(po, "deliveryMethodId")
                : str(data.getAsJsonArray("deliveryMethods").get(0).getAsJsonObject(), "deliveryMethodId");
        for (JsonElement e : data.getAsJsonArray("deliveryMethods")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            double rate = m.get("taxRate").getAsDouble(), incl = freeShipping ? 0 : m.get("priceInclVat").getAsDouble();
            m.remove("taxRate");
            m.addProperty("priceInclVat", round(incl));
            m.addProperty("priceExclVat", excl(incl, rate));
            boolean selected = str(m, "deliveryMethodId").equals(chosen);
            m.addProperty("selected", selected);
            if (selected) {
                fillPayloads(m, po.getAsJsonObject("deliveryOptions"));
                deliveryIncl = incl;
                deliveryExcl = excl(incl, rate);
                if (incl > 0) tax.merge(rate, incl - deliveryExcl, Double::sum);
            }
            methods.add(m);
        }
        JsonArray taxAmounts = new JsonArray();
        tax.forEach((rate, amount) -> {
            JsonObject t = new JsonObject();
            t.addProperty("taxRate", rate);
            t.addProperty("taxAmount", round(amount));
            taxAmounts.add(t);
        });
        JsonObject result = new JsonObject();
        result.add("purchaseOrderId", po.get("id"));
        result.add("purchaseOrderIdentifier", po.get("identifier"));
        result.addProperty("checkoutUrl", baseUrl + "checkout?purchaseorderid=" + po.get("id").getAsLong() + "&purchaseorderidentifier=" + str(po, "identifier"));
        result.addProperty("deliveryCostsInclVat", round(deliveryIncl));
        result.addProperty("deliveryCostsExclVat", round(deliveryExcl));
        result.addProperty("discountAmountInclVat", round(discountIncl));
        result.addProperty("discountAmountExclVat", round(discountExcl));
        result.addProperty("subtotalAmountInclVat", round(subIncl));
        result.addProperty("subtotalAmountExclVat", round(subExcl));
        result.addProperty("totalAmountInclVat", round(subIncl - discountIncl + deliveryIncl));
        result.addProperty("totalAmountExclVat", round(subExcl - discountExcl + deliveryExcl));
        result.add("taxAmounts", taxAmounts);
        result.add("deliveryMethods", methods);
        return result;
    }

    /** A placed order as the customer's order history shows it. */
    private JsonObject customerOrder(JsonObject po, JsonObject totals) {
        JsonObject order = new JsonObject();
        order.add("id", po.get("orderId"));
        order.addProperty("orderNumber", "ORD" + str(po, "orderId"));
        order.add("dateAdd", po.get("dateAdd"));
        order.addProperty("paymentStatus", "AWAITING");
        order.addProperty("shippingStatus", "NOT_SHIPPED");
        order.addProperty("userComments", str(po, "userComments"));
        JsonArray lines = new JsonArray();
        List<JsonElement> all = new ArrayList<>();
        po.getAsJsonArray("lines").forEach(all::add);
        if (po.has("gift")) {
            JsonObject gift = new JsonObject();
            gift.add("productId", po.getAsJsonObject("gift").get("productid"));
            gift.addProperty("quantity", 1);
            gift.addProperty("gift", true);
            all.add(gift);
        }
        for (JsonElement l : all) {
            JsonObject line = l.getAsJsonObject(), p = products.get(line.get("productId").getAsLong()), item = new JsonObject();
            int quantity = line.get("quantity").getAsInt();
            JsonObject variant = line.has("gift") ? lowestVariant(p) : variantOf(p, str(line, "variantId"));
            double incl = line.has("gift") ? 0 : unitPrice(variant, quantity);
            item.add("id", p.get("id"));
            item.add("name", p.get("name"));
            item.addProperty("brand", name(brands.get(p.get("brandId").getAsLong()), "title"));
            item.addProperty("imgUrlSmall", firstImage(p));
            item.addProperty("quantity", quantity);
            item.addProperty("available", true);
            item.addProperty("priceInclVat", round(incl * quantity));
            item.addProperty("priceExclVat", round(excl(incl, variant.get("taxRate").getAsDouble()) * quantity));
            lines.add(item);
        }
        order.add("products", lines);
        order.add("billingAddress", po.get("billingAddress"));
        order.add("deliveryAddress", po.get("deliveryAddress"));
        for (String key : new String[] {"taxAmounts", "deliveryCostsInclVat", "deliveryCostsExclVat", "discountAmountInclVat", "discountAmountExclVat",
                "subtotalAmountInclVat", "subtotalAmountExclVat", "totalAmountInclVat", "totalAmountExclVat"}) {
            order.add(key, totals.get(key));
        }
        return order;
    }

    private JsonObject openOrder(JsonObject body) {
        JsonObject po = purchaseOrder(text(body, "purchaseorderid"), text(body, "purchaseorderidentifier"));
        if (!"open".equals(str(po, "state"))) throw new ApiError(409, "This order has already been placed");
        return po;
    }

    private JsonObject purchaseOrder(String id, String identifier) {
        JsonObject po = purchaseOrders.get(longOrNull(id));
        if (po == null || !str(po, "identifier").equals(identifier)) throw new ApiError(404, "Order not found");
        return po;
    }

    private JsonObject discount(String code) {
        for (JsonElement d : data.getAsJsonArray("discountCodes")) {
            if (str(d.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return d.getAsJsonObject();
        }
        return null;
    }

    /** Sets each field's payload from the chosen values (field id to value). */
    private static void fillPayloads(JsonObject method, JsonObject values) {
        if (values == null || !method.has("options")) return;
        for (JsonElement f : method.getAsJsonArray("options")) {
            String value = text(values, str(f.getAsJsonObject(), "id"));
            if (!value.isEmpty()) f.getAsJsonObject().addProperty("payload", value);
        }
    }

    // Products as the app reads them

    /** A product in a list (Recommendation): lowest price, stock over all variants, rating. */
    private JsonObject recommendation(JsonObject p) {
        JsonObject r = new JsonObject();
        r.add("id", p.get("id"));
        r.add("name", p.get("name"));
        String brand = name(brands.get(p.get("brandId").getAsLong()), "title");
        r.addProperty("brand", brand);
        r.addProperty("fullTitle", brand + " " + str(p, "name"));
        r.add("brandId", p.get("brandId"));
        r.addProperty("imgUrl", firstImage(p));
        r.addProperty("imgUrlSmall", firstImage(p));
        JsonArray variants = variants(p);
        int totalStock = 0;
        boolean backorder = false, manyPrices = false;
        JsonObject lowest = lowestVariant(p);
        for (JsonElement v : variants) {
            totalStock += v.getAsJsonObject().get("inStock").getAsInt();
            backorder |= v.getAsJsonObject().get("backorder").getAsBoolean();
            manyPrices |= v.getAsJsonObject().get("priceInclVat").getAsDouble() != lowest.get("priceInclVat").getAsDouble();
        }
        r.addProperty("available", totalStock > 0 || backorder);
        r.addProperty("manyPrices", manyPrices);
        double sum = 0;
        int count = 0;
        for (JsonObject review : reviews) {
            if (review.get("productId").getAsLong() == p.get("id").getAsLong()) {
                sum += review.get("rating").getAsDouble();
                count++;
            }
        }
        r.addProperty("averageRating", count == 0 ? 0 : round(sum / count));
        r.addProperty("numberOfRatings", count);
        if (p.has("productLabelName")) {
            r.add("productLabelName", p.get("productLabelName"));
            r.add("productLabelColor", p.get("productLabelColor"));
        }
        JsonObject all = new JsonObject();
        all.addProperty("totalStock", totalStock);
        all.addProperty("backorder", backorder);
        all.add("variants", variants);
        r.add("allVariants", all);
        addPrices(r, lowest);
        return r;
    }

    /** A product page (Product): the list fields plus texts, images, options, variants, recommendations and specifications. */
    private JsonObject product(JsonObject p) {
        JsonObject r = recommendation(p);
        r.add("shortDescription", p.get("shortDescription"));
        r.add("description", p.get("description"));
        r.addProperty("websiteUrl", str(data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("general"), "websiteUrl") + str(p, "url"));
        r.add("numberOfReviews", r.get("numberOfRatings"));
        JsonArray images = new JsonArray();
        for (JsonElement i : p.getAsJsonArray("images")) images.add(image(i.getAsString()));
        r.add("images", images);
        r.add("options", options(p));
        r.add("variants", r.getAsJsonObject("allVariants").get("variants"));
        JsonArray recommendations = new JsonArray();
        boolean sameBrand = "SAME_BRAND".equals(str(data.getAsJsonObject("startup").getAsJsonObject("settings").getAsJsonObject("productPage"), "recommendations"));
        for (JsonObject other : products.values()) {
            if (other == p || recommendations.size() == 6) continue;
            boolean related = sameBrand ? other.get("brandId").equals(p.get("brandId"))
                    : other.getAsJsonArray("categoryIds").asList().stream().anyMatch(p.getAsJsonArray("categoryIds")::contains);
            if (related) recommendations.add(recommendation(other));
        }
        r.add("recommendations", recommendations);
        r.add("specifications", p.has("specifications") ? p.get("specifications") : new JsonArray());
        JsonArray productCategories = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("categoryIds")) {
            JsonObject category = new JsonObject();
            category.add("id", c);
            category.add("name", categories.get(c.getAsLong()).get("name"));
            productCategories.add(category);
        }
        r.add("productCategories", productCategories);
        r.add("deliveryTimeFrame", data.get("deliveryTimeFrame"));
        return r;
    }

    private JsonArray options(JsonObject p) {
        return p.has("options") ? p.getAsJsonArray("options") : new JsonArray();
    }

    /** The variants with both prices, their image and their stock as it is now. */
    private JsonArray variants(JsonObject p) {
        JsonArray result = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject(), out = new JsonObject();
            for (String key : new String[] {"id", "ean", "inStock", "backorder", "isDefault", "minOrderAmount", "maxOrderAmount", "optionIds", "taxRate"}) {
                if (v.has(key)) out.add(key, v.get(key));
            }
            out.add("image", image(v.has("image") ? v.get("image").getAsString() : p.getAsJsonArray("images").get(0).getAsString()));
            addPrices(out, v);
            JsonArray discounts = new JsonArray();
            if (v.has("quantityDiscounts")) {
                for (JsonElement d : v.getAsJsonArray("quantityDiscounts")) {
                    JsonObject in = d.getAsJsonObject(), qd = new JsonObject();
                    qd.add("quantity", in.get("quantity"));
                    qd.addProperty("description", "From " + in.get("quantity").getAsInt() + " pieces");
                    qd.addProperty("priceInclVat", in.get("priceInclVat").getAsDouble());
                    qd.addProperty("priceExclVat", excl(in.get("priceInclVat").getAsDouble(), v.get("taxRate").getAsDouble()));
                    qd.add("originalPriceInclVat", out.get("priceInclVat"));
                    qd.add("originalPriceExclVat", out.get("priceExclVat"));
                    discounts.add(qd);
                }
            }
            out.add("quantityDiscounts", discounts);
            result.add(out);
        }
        return result;
    }

    private static void addPrices(JsonObject out, JsonObject variant) {
        double rate = variant.get("taxRate").getAsDouble();
        double incl = variant.get("priceInclVat").getAsDouble();
        double original = variant.has("originalPriceInclVat") ? variant.get("originalPriceInclVat").getAsDouble() : 0;
        out.addProperty("priceInclVat", incl);
        out.addProperty("priceExclVat", excl(incl, rate));
        out.addProperty("originalPriceInclVat", original);
        out.addProperty("originalPriceExclVat", excl(original, rate));
    }

    /** The unit price incl. VAT for a quantity: the best quantity discount reached, else the variant's price. */
    private static double unitPrice(JsonObject variant, int quantity) {
        double price = variant.get("priceInclVat").getAsDouble();
        if (variant.has("quantityDiscounts")) {
            for (JsonElement d : variant.getAsJsonArray("quantityDiscounts")) {
                if (quantity >= d.getAsJsonObject().get("quantity").getAsInt()) {
                    price = Math.min(price, d.getAsJsonObject().get("priceInclVat").getAsDouble());
                }
            }
        }
        return price;
    }

    private JsonObject variantOf(JsonObject p, String variantId) {
        JsonObject fallback = null;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "id").equals(variantId)) return v;
            if (fallback == null || (v.has("isDefault") && v.get("isDefault").getAsBoolean())) fallback = v;
        }
        if (variantId != null && !variantId.isEmpty()) throw new ApiError(404, str(p, "name") + ": this variant is no longer available");
        return fallback;
    }

    private static JsonObject lowestVariant(JsonObject p) {
        JsonObject lowest = null;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            if (lowest == null || e.getAsJsonObject().get("priceInclVat").getAsDouble() < lowest.get("priceInclVat").getAsDouble()) {
                lowest = e.getAsJsonObject();
            }
        }
        return lowest;
    }

    private static boolean hasEan(JsonObject p, String ean) {
        for (JsonElement v : p.getAsJsonArray("variants")) {
            if (str(v.getAsJsonObject(), "ean").equals(ean)) return true;
        }
        return false;
    }

    private boolean inCategory(JsonObject p, long categoryId) {
        for (JsonElement c : p.getAsJsonArray("categoryIds")) {
            for (Long id = c.getAsLong(); id != null; id = parentCategories.get(id)) {
                if (id == categoryId) return true;
            }
        }
        return false;
    }

    private JsonObject filterValueFor(JsonObject value, Long categoryId) {
        JsonObject v = filterValue(value.get("id").getAsLong(), str(value, "name"));
        for (JsonObject p : products.values()) {
            if (p.has("filterValueIds") && p.getAsJsonArray("filterValueIds").contains(value.get("id"))
                    && (categoryId == null || inCategory(p, categoryId))) {
                v.getAsJsonArray("productIds").add(p.get("id"));
            }
        }
        return v;
    }

    private static JsonObject filterValue(long id, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("name", name);
        v.add("productIds", new JsonArray());
        return v;
    }

    private static JsonObject categoryOnly(JsonObject category) {
        JsonObject c = category.deepCopy();
        c.remove("subCategories");
        return c;
    }

    private static String firstImage(JsonObject p) {
        return p.getAsJsonArray("images").get(0).getAsString();
    }

    private static JsonObject image(String url) {
        JsonObject i = new JsonObject();
        i.addProperty("imgUrl", url);
        i.addProperty("imgUrlSmall", url);
        i.addProperty("imgT", url);
        return i;
    }

    // Customer helpers

    private JsonObject customer(String customerId, String identifier) {
        JsonObject c = customerById(customerId);
        if (c == null || !str(c, "customerIdentifier").equals(identifier)) throw new ApiError(401, "Please sign in again");
        return c;
    }

    private JsonObject customerById(String customerId) {
        for (JsonObject c : customers) {
            if (str(c, "customerId").equals(customerId)) return c;
        }
        return null;
    }

    private static JsonObject credentials(JsonObject c) {
        JsonObject result = new JsonObject();
        result.add("customerId", c.get("customerId"));
        result.add("customerIdentifier", c.get("customerIdentifier"));
        return result;
    }

    private static String email(JsonObject c) {
        return str(c.getAsJsonObject("customer"), "email");
    }

    /** Copies the request's customer fields (lowercase keys) that are present into a Customer. */
    private static JsonObject customerFields(JsonObject body, JsonObject customer) {
        String[][] keys = {{"firstname", "firstName"}, {"middlename", "middleName"}, {"lastname", "lastName"}, {"email", "email"},
                {"gender", "gender"}, {"companyname", "companyName"}, {"cocnumber", "cocNumber"}, {"vatnumber", "vatNumber"},
                {"idnumber", "idNumber"}, {"phonenumber", "phoneNumber"}, {"mobilephonenumber", "mobilePhoneNumber"}};
        for (String[] k : keys) {
            if (body.has(k[0])) customer.addProperty(k[1], text(body, k[0]));
        }
        return customer;
    }

    /** A request address (lowercase keys) as a CustomerAddress; one without an id gets a new one. */
    private JsonObject address(JsonObject in) {
        JsonObject a = new JsonObject();
        String id = text(in, "id");
        a.addProperty("id", id.isEmpty() ? "addr" + nextId++ : id);
        a.addProperty("isDefault", in.has("isdefault") && in.get("isdefault").getAsBoolean());
        a.addProperty("billingAddress", in.has("isbillingaddress") && in.get("isbillingaddress").getAsBoolean());
        a.addProperty("deliveryAddress", in.has("isdeliveryaddress") && in.get("isdeliveryaddress").getAsBoolean());
        String[][] keys = {{"companyname", "companyName"}, {"theattentionof", "theAttentionOf"}, {"firstname", "firstName"},
                {"lastname", "lastName"}, {"street", "street"}, {"housenumber", "houseNumber"}, {"extension", "extension"},
                {"zipcode", "zipCode"}, {"city", "city"}, {"countrycode", "countryCode"}, {"regioncode", "regionCode"}, {"phone", "phone"}};
        for (String[] k : keys) a.addProperty(k[1], text(in, k[0]));
        return a;
    }

    /** The customer's address with that id; the ids "billingaddress"/"deliveryaddress" name the one marked so (else the default, else the first). */
    private static JsonElement customerAddress(JsonObject c, String id, String flag) {
        JsonArray addresses = c.getAsJsonArray("addresses");
        JsonElement marked = null, fallback = null;
        for (JsonElement e : addresses) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id").equals(id)) return a;
            if (marked == null && a.has(flag) && a.get(flag).getAsBoolean()) marked = a;
            if (fallback == null || (a.has("isDefault") && a.get("isDefault").getAsBoolean())) fallback = a;
        }
        if (id.equalsIgnoreCase(flag) || id.isEmpty()) return marked != null ? marked : fallback;
        throw new ApiError(404, "Address not found");
    }

    // Small helpers

    private static JsonObject byId(JsonArray list, String key, String id, String notFound) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(404, notFound);
    }

    /** A string value; absent, null and the number 0 (which the app sends for "none") read as "". */
    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return "";
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber() && p.getAsDouble() == 0) return "";
        if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return String.valueOf(p.getAsLong());
        return p.getAsString().trim();
    }

    private static String str(JsonObject o, String key) {
        return text(o, key);
    }

    private static String name(JsonObject o, String key) {
        return o == null ? "" : str(o, key);
    }

    private static JsonArray toArray(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static double excl(double incl, double rate) {
        return round(incl / (1 + rate));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return ZonedDateTime.now().format(DATE_TIME);
    }

    private static int parseIntOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Long longOrNull(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double doubleOrNull(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
