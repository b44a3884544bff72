/*
 * Stand-in for the vendor's backend (the country/, upload/, emm/ and micromdm/ services behind
 * BuildConfig.Base_URL*), which cannot be had. A small HTTP server on 127.0.0.1 that keeps one
 * retailer and its customers in memory, loaded fresh on every start from stubs/backend/retailer.json
 * (relative to the project root), and answers the app's calls from that state. The literal API keys
 * the app sends stand for hidden secrets and are not checked.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final List<String> CUSTOMER_FIELDS = Arrays.asList("fullname", "email", "mobile",
            "imei_slot1", "imei_slot2", "app_type", "serial_number", "zteStatus");

    /** The data file's shape; customers are string maps (id, the CUSTOMER_FIELDS, status). */
    private static class Data {
        String user_name, password, account_id, phone, fullname, banner_image, url;
        int product1_point, product2_point, latestVersion;
        List<String> card_images;
        List<Map<String, String>> customers;
    }

    private final HttpServer server;
    private final Data d;
    /** Uploaded files by name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String authToken, mpin, retailerSignature;

    private BackendServer(int port) throws IOException {
        d = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/retailer.json")), UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
        } else {
            form(new String(body, UTF_8), p);
        }
        Map<String, Object> reply = route(ex.getRequestURI().getPath(), p, files);
        byte[] out = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> route(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/country/loginRetailer":
                if (!d.user_name.equals(p.get("user_name")) || !d.password.equals(p.get("password")))
                    return fail("400", "Invalid user name or password");
                return ok("Login successful", row("account_id", d.account_id, "phone", d.phone));
            case "/country/retailerDeviceValidate":
                if (!d.account_id.equals(p.get("account_id"))) return session();
                if (blank(p.get("auth_token"))) return fail("400", "Auth token is required");
                authToken = p.get("auth_token");
                return ok("Device validated", null);
            case "/country/setRetailerDeviceMpin":
                if (!tokenOk(p)) return session();
                if (blank(p.get("mpin")) || !p.get("mpin").matches("\\d+")) return fail("400", "M-PIN must be digits");
                mpin = p.get("mpin");
                return ok("M-PIN set", row("fullname", d.fullname));
            case "/country/advertisement_show": {
                if (!pinOk(p)) return session();
                Map<String, Object> banner = row("banner_image", d.banner_image);
                for (int i = 0; i < d.card_images.size(); i++) banner.put("card_image_" + i, d.card_images.get(i));
                return ok("Advertisement", banner);
            }
            case "/country/getRetailerAccountBalance":
                if (!tokenOk(p) || !pinOk(p)) return session();
                return ok("Balance", balance());
            case "/country/customerRegistrationByKegen":
            case "/country/customerRegistrationByKegenUpdate":
                if (!tokenOk(p) || !pinOk(p)) return session();
                return register(p, path.endsWith("Update"));
            case "/country/update_retailer_signature":
            case "/country/update_customer_signature": {
                if (!pinOk(p)) return session();
                String name = p.get("signature_pic");
                if (blank(name) || !uploads.containsKey(name)) return fail("400", "Signature file was not uploaded");
                if (path.contains("retailer")) {
                    retailerSignature = name;
                } else {
                    Map<String, String> c = customer(p.get("customer_id"));
                    if (c == null) return fail("400", "Customer not found");
                    c.put("signature", name);
                }
                return ok("Signature updated", null);
            }
            case "/upload/update_retailer_signature":
            case "/upload/update_customer_signature": {
                if (!pinOk(p)) return session();
                String name = p.get("signature_pic");
                if (blank(name) || !files.containsKey(name)) return fail("400", "No signature file");
                uploads.put(name, files.get(name));
                return ok("Signature uploaded", null);
            }
            case "/emm/generate_code": {
                if (!pinOk(p)) return session();
                Map<String, String> c = customer(p.get("customer_id"));
                if (c == null) return fail("400", "Customer not found");
                Map<String, Object> reply = ok("QR code generated", null);
                reply.put("qrcode", GSON.toJson(row("account_id", d.account_id, "customer_id", c.get("id"),
                        "imei_slot1", c.get("imei_slot1"), "imei_slot2", c.get("imei_slot2"), "app_type", c.get("app_type"))));
                return reply;
            }
            case "/micromdm/generate_code": {
                if (!pinOk(p)) return session();
                Map<String, String> c = customer(p.get("customer_id"));
                if (c == null) return fail("400", "Customer not found");
                if (!"2".equals(c.get("app_type"))) return fail("400", "Customer is not an Apple customer");
                Map<String, Object> reply = ok("Registration code generated", null);
                reply.put("registration_no", d.account_id + c.get("id"));
                reply.put("generate_code", c.computeIfAbsent("apple_code", k -> UUID.randomUUID().toString().substring(0, 8)));
                return reply;
            }
            default:
                return null;
        }
    }

    /** Points from the data, counts from the stored customers. */
    private Map<String, Object> balance() {
        Map<String, Object> r = row("product1_point", "" + d.product1_point, "product2_point", "" + d.product2_point,
                "latestVersion", d.latestVersion, "url", d.url);
        String[] products = {"product1", "product2", "product3"};
        String[] statuses = {"inactive", "install", "punonlock", "punonregister", "uninstall", "removed_apple_profile"};
        for (int i = 0; i < products.length; i++) r.put(products[i], count("app_type", i));
        for (int i = 0; i < statuses.length; i++) r.put(statuses[i], count("status", i));
        return r;
    }

    private String count(String key, int value) {
        return "" + d.customers.stream().filter(c -> ("" + value).equals(c.get(key))).count();
    }

    private Map<String, Object> register(Map<String, String> p, boolean update) {
        Map<String, String> c = update ? customer(p.get("customer_id")) : new LinkedHashMap<>();
        if (c == null) return fail("400", "Customer not found");
        String type = String.valueOf(p.get("app_type"));
        if (blank(p.get("fullname"))) return fail("400", "Full name is required");
        if (!type.matches("[012]")) return fail("400", "Invalid app type");
        if (blank(p.get("imei_slot1"))) return fail("400", "IMEI is required");
        if (type.equals("2") && blank(p.get("serial_number"))) return fail("400", "Serial number is required");
        for (String imei : new String[] {p.get("imei_slot1"), p.get("imei_slot2")}) {
            for (Map<String, String> o : d.customers) {
                if (o != c && !blank(imei) && (imei.equals(o.get("imei_slot1")) || imei.equals(o.get("imei_slot2"))))
                    return fail("400", "IMEI " + imei + " is already registered");
            }
        }
        if (!update) {
            if (type.equals("2") ? d.product2_point < 1 : d.product1_point < 1) return fail("400", "Insufficient balance");
            if (type.equals("2")) d.product2_point--; else d.product1_point--;
            int id = d.customers.stream().mapToInt(o -> Integer.parseInt(o.get("id"))).max().orElse(500) + 1;
            c.put("id", "" + id);
            c.put("status", "0");
            d.customers.add(c);
        }
        for (String k : CUSTOMER_FIELDS) c.put(k, p.getOrDefault(k, ""));
        return ok(update ? "Customer updated" : "Customer registered", row("customer_id", c.get("id")));
    }

    private Map<String, String> customer(String id) {
        return d.customers.stream().filter(c -> c.get("id").equals(id)).findFirst().orElse(null);
    }

    private boolean tokenOk(Map<String, String> p) {
        return d.account_id.equals(p.get("account_id")) && authToken != null && authToken.equals(p.get("auth_token"));
    }

    private boolean pinOk(Map<String, String> p) {
        return d.account_id.equals(p.get("account_id")) && mpin != null && mpin.equals(p.get("mpin"));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String message, Map<String, Object> data) {
        Map<String, Object> r = row("response", "success", "message", message, "status", "200");
        if (data != null) r.put("data", new ArrayList<>(Arrays.asList(data)));
        return r;
    }

    private static Map<String, Object> fail(String status, String message) {
        return row("response", "failure", "message", message, "status", status);
    }

    /** Unknown account, or a token or PIN that does not match: the app logs out on status "200". */
    private static Map<String, Object> session() {
        return fail("200", "Session expired, please log in again");
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts go to p; a file part puts its file name in p and its bytes in files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file == null) {
                p.put(name, new String(content, UTF_8));
            } else {
                p.put(name, file);
                files.put(file, content);
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
