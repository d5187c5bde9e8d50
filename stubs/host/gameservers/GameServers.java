// Stand-in for the game's account server and log server (a game's servers, not rebuilt here). One
// HttpServer on 127.0.0.1 at the port of the app's "accountServerUrl" setting; users are kept in
// memory and every request is recorded.
package gameservers;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServers {
    public static class User {
        public long userId;
        public String openId;
        public String token;
        public String gametoken;
        public final List<String> accounts = new ArrayList<>();
    }

    private HttpServer server;
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /**
     * Every request, as "METHOD URI BODY", in the order it arrived.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The server's share switch, sent with each login as r.shareSwitch.cp_switch.
     */
    public volatile int cpSwitch = 1;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        JSONObject request = body.isEmpty() ? new JSONObject() : JSONObject.parseObject(body);
        JSONObject answer;
        if (path.equals("/user/v2/loginOpenId")) {
            answer = loginOpenId(request.getString("openId"));
        } else if (path.equals("/user/bindingAccount")) {
            answer = bindingAccount(exchange.getRequestHeaders().getFirst("token"), request);
        } else if (path.startsWith("/log/")) {
            answer = answer(true, "", null);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject loginOpenId(String openId) {
        if (openId == null || openId.isEmpty()) {
            return answer(false, "openId is empty", null);
        }
        User user = usersByOpenId.get(openId);
        if (user == null) {
            user = new User();
            user.userId = 10000 + usersByOpenId.size() + 1;
            user.openId = openId;
            user.token = UUID.randomUUID().toString();
            user.gametoken = UUID.randomUUID().toString();
            usersByOpenId.put(openId, user);
            usersByToken.put(user.token, user);
        }
        JSONObject r = new JSONObject();
        r.put("userId", user.userId);
        r.put("openId", user.openId);
        r.put("token", user.token);
        r.put("gametoken", user.gametoken);
        JSONObject shareSwitch = new JSONObject();
        shareSwitch.put("cp_switch", cpSwitch);
        r.put("shareSwitch", shareSwitch);
        return answer(true, "", r);
    }

    private synchronized JSONObject bindingAccount(String token, JSONObject request) {
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return answer(false, "token is invalid", null);
        }
        String account = request.getString("account");
        if (account == null || account.isEmpty()) {
            return answer(false, "account is empty", null);
        }
        user.accounts.add(account);
        JSONObject r = new JSONObject();
        r.put("userId", user.userId);
        r.put("openId", user.openId);
        r.put("type", request.getIntValue("type"));
        r.put("account", account);
        return answer(true, "", r);
    }

    private static JSONObject answer(boolean ok, String message, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("ok", ok);
        answer.put("m", message);
        answer.put("r", data);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
