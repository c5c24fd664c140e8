// Stand-in for the designs server, which can't be had here. It serves the designs held as
// <folder>/<category>/<name>.png: GET /api/Designs/all lists them, GET /ImageDir/<path> gives a file.
// Run alone: java stubs/DesignServer.java [port, 8080] [folder, stubs/ImageDir]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DesignServer {
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/Designs/all", exchange -> {
            try (Stream<Path> files = Files.walk(folder, 2)) {
                send(exchange, 200, files.filter(f -> folder.relativize(f).getNameCount() == 2).sorted().map(f -> {
                    String path = "/" + f.getParent().getFileName() + "/" + f.getFileName();
                    return "{\"cat\":\"" + f.getParent().getFileName() + "\",\"imagePath\":\"" + path + "\",\"dwnImagePath\":\"" + path + "\"}";
                }).collect(Collectors.joining(",")).getBytes("UTF-8"));
            }
        });
        server.createContext("/ImageDir/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(10));
            boolean found = Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/ImageDir"));
    }
}
