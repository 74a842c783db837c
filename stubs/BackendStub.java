/*
 * Backend stand-in: a small working replacement for the app's PHP backend, which can't be had.
 * It answers every page the app calls on the JDK's HTTP server, keeps its data in memory,
 * computes each answer from that data and the request, and prints each record it stores.
 * Start it with: java stubs/BackendStub.java [port]   (port 8080 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BackendStub {

	record Article(int id, int category, String title, String body) {}

	public record Comment(String mailbox, String content) {}

	record Type(int id, String name, List<Type> list) {}

	final List<Article> articles = new ArrayList<>();
	/** Comments by product id, oldest first. */
	public final Map<String, List<Comment>> comments = new LinkedHashMap<>();
	final List<Type> types = List.of(
			new Type(1, "农产品", List.of(
					new Type(11, "水果", List.of(new Type(111, "苹果", List.of()), new Type(112, "梨", List.of()))),
					new Type(12, "蔬菜", List.of()))),
			new Type(2, "工业品", List.of(new Type(21, "钢材", List.of()), new Type(22, "塑料", List.of()))),
			new Type(3, "服务", List.of()),
			new Type(4, "其他", List.of()));
	/** The buy requests stored, each the parameters it came with. */
	public final List<Map<String, String>> buyRequests = Collections.synchronizedList(new ArrayList<>());
	public final HttpServer server;

	public BackendStub(int port) throws IOException {
		// Articles of category 1 fill 3 pages of 10, those of category 2 fill 2; category 3 has none.
		for (int i = 1; i <= 37; i++) {
			int category = i <= 25 ? 1 : 2;
			articles.add(new Article(i, category, "新闻 " + i, "第 " + i + " 篇新闻的正文，分类 " + category + "。"));
		}
		// Product 1 has 3 pages of 8 comments, product 2 one page, product 3 none.
		for (int product = 1; product <= 3; product++) {
			List<Comment> list = new ArrayList<>();
			for (int i = 1; i <= (product == 1 ? 20 : product == 2 ? 3 : 0); i++) {
				list.add(new Comment("user" + i + "@example.com", "产品 " + product + " 的评论 " + i));
			}
			comments.put(String.valueOf(product), list);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in on http://localhost:" + stub.server.getAddress().getPort() + "/");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String page = exchange.getRequestURI().getPath().substring(1);
		int n = Math.max(number(q.get("n"), 10), 1), p = number(q.get("p"), 0);
		String body = switch (page) {
			case "indexarticlec.php" -> {
				int t = number(q.get("t"), 0);
				List<Article> list = articles.stream().filter(a -> t == 0 || a.category() == t).toList();
				yield page("total", list, n, p, a -> "{\"id\":\"" + a.id() + "\",\"title\":" + quote(a.title()) + ",\"img\":\"\"}");
			}
			case "indexarticle.php" -> articles.stream().filter(a -> String.valueOf(a.id()).equals(q.get("d")))
					.map(a -> "<html><head><meta charset=\"utf-8\"><title>" + a.title() + "</title></head><body><h1>"
							+ a.title() + "</h1><p>" + a.body() + "</p></body></html>")
					.findFirst().orElse(null);
			case "indexproduct.php" -> {
				List<Comment> list = comments.getOrDefault(q.get("d"), List.of());
				yield page("totalnumbercomments", list, n, p,
						c -> "{\"mailbox\":" + quote(c.mailbox()) + ",\"content\":" + quote(c.content()) + "}");
			}
			case "indexcomments.php" -> {
				if (missing(q, "we", "tid", "zptsid", "content") || !comments.containsKey(q.get("zptsid"))) {
					yield "fail";
				}
				comments.get(q.get("zptsid")).add(new Comment(q.get("we"), q.get("content")));
				System.out.println("stored comment on product " + q.get("zptsid") + ": " + q);
				yield "ok";
			}
			case "buy_json.php" -> json(types, this::type);
			case "indexbuy_add.php" -> {
				if (missing(q, "we", "title", "typeId", "content")) {
					yield "fail";
				}
				buyRequests.add(q);
				System.out.println("stored buy request: " + q);
				yield "ok";
			}
			default -> null;
		};
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (page.equals("indexarticle.php") ? "text/html" : "text/plain")
				+ "; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Page p (from 0) of n items a page, empty past the last, and the number of pages under totalName. */
	private static <T> String page(String totalName, List<T> list, int n, int p, Function<T, String> item) {
		List<T> page = p < 0 || p * n >= list.size() ? List.of() : list.subList(p * n, Math.min(list.size(), (p + 1) * n));
		return "{\"" + totalName + "\":\"" + (list.size() + n - 1) / n + "\",\"list\":" + json(page, item) + "}";
	}

	private static boolean missing(Map<String, String> q, String... names) {
		for (String name : names) {
			if (q.get(name) == null || q.get(name).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private String type(Type t) {
		return "{\"id\":" + t.id() + ",\"name\":" + quote(t.name()) + ",\"list\":" + json(t.list(), this::type) + "}";
	}

	private static <T> String json(List<T> list, Function<T, String> item) {
		return list.stream().map(item).collect(Collectors.joining(",", "[", "]"));
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}
}
