/* Stand-in of the files service that the update check asks for a project's files: it serves,
   as JSON, the file names that it is given at start, the newest last. */
package servermods;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpServer;

public final class FilesService {
    private FilesService() {
    }

    /** Serves the names on this machine's loopback address; port 0 takes a free port. */
    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, List<String> fileNames) throws IOException {
        JSONArray files = new JSONArray();
        for (String name : fileNames) {
            JSONObject file = new JSONObject();
            file.put("name", name);
            files.add(file);
        }
        byte[] body = files.toJSONString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Arguments: the port, then the file names. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("Serving " + (args.length - 1) + " file names on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
