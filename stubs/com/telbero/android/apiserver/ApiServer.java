// Stand-in for the maker's API server (not to be had), on the JDK's HTTP server at 127.0.0.1:
// answers 200 to any request, prints it and keeps its body for a caller to read.
package com.telbero.android.apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApiServer implements AutoCloseable {
	
	/** The bodies received, oldest first. */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private final HttpServer server;
	
	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("API server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			received.add(body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}
	
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}
	
	@Override
	public void close() {
		server.stop(0);
	}
	
}
