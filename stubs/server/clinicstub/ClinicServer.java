// Stand-in for the clinic's server, which can't be had here: a small working replacement on
// the JDK's HTTP server that answers the app's API (service/ConfigAPI.java and the three OkHttp
// account screens) with JSON of the shape the app's models read. Its state lives in memory, seeded
// from stubs/server/seed.json; every answer is computed from the request and that state. The
// pictures that the data names (images/NAME) are the files in stubs/server/images/.
// It listens on the address of the system property "clinic.base.url" (the app's
// NetworkService.BASE_URL setting), by default http://127.0.0.1:18080/.
package clinicstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ClinicServer {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private final Gson gson = new Gson();
    private final String baseUrl;
    private final HttpServer server;
    /** The pictures that the data's image paths name: images/NAME is the file NAME here. */
    private final Path images;

    private final List<JsonObject> members = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> serviceCategories = new ArrayList<>();
    private final List<JsonObject> services = new ArrayList<>();
    private final List<JsonObject> doctors = new ArrayList<>();
    private final List<JsonObject> serviceOrders = new ArrayList<>();
    private final List<JsonObject> branches = new ArrayList<>();
    private final List<JsonObject> promotions = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private final List<JsonObject> redeemed = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<String> branchCities = new ArrayList<>();
    private final Map<String, Integer> shippingPrices = new HashMap<>();
    private final Map<String, Integer> promoClicks = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    /** Open sessions: token to member id. */
    private final Map<String, Long> sessions = new HashMap<>();
    private String infoPoint;
    private long nextId = 10000;

    public ClinicServer(String baseUrl, Path seed) throws IOException {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        load(new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        images = seed.toAbsolutePath().getParent().resolve("images");
        URI uri = URI.create(this.baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static void main(String[] args) throws IOException {
        ClinicServer server = new ClinicServer(System.getProperty("clinic.base.url", DEFAULT_BASE_URL), defaultSeed());
        server.start();
        System.out.println("Clinic server stand-in listening on " + server.baseUrl);
    }

    public static Path defaultSeed() {
        return Paths.get(System.getProperty("clinic.seed", "stubs/server/seed.json"));
    }

    /** How many requests came for the path (no leading slash). */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ state

    private void load(JsonObject seed) {
        addAll(members, seed, "members");
        addAll(addresses, seed, "addresses");
        addAll(categories, seed, "categories");
        addAll(products, seed, "products");
        addAll(orders, seed, "orders");
        addAll(serviceCategories, seed, "service_categories");
        addAll(services, seed, "services");
        addAll(doctors, seed, "doctors");
        addAll(serviceOrders, seed, "service_orders");
        addAll(branches, seed, "branches");
        addAll(promotions, seed, "promotions");
        addAll(rewards, seed, "rewards");
        addAll(redeemed, seed, "redeemed");
        for (JsonElement city : seed.getAsJsonArray("branch_cities")) {
            branchCities.add(city.getAsString());
        }
        for (Map.Entry<String, JsonElement> price : seed.getAsJsonObject("shipping_prices").entrySet()) {
            shippingPrices.put(price.getKey().toLowerCase(), price.getValue().getAsInt());
        }
        infoPoint = seed.get("info_point").getAsString();
    }

    private static void addAll(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement element : seed.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
    }

    private static JsonObject find(List<JsonObject> list, String key, long id) {
        for (JsonObject row : list) {
            if (row.has(key) && row.get(key).getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject findText(List<JsonObject> list, String key, String value) {
        for (JsonObject row : list) {
            if (value != null && row.has(key) && row.get(key).getAsString().equalsIgnoreCase(value.trim())) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static long number(JsonObject body, String key) {
        try {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized long newId() {
        return ++nextId;
    }

    // ------------------------------------------------------------------ HTTP

    /** Thrown to answer at once with a status and message. */
    private static final class Answer extends RuntimeException {
        final int status;

        Answer(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            JsonObject body = raw.length == 0 ? new JsonObject() : new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            Object reply;
            synchronized (this) {
                requests.put(path, requests.getOrDefault(path, 0) + 1);
                reply = route(path, body);
            }
            if (reply instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) reply);
            } else if (reply instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) reply);
            } else if (reply == null) {
                send(exchange, 404, "text/plain", "Not found: " + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) reply));
            }
        } catch (Answer answer) {
            JsonObject error = new JsonObject();
            error.addProperty("status", answer.status);
            error.addProperty("message", answer.getMessage());
            error.add("data", JsonNull.INSTANCE);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(error));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "Bad request: " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", "Success");
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static JsonObject success(Object code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", String.valueOf(code));
        return reply;
    }

    private JsonObject member(JsonObject body) {
        Long memberId = sessions.get(text(body, "token"));
        if (memberId == null) {
            throw new Answer(4, "Your session has ended, please log in again");
        }
        return find(members, "member_id", memberId);
    }

    private Object route(String path, JsonObject body) throws IOException {
        String[] parts = path.split("/");
        switch (path) {
            case "api/accountstesting/login": return login(body);
            case "api/accounts/displaymember": return ok(profile(member(body), text(body, "token")));
            case "api/accounts/logout": return logout(body);
            case "api/accountstesting/register": return register(body);
            case "api/accountstesting/forgetpassword": return forgetPassword(body);
            case "api/accountstesting/changepassword": return changePassword(body);
            case "api/product/category": return ok(gson.toJsonTree(categories));
            case "api/product/list": return listProducts(body);
            case "api/product/checkongkirjne": return shippingPrice(body);
            case "api/product/order": return orderProducts(body);
            case "api/product/updateproductstatus": return updateStatus(body, orders, "order_product_id");
            case "api/product/listhistoryproduct": return shopHistory(body);
            case "api/product/saveproductreview": return saveReview(body);
            case "api/product/listproductreview": return listReviews(body);
            case "api/services/servicecategory": return ok(gson.toJsonTree(serviceCategories));
            case "api/contactus/citybranch": return cityBranches();
            case "api/services/requestservice": return requestService(body);
            case "api/services/updateservicestatus": return updateStatus(body, serviceOrders, "order_service_id");
            case "api/services/listhistoryservice": return serviceHistory(body);
            case "api/services/rating": return rateService(body);
            case "api/services/postratingagain": return ratingToAsk(body);
            case "api/contactus/infomember": return ok(gson.toJsonTree(infoPoint));
            case "api/redeemproduct/listhistorypoint": return pointHistory(body);
            case "api/redeemproduct/list": return ok(gson.toJsonTree(rewards));
            case "api/redeemproduct/postredeemproduct": return redeem(body);
            case "api/redeemproduct/myproduct": return myRewards(body);
            case "api/promo/list": return ok(gson.toJsonTree(promotions));
            case "api/promo/click": return promoClick(body);
            case "api/contactus/address": return ok(gson.toJsonTree(branches));
            case "api/contactus/comment": return comment(body);
            case "api/address/saveshippingaddress": return saveAddress(body);
            case "api/address/deleteshippingaddress": return deleteAddress(body);
            case "payment-success": case "payment-cancel": case "payment-error":
                return "<html><body><p>" + path + "</p></body></html>";
            default:
        }
        if (path.startsWith("api/services/servicelist/") && parts.length == 4) {
            return serviceList(Long.parseLong(parts[3]));
        }
        if (path.startsWith("api/address/shippingaddress/") && parts.length == 4) {
            return memberAddresses(Long.parseLong(parts[3]));
        }
        if (path.startsWith("images/") && parts.length == 2) {
            Path file = images.resolve(parts[1]);
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
        if (path.startsWith("payment/") && parts.length == 3) {
            return paymentPage(parts[1], Long.parseLong(parts[2]));
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(JsonObject body) {
        JsonObject member = findText(members, "email", text(body, "username"));
        if (member == null || !member.get("password").getAsString().equals(text(body, "password"))) {
            throw new Answer(2, "Wrong email or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, member.get("member_id").getAsLong());
        member.addProperty("loginsession", UUID.randomUUID().toString());
        return ok(profile(member, token));
    }

    private JsonObject profile(JsonObject member, String token) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"title", "firstname", "lastname", "dateofbirth", "sex", "address1", "country", "mobilephone",
                "card_number", "point_exp", "point_level_title"}) {
            profile.addProperty(key, text(member, key));
        }
        profile.addProperty("member_id", member.get("member_id").getAsLong());
        profile.addProperty("point", member.get("point").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("username", text(member, "email"));
        data.addProperty("email", text(member, "email"));
        data.addProperty("loginsession", text(member, "loginsession"));
        data.addProperty("memberidRaptor", "R" + member.get("member_id").getAsLong());
        data.add("profile", profile);
        return data;
    }

    private JsonObject logout(JsonObject body) {
        member(body);
        sessions.remove(text(body, "token"));
        return ok(null);
    }

    private JsonObject register(JsonObject body) {
        String email = text(body, "email").trim();
        if (email.isEmpty()) {
            return success(7501);
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return success(7);
        }
        if (findText(members, "email", email) != null) {
            return success(7503);
        }
        JsonObject member = new JsonObject();
        long id = newId();
        member.addProperty("member_id", id);
        member.addProperty("email", email);
        for (String key : new String[]{"password", "firstname", "lastname", "mobilephone", "address1", "dateofbirth", "sex"}) {
            member.addProperty(key, text(body, key));
        }
        member.addProperty("title", "");
        member.addProperty("country", "Indonesia");
        member.addProperty("card_number", String.format("DMC-%07d", id));
        member.addProperty("point", 0);
        member.addProperty("point_level_title", "Blue");
        member.addProperty("point_exp", LocalDate.now().plusYears(1).toString());
        members.add(member);
        return success(1);
    }

    private JsonObject forgetPassword(JsonObject body) {
        String email = text(body, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return success(7);
        }
        return success(findText(members, "email", email) == null ? -7004 : 1);
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject member = find(members, "member_id", number(body, "member_id"));
        if (member == null || !text(member, "loginsession").equals(text(body, "loginsession")) || text(body, "loginsession").isEmpty()) {
            return success(4);
        }
        if (!member.get("password").getAsString().equals(text(body, "oldpassinput"))) {
            return success(-7005);
        }
        member.addProperty("password", text(body, "newpassinput"));
        return success(1);
    }

    // ------------------------------------------------------------------ shop

    private JsonObject listProducts(JsonObject body) {
        JsonObject member = member(body);
        long categoryId = number(body, "category_id");
        JsonArray list = new JsonArray();
        for (JsonObject product : products) {
            if (product.get("category_id").getAsLong() == categoryId) {
                list.add(productView(product, member));
            }
        }
        return ok(list);
    }

    private JsonObject productView(JsonObject product, JsonObject member) {
        long productId = product.get("product_id").getAsLong();
        JsonObject view = product.deepCopy();
        int count = 0;
        int sum = 0;
        boolean reviewed = false;
        for (JsonObject review : reviews) {
            if (review.get("product_id").getAsLong() == productId) {
                count++;
                sum += review.get("rate").getAsInt();
                reviewed |= review.get("member_id").getAsLong() == member.get("member_id").getAsLong();
            }
        }
        view.addProperty("total_review_product", count);
        view.addProperty("total_rate_product", count == 0 ? 0f : Math.round(10f * sum / count) / 10f);
        view.addProperty("can_review", !reviewed && bought(member, productId) ? 2 : 1);
        return view;
    }

    /** Whether the member has a paid or delivered order with this product. */
    private boolean bought(JsonObject member, long productId) {
        for (JsonObject order : orders) {
            String status = text(order, "status_order");
            if (order.get("member_id").getAsLong() == member.get("member_id").getAsLong()
                    && (status.equals("paid") || status.equals("delivered"))) {
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    if (line.getAsJsonObject().get("product_id").getAsLong() == productId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject shippingPrice(JsonObject body) {
        String city = text(body, "city_name");
        Integer price = shippingPrices.get(city.trim().toLowerCase());
        if (price == null) {
            throw new Answer(2, "No shipping to " + city + " yet");
        }
        JsonObject data = new JsonObject();
        data.addProperty("price_ongkir", price);
        return ok(data);
    }

    private JsonObject ownAddress(JsonObject member, long addressId) {
        JsonObject address = find(addresses, "shipping_address_id", addressId);
        if (address == null || address.get("member_id").getAsLong() != member.get("member_id").getAsLong()) {
            throw new Answer(2, "Please choose one of your addresses");
        }
        return address;
    }

    private JsonObject orderProducts(JsonObject body) {
        JsonObject member = member(body);
        ownAddress(member, number(body, "shipping_address_id"));
        JsonArray lines = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("product")) {
            JsonObject line = element.getAsJsonObject();
            if (find(products, "product_id", number(line, "product_id")) == null || number(line, "quantity") < 1) {
                throw new Answer(2, "Unknown product in the order");
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("product_id", number(line, "product_id"));
            kept.addProperty("quantity", number(line, "quantity"));
            lines.add(kept);
        }
        if (lines.size() == 0) {
            throw new Answer(2, "The cart is empty");
        }
        JsonObject order = new JsonObject();
        long id = newId();
        order.addProperty("order_product_id", id);
        order.addProperty("member_id", member.get("member_id").getAsLong());
        order.addProperty("date_order", text(body, "order_date").isEmpty() ? LocalDate.now().toString() : text(body, "order_date"));
        order.addProperty("shipping_address_id", number(body, "shipping_address_id"));
        order.addProperty("shipping_amount", number(body, "shipping_amount"));
        order.addProperty("grand_total", number(body, "grand_total"));
        order.addProperty("status_order", "unpaid");
        order.addProperty("resi_jne", "");
        order.add("lines", lines);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_product_id", id);
        data.addProperty("vtweb_url", baseUrl + "payment/product/" + id);
        return ok(data);
    }

    private String paymentPage(String kind, long id) {
        List<JsonObject> list = kind.equals("service") ? serviceOrders : orders;
        JsonObject order = find(list, kind.equals("service") ? "order_service_id" : "order_product_id", id);
        if (order == null) {
            return null;
        }
        String query = "?order_id=" + id;
        return "<html><body><h3>Payment of order " + id + "</h3>"
                + "<p><a id=\"pay\" href=\"" + baseUrl + "payment-success" + query + "\">Pay</a></p>"
                + "<p><a id=\"cancel\" href=\"" + baseUrl + "payment-cancel" + query + "\">Cancel</a></p>"
                + "<p><a id=\"error\" href=\"" + baseUrl + "payment-error" + query + "\">Report an error</a></p>"
                + "</body></html>";
    }

    private JsonObject updateStatus(JsonObject body, List<JsonObject> list, String key) {
        JsonObject member = member(body);
        JsonObject order = find(list, key, number(body, key));
        if (order == null || order.get("member_id").getAsLong() != member.get("member_id").getAsLong()) {
            throw new Answer(2, "Order not found");
        }
        String status = text(body, "status");
        if (status.equalsIgnoreCase("Paid")) {
            order.addProperty("status_order", "paid");
        } else if (status.equalsIgnoreCase("Cancel")) {
            order.addProperty("status_order", "canceled");
        } else {
            throw new Answer(2, "Unknown status " + status);
        }
        return ok(null);
    }

    private JsonObject shopHistory(JsonObject body) {
        JsonObject member = member(body);
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (order.get("member_id").getAsLong() != member.get("member_id").getAsLong()) {
                continue;
            }
            JsonObject address = find(addresses, "shipping_address_id", order.get("shipping_address_id").getAsLong());
            JsonObject view = new JsonObject();
            long id = order.get("order_product_id").getAsLong();
            view.addProperty("order_product_id", id);
            view.addProperty("date_order", text(order, "date_order"));
            view.addProperty("shipping_amount", order.get("shipping_amount").getAsInt());
            view.addProperty("status_order", text(order, "status_order"));
            view.addProperty("reference_num", "ORD-" + id);
            view.addProperty("resi_jne", text(order, "resi_jne"));
            view.addProperty("name", address == null ? "" : text(address, "address_name"));
            view.addProperty("address", address == null ? "" : text(address, "address") + ", " + text(address, "city"));
            view.addProperty("phone", address == null ? "" : text(address, "phone"));
            view.addProperty("note_address", address == null ? "" : text(address, "note"));
            JsonArray lines = new JsonArray();
            int total = 0;
            for (JsonElement element : order.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject product = find(products, "product_id", line.get("product_id").getAsLong());
                int quantity = line.get("quantity").getAsInt();
                int price = product.get("price").getAsInt();
                JsonObject shown = new JsonObject();
                shown.addProperty("product_name", text(product, "name_product"));
                shown.addProperty("product_image", text(product, "image_product"));
                shown.addProperty("product_price", price);
                shown.addProperty("product_quantity", quantity);
                shown.addProperty("product_price_times_quantity", price * quantity);
                lines.add(shown);
                total += price * quantity;
            }
            view.addProperty("grand_total", order.has("grand_total") ? order.get("grand_total").getAsInt()
                    : grandTotal(total, text(member, "point_level_title"), order.get("shipping_amount").getAsInt()));
            view.add("list_product", lines);
            list.add(view);
        }
        return ok(list);
    }

    /** The amount to pay: the member's discount off, then 10% tax, then shipping. */
    private static int grandTotal(int total, String level, int shipping) {
        int percent = level.equalsIgnoreCase("silver") ? 5 : level.equalsIgnoreCase("gold") ? 10
                : level.equalsIgnoreCase("platinum") || level.equalsIgnoreCase("solitaire") ? 15 : 0;
        int discount = total * percent / 100;
        return total - discount + (total - discount) * 10 / 100 + shipping;
    }

    private JsonObject saveReview(JsonObject body) {
        JsonObject member = member(body);
        long productId = number(body, "product_id");
        JsonObject product = find(products, "product_id", productId);
        int rate = (int) number(body, "rate");
        if (product == null || rate < 1 || rate > 5) {
            throw new Answer(2, "Please give the product one to five stars");
        }
        if (productView(product, member).get("can_review").getAsInt() != 2) {
            throw new Answer(2, "Only a buyer can review this product, once");
        }
        JsonObject review = new JsonObject();
        review.addProperty("product_id", productId);
        review.addProperty("member_id", member.get("member_id").getAsLong());
        review.addProperty("title", text(member, "title"));
        review.addProperty("firstname", text(member, "firstname"));
        review.addProperty("lastname", text(member, "lastname"));
        review.addProperty("rate", rate);
        review.addProperty("review", text(body, "review"));
        review.addProperty("create_date", LocalDate.now().toString());
        reviews.add(review);
        return ok(null);
    }

    private JsonObject listReviews(JsonObject body) {
        member(body);
        long productId = number(body, "product_id");
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            if (review.get("product_id").getAsLong() == productId) {
                list.add(review);
            }
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ home service

    private JsonObject serviceList(long categoryId) {
        JsonArray list = new JsonArray();
        for (JsonObject service : services) {
            if (service.get("service_category_id").getAsLong() == categoryId) {
                list.add(service);
            }
        }
        return ok(list);
    }

    private JsonObject cityBranches() {
        JsonArray list = new JsonArray();
        for (String city : branchCities) {
            JsonObject row = new JsonObject();
            row.addProperty("city_name", city);
            list.add(row);
        }
        return ok(list);
    }

    private JsonObject requestService(JsonObject body) {
        JsonObject member = member(body);
        ownAddress(member, number(body, "shipping_address_id"));
        if (find(services, "service_id", number(body, "service_id")) == null) {
            throw new Answer(2, "Please choose a service");
        }
        if (text(body, "date_appointment").isEmpty() || text(body, "time").isEmpty()) {
            throw new Answer(2, "Please choose a date and time");
        }
        JsonObject order = new JsonObject();
        long id = newId();
        order.addProperty("order_service_id", id);
        order.addProperty("member_id", member.get("member_id").getAsLong());
        order.addProperty("service_id", number(body, "service_id"));
        order.addProperty("shipping_address_id", number(body, "shipping_address_id"));
        order.addProperty("date_appointment", text(body, "date_appointment"));
        order.addProperty("time", text(body, "time").length() == 5 ? text(body, "time") + ":00" : text(body, "time"));
        order.addProperty("desc", text(body, "desc"));
        order.addProperty("status_order", "unpaid");
        order.addProperty("dokter_id", doctors.get(0).get("dokter_id").getAsLong());
        serviceOrders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_service_id", id);
        data.addProperty("vtweb_url", baseUrl + "payment/service/" + id);
        return ok(data);
    }

    private JsonObject serviceOrderView(JsonObject order) {
        JsonObject service = find(services, "service_id", order.get("service_id").getAsLong());
        JsonObject doctor = find(doctors, "dokter_id", order.get("dokter_id").getAsLong());
        JsonObject address = find(addresses, "shipping_address_id", order.get("shipping_address_id").getAsLong());
        JsonObject view = new JsonObject();
        for (String key : new String[]{"order_service_id", "date_appointment", "time", "desc", "status_order", "dokter_id", "service_id",
                "shipping_address_id"}) {
            view.add(key, order.get(key));
        }
        view.addProperty("price", service.get("price_service").getAsInt());
        view.addProperty("service_name", text(service, "name_service"));
        view.addProperty("dokter_name", text(doctor, "dokter_name"));
        view.addProperty("dokter_image", text(doctor, "dokter_image"));
        if (address != null) {
            view.addProperty("name", text(address, "address_name"));
            view.addProperty("address", text(address, "address"));
            view.addProperty("province", text(address, "province"));
            view.addProperty("city", text(address, "city"));
            view.addProperty("postal_code", text(address, "postal_code"));
            view.addProperty("phone", text(address, "phone"));
            view.addProperty("note_address", text(address, "note"));
        }
        return view;
    }

    private JsonObject serviceHistory(JsonObject body) {
        JsonObject member = member(body);
        JsonArray list = new JsonArray();
        for (int i = serviceOrders.size() - 1; i >= 0; i--) {
            if (serviceOrders.get(i).get("member_id").getAsLong() == member.get("member_id").getAsLong()) {
                list.add(serviceOrderView(serviceOrders.get(i)));
            }
        }
        return ok(list);
    }

    private JsonObject ownServiceOrder(JsonObject body) {
        JsonObject member = member(body);
        JsonObject order = find(serviceOrders, "order_service_id", number(body, "order_service_id"));
        if (order == null || order.get("member_id").getAsLong() != member.get("member_id").getAsLong()) {
            throw new Answer(2, "Order not found");
        }
        return order;
    }

    private JsonObject rateService(JsonObject body) {
        JsonObject order = ownServiceOrder(body);
        int rate = (int) number(body, "rate_service");
        if (rate < 1 || rate > 5) {
            throw new Answer(2, "Please give the service one to five stars");
        }
        if (!text(order, "status_order").equals("completed") || order.has("rate_service")) {
            throw new Answer(2, "This order can't be rated");
        }
        order.addProperty("rate_service", rate);
        order.addProperty("comment", text(body, "comment"));
        return ok(null);
    }

    private JsonObject ratingToAsk(JsonObject body) {
        JsonObject order = ownServiceOrder(body);
        if (!text(order, "status_order").equals("completed") || order.has("rate_service")) {
            return ok(null);
        }
        JsonObject view = serviceOrderView(order);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"order_service_id", "date_appointment", "time", "price", "address", "service_name", "dokter_name",
                "dokter_image"}) {
            data.add(key, view.get(key));
        }
        return ok(data);
    }

    // ------------------------------------------------------------------ points, rewards, promotions

    private JsonObject pointHistory(JsonObject body) {
        JsonObject member = member(body);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"title", "firstname", "lastname", "point_level_title", "card_number", "point_exp"}) {
            data.addProperty(key, text(member, key));
        }
        data.addProperty("point", member.get("point").getAsInt());
        JsonArray history = new JsonArray();
        for (JsonObject reward : redeemed) {
            if (reward.get("member_id").getAsLong() == member.get("member_id").getAsLong()) {
                JsonObject row = new JsonObject();
                row.add("point_redeem_product", reward.get("point"));
                row.add("create_date", reward.get("create_date"));
                row.add("title_product", reward.get("title"));
                history.add(row);
            }
        }
        data.add("list_redeem_history", history);
        return ok(data);
    }

    private JsonObject redeem(JsonObject body) {
        JsonObject member = member(body);
        JsonObject reward = find(rewards, "promotion_id", number(body, "promotion_id"));
        if (reward == null) {
            throw new Answer(2, "This reward is no longer offered");
        }
        int point = reward.get("point").getAsInt();
        int balance = member.get("point").getAsInt();
        if (balance < point) {
            throw new Answer(2, "Not enough points: this reward needs " + point + ", you have " + balance);
        }
        member.addProperty("point", balance - point);
        JsonObject kept = new JsonObject();
        long id = newId();
        String code = "RDM-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        String expiry = LocalDate.now().plusMonths(3).toString();
        kept.addProperty("redeem_product_id", id);
        kept.addProperty("member_id", member.get("member_id").getAsLong());
        kept.addProperty("unique_code", code);
        kept.addProperty("exp_date", expiry);
        kept.addProperty("create_date", LocalDate.now().toString());
        kept.addProperty("title", text(reward, "title"));
        kept.addProperty("desc", text(reward, "description"));
        kept.addProperty("image", text(reward, "image"));
        kept.addProperty("point", point);
        kept.addProperty("status_redeem", "not claimed");
        kept.add("available_from", reward.get("available_from"));
        kept.add("available_to", reward.get("available_to"));
        redeemed.add(kept);
        JsonObject data = new JsonObject();
        data.addProperty("unique_code", code);
        data.addProperty("expired_date", expiry);
        return ok(data);
    }

    private JsonObject myRewards(JsonObject body) {
        JsonObject member = member(body);
        JsonArray list = new JsonArray();
        for (JsonObject reward : redeemed) {
            if (reward.get("member_id").getAsLong() == member.get("member_id").getAsLong()) {
                JsonObject view = reward.deepCopy();
                view.remove("member_id");
                if (text(view, "status_redeem").equals("not claimed") && LocalDate.parse(text(view, "exp_date")).isBefore(LocalDate.now())) {
                    view.addProperty("status_redeem", "expired");
                }
                view.addProperty("point", String.valueOf(reward.get("point").getAsInt()));
                list.add(view);
            }
        }
        return ok(list);
    }

    private JsonObject promoClick(JsonObject body) {
        JsonObject member = member(body);
        long promoId = number(body, "promotion_id");
        if (find(promotions, "promotion_id", promoId) == null) {
            throw new Answer(2, "Promotion not found");
        }
        String key = promoId + "/" + member.get("member_id").getAsLong();
        promoClicks.put(key, promoClicks.getOrDefault(key, 0) + 1);
        return ok(null);
    }

    /** How often the member clicked the promotion. */
    public synchronized int promoClicks(long promoId, long memberId) {
        return promoClicks.getOrDefault(promoId + "/" + memberId, 0);
    }

    // ------------------------------------------------------------------ contact and addresses

    private JsonObject comment(JsonObject body) {
        if (!text(body, "token").isEmpty()) {
            member(body);
        }
        String email = text(body, "email");
        if (text(body, "name").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || text(body, "comment").trim().isEmpty()) {
            throw new Answer(2, "Please fill in your name, email and comment");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("name", text(body, "name"));
        kept.addProperty("email", email);
        kept.addProperty("comment", text(body, "comment"));
        comments.add(kept);
        return ok(null);
    }

    /** The comments received, oldest first. */
    public synchronized List<JsonObject> comments() {
        return new ArrayList<>(comments);
    }

    private JsonObject memberAddresses(long memberId) {
        JsonArray list = new JsonArray();
        for (JsonObject address : addresses) {
            if (address.get("member_id").getAsLong() == memberId) {
                JsonObject view = address.deepCopy();
                view.remove("member_id");
                list.add(view);
            }
        }
        return ok(list);
    }

    private JsonObject saveAddress(JsonObject body) {
        JsonObject member = member(body);
        if (text(body, "address_name").trim().isEmpty() || text(body, "address").trim().isEmpty() || text(body, "phone").trim().isEmpty()) {
            throw new Answer(2, "Please fill in the name, address and phone");
        }
        JsonObject address = new JsonObject();
        address.addProperty("shipping_address_id", newId());
        address.addProperty("member_id", member.get("member_id").getAsLong());
        for (String key : new String[]{"address_name", "address", "province", "city", "postal_code", "phone", "note"}) {
            address.addProperty(key, text(body, key));
        }
        addresses.add(address);
        return ok(null);
    }

    private JsonObject deleteAddress(JsonObject body) {
        addresses.remove(ownAddress(member(body), number(body, "shipping_address_id")));
        return ok(null);
    }
}
