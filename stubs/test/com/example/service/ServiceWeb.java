/*
 * STAND-IN: the LAPtech web service (host m.service.example), which cannot be reached here.
 * A JDK HttpServer on a free port of the loopback address; start() points the JVM's standard
 * http.proxyHost / http.proxyPort at it, so that LapService's unchanged HttpURLConnection reaches it
 * and no host name is resolved. It answers /charge/package_name.asp with system property
 * service.packages ("package/versionCode" comma-separated; unset: an empty body), any other path
 * with 404, and prints each request it serves as one line on standard output.
 */
package com.example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ServiceWeb {
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ServiceWeb::serve);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		boolean known = "/charge/package_name.asp".equals(exchange.getRequestURI().getPath());
		String body = known ? System.getProperty("service.packages", "") : "";
		System.out.println("[service] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (known ? 200 : 404) + " " + body);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(known ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
