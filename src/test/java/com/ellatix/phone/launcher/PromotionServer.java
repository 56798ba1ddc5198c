package com.ellatix.phone.launcher;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The promotion server on this machine, at the address the build gives as promotion.server: it serves the
 * README's example folder, or a given list with a given status.
 */
public final class PromotionServer implements AutoCloseable {
    private final HttpServer server;
    public volatile String list;
    public volatile int status = 200;

    public PromotionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("promotion.server")).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("example", path);
            byte[] body = list != null && path.endsWith("all_promotion_list.txt") ? list.getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(body.length == 0 ? 404 : status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
