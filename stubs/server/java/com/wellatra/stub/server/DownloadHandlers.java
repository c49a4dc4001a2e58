/*
 * Stand-in for the app's back-end (stubs/server): the install package the version check names (seed
 * "version".url, /download/...). The package is built once as a zip (an apk is one): a manifest naming
 * the app and the latest version, and an 8 KB body, so a download reports its progress in several steps.
 * Any other name under /download is a 404.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DownloadHandlers {
    private DownloadHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        JSONObject version = state.seed.getJSONObject("version");
        String path = URI.create(version.getString("url")).getPath();
        byte[] apk = apk(version.getString("latestVersion"));
        server.raw("/download", (exchange, body) -> {
            if (!path.equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            StubServer.send(exchange, "application/vnd.android.package-archive", apk);
        });
    }

    private static byte[] apk(String versionName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.wellatra.jx\" android:versionName=\"" + versionName + "\" />")
                        .getBytes(StandardCharsets.UTF_8));
                // Dex of random bytes and a plain-text manifest: unlike a built app, Android would
                // not install this package.
                zip.putNextEntry(new ZipEntry("classes.dex"));
                byte[] dex = new byte[8192];
                new Random(versionName.hashCode()).nextBytes(dex);
                zip.write(dex);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
