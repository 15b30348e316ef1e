/*
 * Stand-in for the court's web pages (not the real ones): the court's introduction page (intro.html) that the
 * 法院概况 screen loads, served from intro.html beside this file.
 */
package standin;

import java.nio.charset.StandardCharsets;

class CourtInfoOps {

	static void install(CourtServer s) {
		s.hooks.add((ex, body) -> {
			if (!ex.getRequestURI().getPath().equals("/intro.html")) return false;
			byte[] page = CourtServer.read(CourtServer.class.getResourceAsStream("intro.html")).getBytes(StandardCharsets.UTF_8);
			CourtServer.send(ex, 200, "text/html; charset=utf-8", page);
			return true;
		});
	}
}
