// Stand-in for the GarriDor ad server: serves, over HTTP on this machine, each app key's ad
// config (configs/<key>.json, with {base} set to this server's address), the ad images
// (images/, placeholders) and the app key check.
// Run from the project's root: java stubs/adserver/AdServer.java [port]   (port 18080 by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
	private static final Path HOME = Paths.get("stubs", "adserver");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/config", exchange -> {
			Path config = configOf(exchange);
			if (config == null) {
				send(exchange, 404, "text/plain", "unknown app key".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("{base}", base);
			send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/keycheck", exchange -> send(exchange, 200, "application/json",
				("{\"valid\":" + (configOf(exchange) != null) + "}").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/images/", exchange -> {
			Path image = HOME.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(image)) {
				send(exchange, 200, "image/png", Files.readAllBytes(image));
			} else {
				send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("GarriDor ad server stand-in on http://localhost:" + port);
	}

	// the config file of the request's app key (?key=...), or null
	private static Path configOf(HttpExchange exchange) {
		String query = exchange.getRequestURI().getQuery();
		if (query == null || !query.matches("key=\\d+")) {
			return null;
		}
		Path config = HOME.resolve("configs").resolve(query.substring(4) + ".json");
		return Files.isRegularFile(config) ? config : null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
