/*
 * Stand-in for the second court site that the app's data.Const names (Zhangqiu, port 12000; not the real
 * one): its JSON list interface /interface/datainterface.aspx, which pages the articles of a catalogue
 * (op get_catalog_list {catalogid}), and its pictures under /upFiles/ (drawn here as plain PNG images).
 * Started beside the court server on the same address; its articles are seeded from plat.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ZhangqiuSite {

	public static final int PORT = 12000;

	static void start(JSONArray articles) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(CourtServer.HOST, PORT), 0);
			http.createContext("/interface/", ex -> list(ex, articles));
			http.createContext("/upFiles/", ZhangqiuSite::picture);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
		} catch (IOException e) {
			throw new RuntimeException("Zhangqiu site stand-in did not start", e);
		}
	}

	private static void list(HttpExchange ex, JSONArray articles) throws IOException {
		String reply;
		int status = 200;
		try {
			JSONObject req = new JSONObject(CourtServer.read(ex.getRequestBody()));
			JSONObject d = req.optJSONObject("optdata") == null ? new JSONObject() : req.getJSONObject("optdata");
			if (!req.optString("optstring").equals("get_catalog_list")) {
				status = 404;
				reply = "unknown operation " + req.optString("optstring");
			} else {
				reply = new JSONObject().put("result", CourtServer.page(PlatOps.rows(articles, "catalogid", d.optString("catalogid")), d, 10)).toString();
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		CourtServer.send(ex, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** A picture of the name's colour and size 64x48, so that each name gives its own image. */
	private static void picture(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath();
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		CourtServer.send(ex, 200, "image/png", out.toByteArray());
	}
}
