/*
 * Stand-in for the maker's ad server, which can't be had here: a file server on localhost over
 * stubs/data, answering GET and POST alike (.png as an image, anything else as text, a missing
 * file with 404). From the project root: java stubs/AdServer.java 8080; the app reaches it
 * through the system property com.selvoro.server=http://localhost:8080.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

	public static void main(String[] args) throws IOException {
		Path root = Paths.get("stubs", "data");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			exchange.getRequestBody().readAllBytes();
			if(!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "text/plain");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.out.println("AdServer on http://localhost:" + args[0] + " over " + root.toAbsolutePath());
	}

}
