/*
 * Boots the web application once per JVM in embedded Jetty on a free loopback port, backed by an
 * in-memory H2 database. Subclasses get its base URL, Spring bean lookup and a cookie-keeping HTTP
 * client. The static initializer runs when the first subclass loads, so every test class in the
 * run shares one server and one database, and rows written by one test stay visible to later ones.
 * Browser sends each request against base and records the last status code in a public field that
 * tests read after the call.
 */
package com.galtenex.cocoon;

import com.galtenex.cocoon.core.utils.security.SecurityUtils;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the whole program once per test run, as `mvn jetty:run` does (web.xml, Spring, Struts, Quartz),
 * on an in-memory H2 database, and gives tests an HTTP client with its own session.
 */
public abstract class AppTestSupport {

	private static Server server;

	/**
	 * Set only after the server has started; it ends with a slash, so callers pass paths without a
	 * leading one.
	 */
	protected static String base;

	static {
		try {
			// The property is set before start, so anything that reads jdbc.url during startup
			// gets this URL. DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no
			// connection is open, and MODE=Oracle lets Oracle-style SQL run on H2.
			System.setProperty("jdbc.url", "jdbc:h2:mem:cocoon;MODE=Oracle;DB_CLOSE_DELAY=-1");
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			// Port 0 lets the operating system choose a free port; the real port is read back
			// after start.
			connector.setPort(0);
			server.addConnector(connector);
			WebAppContext webapp = new WebAppContext();
			webapp.setContextPath("/");
			// src/test/webapp: pages that only tests use
			webapp.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
			// The web app loads classes from the test classpath first, so tests and the
			// application share one copy of static state such as SpringContextUtils, which bean
			// relies on.
			webapp.setParentLoaderPriority(true);
			// Registers Jasper's initializer so JSP pages compile inside the embedded server.
			webapp.setAttribute("org.eclipse.jetty.containerInitializers",
					Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
			// A startup exception, such as a failing Spring context, is thrown out of server.start
			// instead of leaving the context unavailable.
			webapp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webapp);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
		} catch (Exception e) {
			// After this error the class cannot be initialized again, so every later test class
			// that extends it fails with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected static <B> B bean(String name) {
		// Unchecked cast: the caller's assignment decides B, so a bean of the wrong type fails
		// with ClassCastException at the call site.
		return (B) SpringContextUtils.getBean(name);
	}

	/** A browser: its own cookies, so its own session. */
	public static class Browser {

		/**
		 * Each Browser has its own CookieManager, so the session cookie from its login is sent
		 * only by this instance.
		 */
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

		/**
		 * Status of the most recent response; each request overwrites it.
		 */
		public int status;

		public String get(String path) throws Exception {
			// The x-requested-with header marks the call as Ajax, which the application can answer
			// differently from page, which omits the header.
			return send(HttpRequest.newBuilder(URI.create(base + path)).header("x-requested-with", "XMLHttpRequest").GET().build());
		}

		public String page(String path) throws Exception {
			return send(HttpRequest.newBuilder(URI.create(base + path)).GET().build());
		}

		/** An Ajax POST of name/value pairs. */
		public String post(String path, String... nameValues) throws Exception {
			StringJoiner form = new StringJoiner("&");
			for (int i = 0; i < nameValues.length; i += 2) {
				// Arguments alternate name and value, both UTF-8 form-encoded; an odd count throws
				// ArrayIndexOutOfBoundsException.
				form.add(URLEncoder.encode(nameValues[i], "UTF-8") + "=" + URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			return send(HttpRequest.newBuilder(URI.create(base + path)).header("x-requested-with", "XMLHttpRequest")
					.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build());
		}

		/** Logs in as the login page does; returns LoginAction's JSON reply. */
		public String login(String username, String password) throws Exception {
			// Takes the hex token that login.jsp embeds in its CryptoJS.MD5 call and posts
			// MD5(token + password) in lowercase, computed the same way the page script does.
			String token = find("CryptoJS.MD5\\(\"([0-9a-f]+)\"", page("login.jsp"));
			return post("login.action", "model.username", username, "model.password", password,
					"token", SecurityUtils.encryptMD5(token + password).toLowerCase());
		}

		private String send(HttpRequest request) throws Exception {
			// The body is decoded as UTF-8 whatever charset the response declares.
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			status = response.statusCode();
			return response.body();
		}
	}

	protected static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Returns group 1 of the first match only, or null when nothing matches.
		return m.find() ? m.group(1) : null;
	}
}
