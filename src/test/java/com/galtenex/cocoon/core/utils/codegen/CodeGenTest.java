/*
 * Runs CodeGen on the LoginIp model and checks three of its outputs. The SQL script is executed on
 * a separate in-memory H2 database, where its find and count statements are run. The generated
 * action class is compiled against the test classpath. The generated page script is checked for
 * its action name and a startIP field entry.
 */
package com.galtenex.cocoon.core.utils.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;
import com.galtenex.cocoon.platform.security.model.LoginIp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class CodeGenTest extends AppTestSupport {

	@Test
	public void loginIpCodeRunsOnH2AndCompiles() throws Exception {
		Path dir = Files.createTempDirectory("codegen");
		new CodeGen(LoginIp.class, dir.toString(), "oracle").process();

		String sql = new String(Files.readAllBytes(dir.resolve("loginIp.sql")), StandardCharsets.UTF_8);
		// A separate database name keeps the generated table out of the application's cocoon
		// database; without DB_CLOSE_DELAY this database is dropped when the connection closes.
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:codegen;MODE=Oracle")) {
			ScriptUtils.executeSqlScript(c, new ByteArrayResource(sql.getBytes(StandardCharsets.UTF_8)));
			c.createStatement().execute("insert into CO_LOGIN_IP (id, startIP, endIP, ruleType, enableState) values ('1', '192.168.1.4', '192.168.1.9', '1', '1')");
			// the static SQLs end inside WHERE, so the DAO's conditions append to them
			String find = find("(select loginip\\.\\*[^\\]]*)\\]\\]", sql);
			// Each pattern captures from its select keyword up to the first ]]. The [^\]] class
			// stops the match there, so one statement cannot swallow the next.
			String count = find("(select count\\(1\\)[^\\]]*)\\]\\]", sql);
			// Filtering on the inserted row's startIP makes exactly that row match, and its endIP
			// is then read back by column name.
			PreparedStatement ps = c.prepareStatement(find + " and loginip.startIP = ?");
			ps.setString(1, "192.168.1.4");
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("192.168.1.9", rs.getString("endIP"));
			rs = c.createStatement().executeQuery(count);
			rs.next();
			// The table holds only the one inserted row, so the generated count statement must
			// return 1.
			assertEquals(1, rs.getInt(1));
		}

		// run returns 0 on success; with -d the class file lands under dir in its package folders,
		// which the next assertion checks.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
				"-cp", System.getProperty("java.class.path"), dir.resolve("LoginIpAction.java").toString());
		assertEquals(0, rc);
		assertTrue(Files.exists(dir.resolve("com/galtenex/cocoon/platform/security/action/LoginIpAction.class")));
		String js = new String(Files.readAllBytes(dir.resolve("loginIpManage.js")), StandardCharsets.UTF_8);
		// The script must name the login-ip action and contain the startIP field entry with its
		// label.
		assertTrue(js, js.contains("action : \"login-ip\"") && js.contains("{name : \"startIP\", label : \"起始IP\"}"));
	}
}
