/*
 * Stand-in for the app's own backend service (Tripitaka91Application.URL_SERVICE and the zip that
 * SplashActivity downloads), which can't be reached here: a small HTTP server on loopback that does
 * the service's work from a data folder.
 *   /service.ashx?request=getnews&page=P&pagesize=N   page P (from 1) of N items of news.json
 *   /service.ashx?request=getallword                   every topic of topics.json
 *   /data.zip                                          the folder entry PDF/, then PDF/*.pdf
 * news.json and topics.json are JSON arrays with one item a line. The app's fixed host is reached
 * through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * Run alone: java stubs/service/servicestub/ServiceStub.java PORT [DATA_FOLDER]
 */
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServiceStub {

	private final HttpServer server;
	private final Path data;

	public ServiceStub(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/service.ashx", this::service);
		server.createContext("/data.zip", this::zip);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void service(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : ex.getRequestURI().getQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		List<String> items;
		switch (query.getOrDefault("request", "")) {
		case "getnews":
			int page = Integer.parseInt(query.get("page"));
			int size = Integer.parseInt(query.get("pagesize"));
			items = items("news.json").stream().skip((long) (page - 1) * size).limit(size)
					.collect(Collectors.toList());
			break;
		case "getallword":
			items = items("topics.json");
			break;
		default:
			send(ex, 404, new byte[0]);
			return;
		}
		send(ex, 200, ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
	}

	private List<String> items(String file) throws IOException {
		return Files.readAllLines(data.resolve(file)).stream().map(String::trim)
				.filter(line -> line.startsWith("{"))
				.map(line -> line.endsWith(",") ? line.substring(0, line.length() - 1) : line)
				.collect(Collectors.toList());
	}

	private void zip(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes);
				Stream<Path> pdfs = Files.list(data.resolve("PDF"))) {
			zip.putNextEntry(new ZipEntry("PDF/"));
			zip.closeEntry();
			for (Path pdf : (Iterable<Path>) pdfs.sorted()::iterator) {
				zip.putNextEntry(new ZipEntry("PDF/" + pdf.getFileName()));
				Files.copy(pdf, zip);
				zip.closeEntry();
			}
		}
		send(ex, 200, bytes.toByteArray());
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ServiceStub stub = new ServiceStub(Integer.parseInt(args[0]),
				Paths.get(args.length > 1 ? args[1] : "stubs/service/data"));
		System.out.println("ServiceStub on 127.0.0.1:" + stub.port());
	}
}
