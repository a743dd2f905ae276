package com.beldavan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's own server behind the manifest's referrer.url, which can't be had here:
 * it listens on this machine at that URL's port and path, accepts the form POSTs and records each
 * posted body, decoded, e.g. "referrerType=newsletter".
 */
public class ReferrerServer implements HttpHandler
{
	private final HttpServer server;

	private final List<String> posted = new CopyOnWriteArrayList<String>();

	public ReferrerServer(String referrerUrl) throws IOException
	{
		URL url = new URL(referrerUrl);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
		server.createContext(url.getPath(), this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
		posted.add(URLDecoder.decode(body, "UTF-8"));
	}

	/** The bodies posted so far, in order */
	public List<String> getPosted()
	{
		return posted;
	}

	public void stop()
	{
		server.stop(0);
	}
}
