/*
 * Stand-in for the order server that the pay button posts to (a billing service, not rebuilt): it
 * serves POST /pay/genItem on this machine, reads the form field bizContent (the order JSON with
 * payMethod, URL-encoded by PayActivity), and answers return_code 10100000 with the pay fields of
 * that method, built from the order. It completes no payment. A bizContent it cannot read is
 * answered with return_code 10100001.
 * Run alone: java orderserver.OrderServer PORT
 */
package orderserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class OrderServer implements HttpHandler {
    private final String base;

    private OrderServer(String base) {
        this.base = base;
    }

    /** Starts on localhost at port (0 picks a free one) and returns the server; its base URL is http://localhost:PORT. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/pay/genItem", new OrderServer("http://localhost:" + server.getAddress().getPort()));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("order server on http://localhost:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer = genItem(read(exchange.getRequestBody())).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private JSONObject genItem(String form) {
        JSONObject answer = new JSONObject();
        JSONObject order;
        try {
            order = JSON.parseObject(URLDecoder.decode(field(form, "bizContent"), "UTF-8"));
        } catch (Exception e) {
            order = null;
        }
        if (order == null || order.getString("payMethod") == null) {
            answer.put("return_code", "10100001");
            answer.put("return_msg", "bizContent unreadable");
            return answer;
        }
        String payMethod = order.getString("payMethod");
        JSONObject display = order.getJSONObject("displayData");
        JSONObject tran = new JSONObject();
        tran.put("payMethod", payMethod);
        tran.put("outOrderId", display == null ? order.getString("outOrderId") : display.getString("outOrderId"));
        tran.put("payAmount", display == null ? order.getString("payAmount") : display.getString("payAmount"));
        String tranData = Base64.getEncoder().encodeToString(tran.toJSONString().getBytes(StandardCharsets.UTF_8));
        answer.put("return_code", "10100000");
        answer.put("return_msg", "pay item " + tran.getString("outOrderId") + " created, not paid");
        answer.put("tranData", tranData);
        answer.put("merSignMsg", digest(tranData));
        answer.put("merSignAlg", "SHA-256");
        answer.put("merCert", "");
        answer.put("interfaceName", "ICBC_WAPB_THIRD");
        answer.put("interfaceVersion", "1.0.0.0");
        if ("02".equals(payMethod) || "03".equals(payMethod)) {
            answer.put("appid", "standin" + payMethod);
        }
        if ("13".equals(payMethod) || "18".equals(payMethod)) {
            JSONObject params = new JSONObject();
            params.put("ca", digest(base));
            params.put("biz_content", tran.toJSONString());
            params.put("notify_url", base + "/pay/notify");
            answer.put("url", base + "/pay/b2c");
            answer.put("params", params);
        }
        return answer;
    }

    private static String field(String form, String name) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new Exception("no " + name);
    }

    private static String digest(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
