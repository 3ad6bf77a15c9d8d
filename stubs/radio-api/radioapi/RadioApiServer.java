/*
 * Stand-in for the radio API server behind Constant's URLs, which can't be had here: a small
 * working replacement that answers the app's two calls (api.php, api.php?cat_id=N) and the
 * thumbnails (images/thumb/NAME) from radio-api.json and thumb/ beside it. The app keeps its URLs
 * and reaches it as its HTTP proxy (http.proxyHost/http.proxyPort) on loopback. Run it from the
 * project's root.
 */
package radioapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class RadioApiServer {

	static final String DIR = "stubs/radio-api/";

	/**
	 * Starts the server on loopback at port (0 for any free one).
	 */
	public static HttpServer start(int port) throws IOException, JSONException {
		final JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR + "radio-api.json").toPath()), "UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String query = exchange.getRequestURI().getQuery();
				File thumb = new File(DIR + "thumb/" + new File(path).getName());
				byte[] body = null;
				try {
					if (path.endsWith("/api.php"))
						body = answer(data, query).toString().getBytes("UTF-8");
					else if (path.contains("/images/thumb/") && thumb.isFile())
						body = Files.readAllBytes(thumb.toPath());
				} catch (JSONException e) {
					// body stays null: not found
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (body != null)
					out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * All categories with no query, or a category's stations for cat_id=N.
	 */
	static JSONObject answer(JSONObject data, String query) throws JSONException {
		if (query == null)
			return new JSONObject().put("Radio App", data.getJSONArray("Radio App"));
		if (!query.startsWith("cat_id="))
			throw new JSONException("No such call: " + query);
		JSONArray all = data.getJSONArray("stations");
		JSONArray stations = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("cat_id").equals(query.substring(7)))
				stations.put(all.getJSONObject(i));
		}
		return new JSONObject().put("Radio App", stations);
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("Radio API replacement on 127.0.0.1:" + args[0]);
	}
}
