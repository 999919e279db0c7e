/*
 * Small working replacement for the maker's update-info server, which can't be had (see README.md).
 * GET /update?i=<appId> answers 200 with the notice stored for that app id, the file <appId>.txt in
 * the notices folder (lines: action, ad flag, extra, title, message, URL), and 404 for an id that
 * has no file. The app's string wbcsd5tvdoy points at it.
 *
 * Run: java stubs/update-server/updateserver/UpdateServer.java [port [notices folder]]
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

    public static HttpServer start(int port, Path notices) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/update", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query != null && query.startsWith("i=") ? query.substring(2) : "";
            Path notice = notices.resolve(id + ".txt");
            int status = id.matches("[\\w.]+") && Files.isRegularFile(notice) ? 200 : 404;
            byte[] body = status == 200 ? Files.readAllBytes(notice)
                    : ("no notice for " + id + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path notices = Paths.get(args.length > 1 ? args[1] : "stubs/update-server/notices");
        start(port, notices);
        System.out.println("Update server on http://localhost:" + port + "/update, notices in " + notices);
    }
}
