/*
 * Stand-in for the company's API server (the real one cannot be had). JDK only:
 * com.sun.net.httpserver plus a small JSON reader/writer of its own, no libraries.
 * It answers the app's Retrofit 1 calls under /api as ServiceImp / ApiService make them,
 * from the JSON files in its data directory (read again on every request, so a test may copy the
 * directory and edit it), writes submitted orders and feedback back there, and serves the
 * placeholder files of data/images at /images/<file>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubApiServer {
    private final HttpServer server;
    private final File dataDir;

    private StubApiServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving dataDir. */
    public static StubApiServer start(int port, File dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StubApiServer s = new StubApiServer(http, dataDir.getAbsoluteFile());
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.handle(ex);
                }
            });
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubApiServer s = start(port, dir);
        System.out.println("StubApiServer: http://127.0.0.1:" + s.getPort() + "/api  (data " + s.dataDir + ")");
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                serveFile(ex, path.substring("/images/".length()));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Map<String, Object> reply;
            if (path.equals("/api/version")) reply = ok("", readJson("version.json"), null);
            else if (path.equals("/api/login")) reply = login(p);
            else if (path.equals("/api/menu")) reply = ok("", null, readJson("menus.json"));
            else if (path.equals("/api/updateproduct")) reply = updateProduct(p.get("since"));
            else if (path.equals("/api/orderlist")) reply = orderList(p);
            else if (path.equals("/api/orderdetail")) reply = orderDetail(p);
            else if (path.equals("/api/createorder")) reply = createOrder(p, new String(body, StandardCharsets.UTF_8));
            else if (path.equals("/api/feedback")) reply = feedback(p);
            else {
                send(ex, 404, "application/json; charset=UTF-8", toJson(fail("未知接口"), -1).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8", toJson(reply, -1).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> login(Map<String, String> p) throws IOException {
        Map<String, Object> user = find(list("users.json"), "Username", p.get("username"));
        if (user == null) return fail("用户不存在");
        if (!String.valueOf(user.get("Password")).equals(p.get("password"))) return fail("密码错误");
        if (Boolean.TRUE.equals(user.get("Stopped"))) {
            Map<String, Object> r = fail("该账号已停用，请联系厂家");
            r.put("Dele", Boolean.TRUE);
            return r;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>(user);
        info.remove("Password");
        info.remove("Stopped");
        info.put("UpdateTime", updateTime());
        info.put("ImageServer", "http://127.0.0.1:" + getPort() + "/");
        return ok("登录成功", info, null);
    }

    private Map<String, Object> updateProduct(String since) throws IOException {
        if (since == null) since = "";
        List<Object> goods = new ArrayList<Object>();
        for (Object o : list("products.json")) {
            Map<String, Object> m = map(o);
            String imageTime = str(m.get("ImageTime"));
            if (maxStr(str(m.get("UpdateTime")), imageTime).compareTo(since) > 0) {
                Map<String, Object> g = new LinkedHashMap<String, Object>(m);
                g.remove("UpdateTime");
                g.remove("ImageTime");
                // the file is to be fetched again only when it changed after `since` (all on the first load)
                g.put("ImageUpdated", since.isEmpty() || imageTime.compareTo(since) > 0);
                goods.add(g);
            }
        }
        List<Object> del = new ArrayList<Object>();
        for (Object o : list("deleted.json")) {
            if (str(map(o).get("DeleteTime")).compareTo(since) > 0) del.add(map(o).get("ProductId"));
        }
        Map<String, Object> r = ok("", null, goods);
        r.put("DelIds", del);
        return r;
    }

    private Map<String, Object> orderList(Map<String, String> p) throws IOException {
        Map<String, Object> user = find(list("users.json"), "Token", p.get("token"));
        if (user == null) return fail("登录已过期");
        if (user.get("FranchiserID") == null) return fail("该账号不是经销商");
        List<Object> out = new ArrayList<Object>();
        for (Object o : list("orders.json")) {
            Map<String, Object> m = map(o);
            if (!str(m.get("Franchiser")).equals(user.get("FranchiserID"))) continue;
            Map<String, Object> b = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"OrderID", "OrderNo", "name", "phone", "address", "remarks", "c_time"}) {
                b.put(k, m.get(k));
            }
            out.add(b);
        }
        Collections.reverse(out); // newest first
        return ok("", null, out);
    }

    private Map<String, Object> orderDetail(Map<String, String> p) throws IOException {
        Map<String, Object> user = find(list("users.json"), "Token", p.get("token"));
        if (user == null) return fail("登录已过期");
        Map<String, Object> order = find(list("orders.json"), "OrderID", p.get("orderId"));
        // a dealer sees only its own orders; the sales account (no FranchiserID) may see any
        if (order == null || (user.get("FranchiserID") != null
                && !user.get("FranchiserID").equals(order.get("Franchiser")))) {
            return fail("订单不存在");
        }
        return ok("", null, order.get("lines"));
    }

    private Map<String, Object> createOrder(Map<String, String> p, String body) throws IOException {
        Map<String, Object> user = find(list("users.json"), "Token", p.get("token"));
        if (user == null) return fail("登录已过期");
        if (user.get("FranchiserID") == null) return fail("该账号不是经销商");
        Map<String, Object> in = map(new Json(body).value());
        List<Object> products = list("products.json");
        List<Object> lines = new ArrayList<Object>();
        for (Object o : in.get("goods_list") == null ? new ArrayList<Object>() : (List<?>) in.get("goods_list")) {
            Map<String, Object> g = map(o);
            Map<String, Object> prod = find(products, "ProductId", str(g.get("ProductID")));
            if (prod == null) prod = new LinkedHashMap<String, Object>();
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("ProductID", g.get("ProductID"));
            line.put("Name", prod.get("Name"));
            line.put("Model", prod.get("Model"));
            line.put("Spec", prod.get("Spec"));
            line.put("Image", prod.get("Image"));
            line.put("Count", g.get("Count"));
            Object price = g.get("Price");
            line.put("Price", price instanceof Number && ((Number) price).longValue() != 0 ? price : prod.get("Price"));
            line.put("ClientRemark", g.get("ClientRemark") == null ? "" : g.get("ClientRemark"));
            lines.add(line);
        }
        if (lines.isEmpty()) return fail("订单无商品");
        List<Object> orders = list("orders.json");
        long maxId = 0;
        String prefix = "D" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int today = 0;
        for (Object o : orders) {
            Map<String, Object> m = map(o);
            try {
                maxId = Math.max(maxId, Long.parseLong(str(m.get("OrderID"))));
            } catch (NumberFormatException ignored) {
            }
            if (str(m.get("OrderNo")).startsWith(prefix)) today++;
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("Franchiser", user.get("FranchiserID"));
        order.put("OrderID", String.valueOf(maxId + 1));
        order.put("OrderNo", prefix + String.format("%03d", today + 1));
        order.put("name", in.get("CustName"));
        order.put("phone", in.get("CustPhone"));
        order.put("address", in.get("CustAddress"));
        order.put("remarks", in.get("ClientRemark"));
        order.put("c_time", now());
        order.put("lines", lines);
        orders.add(order);
        writeJson("orders.json", orders);
        return ok("提交成功", null, null);
    }

    private Map<String, Object> feedback(Map<String, String> p) throws IOException {
        Map<String, Object> user = find(list("users.json"), "Token", p.get("token"));
        if (user == null) return fail("登录已过期");
        List<Object> all = list("feedback.json");
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("token", p.get("token"));
        f.put("user", user.get("Username"));
        f.put("content", p.get("content"));
        f.put("time", now());
        all.add(f);
        writeJson("feedback.json", all);
        return ok("提交成功", null, null);
    }

    /** meta/update.json {"UpdateTime":..} when present, else the latest product/deletion time. */
    private String updateTime() throws IOException {
        if (new File(dataDir, "meta/update.json").isFile()) {
            return str(map(readJson("meta/update.json")).get("UpdateTime"));
        }
        String max = "";
        for (Object o : list("products.json")) {
            max = maxStr(max, maxStr(str(map(o).get("UpdateTime")), str(map(o).get("ImageTime"))));
        }
        for (Object o : list("deleted.json")) max = maxStr(max, str(map(o).get("DeleteTime")));
        return max;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(String info, Object data, Object list) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("Succeed", Boolean.TRUE);
        r.put("Dele", Boolean.FALSE);
        r.put("Info", info);
        r.put("Data", data);
        r.put("List", list);
        r.put("DelIds", null);
        return r;
    }

    private static Map<String, Object> fail(String info) {
        Map<String, Object> r = ok(info, null, null);
        r.put("Succeed", Boolean.FALSE);
        return r;
    }

    private static Map<String, Object> find(List<Object> rows, String key, String value) {
        for (Object o : rows) {
            if (value != null && value.equals(str(map(o).get(key)))) return map(o);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o)
                ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
    }

    private static String maxStr(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Object readJson(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) return null;
        return new Json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).value();
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String name) throws IOException {
        Object o = readJson(name);
        return o == null ? new ArrayList<Object>() : (List<Object>) o;
    }

    private void writeJson(String name, Object value) throws IOException {
        Files.write(new File(dataDir, name).toPath(), (toJson(value, 0) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, "UTF-8");
        File f = new File(new File(dataDir, "images"), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".doc") ? "application/msword" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Writes maps, lists, strings, numbers, booleans and null; indent < 0 = compact. */
    static String toJson(Object v, int indent) {
        StringBuilder sb = new StringBuilder();
        write(sb, v, indent);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v, int indent) {
        String nl = indent < 0 ? "" : "\n" + spaces(indent + 2), end = indent < 0 ? "" : "\n" + spaces(indent);
        int inner = indent < 0 ? -1 : indent + 2;
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(first ? "" : ",").append(nl);
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(indent < 0 ? ":" : ": ");
                write(sb, e.getValue(), inner);
                first = false;
            }
            sb.append(first ? "" : end).append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                sb.append(first ? "" : ",").append(nl);
                write(sb, o, inner);
                first = false;
            }
            sb.append(first ? "" : end).append(']');
        } else if (v instanceof String) {
            writeString(sb, (String) v);
        } else if (v instanceof Double) {
            sb.append(str(v));
        } else {
            sb.append(v); // Long, Integer, Boolean, null
        }
    }

    private static String spaces(int n) {
        return new String(new char[n]).replace('\0', ' ');
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    /** Reads JSON into LinkedHashMap / ArrayList / String / Long / Double / Boolean / null. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e); // " \ /
                }
            }
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
