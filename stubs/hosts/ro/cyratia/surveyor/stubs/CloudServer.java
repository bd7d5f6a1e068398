// Stand-in for the maker's cloud service (auth.php, license.php, signup.php, reset-password.php, updates.php,
// projects.php), which can't be had here. It runs on 127.0.0.1 inside the test JVM; CloudRepository is pointed at it
// with the system property "surveyor.api". The licence server parts (auth.php, license.php) always refuse; signup
// and password reset answer plainly; updates.php names the current build; projects.php keeps uploaded projects
// in memory and lists and returns them.
package ro.cyratia.surveyor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every request under /api/ is read whole as UTF-8, and the rest of the path after "/api/" picks
 * the reply, which is always sent with HTTP status 200. A body that is not valid JSON gets the
 * same 0x8006 reply as an unknown page. Uploading a project replaces any stored project with the
 * same project fingerprint. The constructor points surveyor.api at this server, and close() points
 * it at port 9 on 127.0.0.1.
 */
public class CloudServer implements AutoCloseable {
    private final HttpServer server;
    private final List<JSONObject> projects = new CopyOnWriteArrayList<>();

    public CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        System.setProperty("surveyor.api", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()), body);
        } catch (JSONException e) {
            answer = "{\"result\":false,\"message\":\"0x8006\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String page, String body) throws JSONException {
        switch (page) {
            case "auth.php": // invalid credentials
                return "{\"result\":false,\"message\":\"0x8003\"}";
            case "license.php": // inactive installation
                return "{\"result\":false,\"message\":\"0x8004\"}";
            case "signup.php":
            case "reset-password.php":
                return "{\"result\":true,\"message\":\"\"}";
            case "updates.php":
                return "{\"build\":164,\"name\":\"surveyor-v2.9\"}";
            case "projects.php":
                return projects(new JSONObject(body)).toString();
            default:
                return "{\"result\":false,\"message\":\"0x8006\"}";
        }
    }

    private JSONObject projects(JSONObject request) throws JSONException {
        JSONObject answer = new JSONObject().put("result", true);
        switch (request.getString("action")) {
            case "upload":
                JSONObject project = new JSONObject()
                        .put("name", request.getString("name"))
                        .put("user_fingerprint", request.getString("userFingerprint"))
                        .put("project_fingerprint", request.getString("projectFingerprint"))
                        .put("timestamp", request.getLong("timestamp"))
                        .put("dataEncoded", request.getString("contentEncrypted"));
                projects.removeIf(p -> p.optString("project_fingerprint").equals(project.optString("project_fingerprint")));
                projects.add(project);
                return answer;
            case "list":
                JSONArray users = request.getJSONArray("fingerprint");
                List<String> wanted = new ArrayList<>();
                for (int i = 0; i < users.length(); i++) wanted.add(users.getString(i));
                JSONArray data = new JSONArray();
                for (JSONObject p : projects) {
                    if (wanted.contains(p.getString("user_fingerprint"))) {
                        data.put(new JSONObject().put("name", p.get("name")).put("user_fingerprint", p.get("user_fingerprint"))
                                .put("project_fingerprint", p.get("project_fingerprint")).put("timestamp", p.get("timestamp")));
                    }
                }
                return answer.put("data", data);
            case "download":
                for (JSONObject p : projects) {
                    if (p.getString("project_fingerprint").equals(request.getString("projectFingerprint"))
                            && p.getString("user_fingerprint").equals(request.getString("userFingerprint"))) {
                        return answer.put("dataEncoded", p.getString("dataEncoded"));
                    }
                }
                return new JSONObject().put("result", false).put("message", "0x8007");
            default:
                return new JSONObject().put("result", false).put("message", "0x8006");
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.setProperty("surveyor.api", "http://127.0.0.1:9/api/");
    }
}
