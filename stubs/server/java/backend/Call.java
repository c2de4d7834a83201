/*
 * One request to the backend replacement: its form fields (url-encoded or multipart), files,
 * headers and session user, and the reply.
 */
package backend;

import com.galratro.android.api.common.BaseResponse;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {
    /** An uploaded file. */
    public static class Upload {
        public String field;
        public String filename;
        public byte[] data;
    }

    public final BackendServer server;
    public final HttpExchange exchange;
    public final Map<String, String> form = new HashMap<String, String>();
    public final List<Upload> files = new ArrayList<Upload>();

    Call(BackendServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseQuery(query);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The field's value, "" when absent. */
    public String str(String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** The field as a number, or fallback when absent, empty or not a number. */
    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Indexed fields name[0], name[1], ... in order. */
    public List<String> list(String name) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; form.containsKey(name + "[" + i + "]"); i++) {
            values.add(form.get(name + "[" + i + "]"));
        }
        return values;
    }

    /** The user whose session the SessionId header names, or null. */
    public Store.User user() {
        return server.store.userBySession(header("SessionId"));
    }

    /**
     * The session's user; when there is none, replies -99 and returns null.
     */
    public Store.User requireUser() throws IOException {
        Store.User user = user();
        if (user == null) {
            fail(-99, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Replies with the response object, StatusCode 1 unless it is set. */
    public void ok(BaseResponse response) throws IOException {
        if (response.StatusCode == 0) {
            response.StatusCode = 1;
        }
        json(response);
    }

    public void ok() throws IOException {
        ok(new BaseResponse());
    }

    public void fail(int code, String message) throws IOException {
        BaseResponse response = new BaseResponse();
        response.StatusCode = code;
        response.StatusMessage = message;
        json(response);
    }

    public void json(Object response) throws IOException {
        BackendServer.send(exchange, 200, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    public void html(String html) throws IOException {
        BackendServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(String type, byte[] data) throws IOException {
        BackendServer.send(exchange, 200, type, data);
    }

    private void parseQuery(String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                Upload upload = new Upload();
                upload.field = name;
                upload.filename = filename;
                upload.data = data;
                files.add(upload);
            } else if (name != null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
