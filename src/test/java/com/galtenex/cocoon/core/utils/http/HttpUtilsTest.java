/*
 * Exercises HttpUtils against a JDK HttpServer that this class starts on a free loopback port; its
 * /echo context writes back the method, raw query and body it received. Each call's return code
 * and body are compared with what the echo should produce. The cases cover GET and POST with
 * string and byte bodies, file upload and download, a path with no handler, an empty host and a
 * missing upload file. The server is stopped once all tests of the class have run.
 */
package com.galtenex.cocoon.core.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpUtilsTest extends AppTestSupport {

	private static HttpServer server;

	private static String port;

	/** /echo answers "<method> <query> <body>"; other paths answer 404. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 picks a free port; a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /echo has a context, so any other path gets the server's built-in 404.
		server.createContext("/echo", exchange -> {
			// getRawQuery keeps the percent-encoding, so the echo shows exactly how HttpUtils
			// encoded the parameters; a request with no query yields the text null.
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			// The length is counted in UTF-8 bytes, not String characters, so non-ASCII echoes are
			// not cut short.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		port = String.valueOf(server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndPostWithStringAndBytesBodies() {
		// A non-ASCII value checks that parameters are UTF-8 percent-encoded: 张三 becomes
		// %E5%BC%A0%E4%B8%89.
		Map<String, String> params = Collections.singletonMap("a", "张三");
		HttpRspObjectString string = HttpUtils.doGetWithResponseBodyAsString("127.0.0.1", port, "/echo", null, params);
		assertEquals("0000", string.getReturnCode());
		// The trailing space comes before an empty body, since a GET sends none.
		assertEquals("GET a=%E5%BC%A0%E4%B8%89 ", string.getResponseBody());
		HttpRspObjectByte bytes = HttpUtils.doGetWithResponseBody("127.0.0.1", port, "/echo", null, null);
		assertEquals("0001", bytes.getReturnCode());
		assertEquals("GET null ", new String(bytes.getResponseBody(), StandardCharsets.UTF_8));

		string = HttpUtils.doPostWithResponseBodyAsString("127.0.0.1", port, "/echo", null, params);
		assertEquals("0000", string.getReturnCode());
		// On POST the parameters travel as the form body, so the query part reads null.
		assertEquals("POST null a=%E5%BC%A0%E4%B8%89", string.getResponseBody());
		bytes = HttpUtils.doPostWithResponseBody("127.0.0.1", port, "/echo", null, null);
		assertEquals("0000", bytes.getReturnCode());
		assertEquals("POST null ", new String(bytes.getResponseBody(), StandardCharsets.UTF_8));

		// /missing is answered 404, which both the string and the byte helpers report as 1002; an
		// empty host gives 1001.
		assertEquals("1002", HttpUtils.doGetWithResponseBodyAsString("127.0.0.1", port, "/missing", null, null).getReturnCode());
		assertEquals("1002", HttpUtils.doPostWithResponseBody("127.0.0.1", port, "/missing", null, params).getReturnCode());
		assertEquals("1001", HttpUtils.doGetWithResponseBody("", port, "/echo", null, null).getReturnCode());
	}

	@Test
	public void uploadAndDownloadFiles() throws Exception {
		Path dir = Files.createTempDirectory("http");
		Path upload = Files.write(dir.resolve("up.txt"), "file content".getBytes(StandardCharsets.UTF_8));
		HttpRspObjectString rsp = HttpUtils.doPostFileWithResponseAsString("127.0.0.1", port, "/echo", null,
				Collections.singletonMap("b", "张三"), upload.toString());
		assertEquals("0000", rsp.getReturnCode());
		// The echoed multipart body shows a file part named upload with the original file name and
		// content, plus the form field b.
		assertTrue(rsp.getResponseBody(), rsp.getResponseBody().contains("name=\"upload\"; filename=\"up.txt\"")
				&& rsp.getResponseBody().contains("file content") && rsp.getResponseBody().contains("name=\"b\"") && rsp.getResponseBody().contains("张三"));
		// A path to a file that does not exist gives 1003.
		assertEquals("1003", HttpUtils.doPostFileWithResponseAsString("127.0.0.1", port, "/echo", null, null,
				dir.resolve("none.txt").toString()).getReturnCode());

		// a folder not there yet is made; the query is encoded
		Path download = dir.resolve("sub/down.txt");
		// The value is encoded with space as +, & as %26 and = as %3D, so it cannot split into
		// extra pairs.
		rsp = HttpUtils.doGetFileWithResponseAsString("127.0.0.1", port, "/echo", null, Collections.singletonMap("c", "3 &=张"), download.toString());
		assertEquals("0000", rsp.getReturnCode());
		// The downloaded file holds the echo response, so its content is the request line as the
		// server saw it.
		assertEquals("GET c=3+%26%3D%E5%BC%A0 ", new String(Files.readAllBytes(download), StandardCharsets.UTF_8));
		// A 404 on download is reported as 1002, the same as for the other calls.
		assertEquals("1002", HttpUtils.doGetFileWithResponseAsString("127.0.0.1", port, "/missing", null, null, download.toString()).getReturnCode());
	}
}
