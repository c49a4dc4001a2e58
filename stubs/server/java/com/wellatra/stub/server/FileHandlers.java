/*
 * Stand-in for the app's back-end (stubs/server): image upload (multipart, no envelope: parts token, wid,
 * appPath and one "file" part per image; answers BaseResponse<List<String>> with the images' URLs in order)
 * and the images under /img/: an uploaded file, or else a small placeholder PNG for any other name.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers two raw routes on the server. The upload route needs a multipart Content-Type with a
 * boundary, splits the body into parts by scanning its bytes for the delimiter, and stores each
 * file part in the shared State.files map under a fresh /img/upload/ path, answering the full
 * URLs. The /img route serves those stored bytes by path, as JPEG only for a .jpg name. A token
 * part only adds the owner's wid to the log line.
 */
final class FileHandlers {
    /** An 8x8 light grey PNG. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mO4cecBVsQwtCQAdoilAdi33DkAAAAASUVORK5CYII=");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private FileHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.raw("/user/image/upload", (exchange, body) -> upload(state, exchange, body));
        server.raw("/img", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            byte[] file = state.files.get(path);
            StubServer.send(exchange, file != null && path.endsWith(".jpg") ? "image/jpeg" : "image/png", file != null ? file : PLACEHOLDER);
        });
    }

    private static void upload(State state, HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/") || !boundary.find()) {
            StubServer.sendJson(exchange, StubServer.reply(1400, "请使用multipart上传", null));
            return;
        }
        JSONArray urls = new JSONArray();
        String owner = "";
        for (Part part : parts(body, boundary.group(1))) {
            if ("token".equals(part.name)) {
                User user = state.userByToken(new String(part.content, StandardCharsets.UTF_8), null);
                owner = user == null ? "" : " by " + user.wid;
            } else if ("file".equals(part.name)) {
                String name = part.filename == null ? "image.png" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = "/img/upload/" + state.nextId("f") + "-" + name;
                state.files.put(path, part.content);
                urls.add(state.host + path);
            }
        }
        if (urls.isEmpty()) {
            StubServer.sendJson(exchange, StubServer.reply(1400, "请选择图片", null));
            return;
        }
        State.log("uploaded " + urls + owner);
        StubServer.sendJson(exchange, StubServer.reply(0, "", urls));
    }

    private static final class Part {
        String name;
        String filename;
        byte[] content;
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> parts(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF (or the closing "--")
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = header(headers, "name");
            part.filename = header(headers, "filename");
            part.content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, next - 2); // less the CRLF before the delimiter
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static String header(String headers, String key) {
        Matcher value = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return value.find() ? value.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
