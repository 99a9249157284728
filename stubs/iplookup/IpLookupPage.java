package iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IP look-up page that WelcomeActivity asks: an HTTP server on 127.0.0.1 that
 * answers a page holding the caller's address in brackets. start() points the JVM's standard
 * proxy setting (http.proxyHost, http.proxyPort) at it, so the URL in the code stays.
 */
public class IpLookupPage {

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
				byte[] page = ("<html><body>IP: [" + caller + "]</body></html>")
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, page.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(page);
				}
			});
			server.start();
		}
		// Plain-HTTP URLs that the JVM opens to non-local hosts now reach this server, which
		// answers every path with the loopback caller, 127.0.0.1.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
