/*
 * Drives the generic DAO through the Spring service beans against the test database. It saves
 * rows, then reads them back with like, prefix, between and sort rules attached to the search
 * model, and also runs paged map queries, counts and named updates. Each query text comes from the
 * static SQL store by name, and the conditions the model carries are added to it. The last test
 * scans the main sources for every name asked of the store and prepares each statement on a real
 * connection.
 */
package com.galtenex.cocoon.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.exception.model.ExceptionLog;
import com.galtenex.cocoon.platform.org.model.Org;
import com.galtenex.cocoon.platform.user.model.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.junit.Test;

/** The DAO's condition rules and the static SQL store, through the services as the program calls them. */
public class ModelDaoTest extends AppTestSupport {

	/**
	 * Builds an unsaved Org with only its number, parent number and name set; its id stays empty
	 * until saveOrUpdate fills it.
	 */
	private static Org org(String no, String parentNo, String name) {
		Org org = new Org();
		org.setOrgNo(no);
		org.setParentOrgNo(parentNo);
		org.setOrgName(name);
		return org;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void conditionsSortPagingAndSave() {
		ModelService<Org> service = bean("orgService");
		Org saved = org("00009901", "0000", "DaoTest-A");
		service.saveOrUpdate(saved);
		assertNotNull("the generated id is on the instance passed in", saved.getId());
		service.saveOrUpdate(org("000099010001", "00009901", "DaoTest-B"));
		service.saveOrUpdate(org("00009902", "0000", "DaoTest-C"));

		// like on the name, rlike (prefix) on the parent number, sort descending
		Org search = new Org();
		search.setOrgName("DaoTest");
		// The prefix rule on "0000" also matches B, whose parent "00009901" starts with it, so all
		// three rows qualify.
		search.setParentOrgNo("0000");
		search.addCustomerQueryCondition("org.orgName", "like").addCustomerQueryCondition("org.parentOrgNo", "rlike")
				.addSortField("org.orgNo", "desc");
		List<Org> found = service.findByCondition(service.getStaticSql("SQL_FIND_ORG_BY_CONDITION_SIMPLE"), search);
		assertEquals(3, found.size());
		// Descending string order on orgNo gives "00009902" (C), then "000099010001" (B), then
		// "00009901" (A).
		assertEquals("DaoTest-C", found.get(0).getOrgName());

		// a paged map query (0-based page) and its count; map keys are field names
		Long total = service.getCountByCondition(service.getStaticSql("SQL_GET_ORG_COUNT_BY_CONDITION"), search);
		// Page 1 with size 2 starts at the third row. The count is 3, so one row remains, and
		// under the same descending sort that row is A.
		List<Map<String, Object>> page = service.findByConditionToMapPaging(service.getStaticSql("SQL_FIND_ORG_BY_CONDITION"), search, 1, 2);
		assertEquals(Long.valueOf(3), total);
		assertEquals(1, page.size());
		assertEquals("DaoTest-A", page.get(0).get("orgName"));

		// an unknown operator and a sort key that is not a plain column are refused
		search.addCustomerQueryCondition("org.orgName", "regexp");
		// The search still holds its earlier conditions, which worked in the first query, so the
		// extra operator alone makes this call fail.
		assertFails(() -> service.findByCondition(service.getStaticSql("SQL_FIND_ORG_BY_CONDITION"), search));
		Org badSort = new Org();
		badSort.addSortField("org.orgNo; drop table CO_ORG", "asc");
		assertFails(() -> service.findByCondition(service.getStaticSql("SQL_FIND_ORG_BY_CONDITION"), badSort));
		// An unknown name makes getStaticSql itself throw, before any query runs.
		assertFails(() -> service.getStaticSql("SQL_NO_SUCH_NAME"));
	}

	@Test
	public void betweenTakesBothValuesOfARepeatedKeyInOrder() {
		ModelService<ExceptionLog> service = bean("exceptionLogService");
		for (String time : new String[] { "2020-01-01 10:00:00", "2020-01-02 10:00:00", "2020-01-03 10:00:00" }) {
			ExceptionLog log = new ExceptionLog();
			log.setHappenTime(time);
			log.setUsername("dao-between");
			service.saveOrUpdate(log);
		}
		ExceptionLog search = new ExceptionLog();
		search.setUsername("dao-between");
		// The same key added twice keeps both values. Between takes the first as the low end and
		// the second as the high end, so the range matches the second and third logs but not the
		// first, giving 2.
		search.addExtendAttribute("excplog.happenTime", "2020-01-02 00:00:00");
		search.addExtendAttribute("excplog.happenTime", "2020-01-03 23:59:59");
		search.addCustomerQueryCondition("excplog.happenTime", "between");
		List<ExceptionLog> found = service.findByCondition(service.getStaticSql("SQL_FIND_EXCEPTIONLOG_BY_CONDITION"), search);
		assertEquals(2, found.size());
	}

	@Test
	public void extraColumnsBecomeExtendAttributesAndNamedUpdatesRun() throws Exception {
		ModelService<User> service = bean("userService");
		User user = new User();
		user.setUsername("admin");
		// Columns the query returns that User has no property for, such as usrOrgNo and usrRoles,
		// are kept as extend attributes under those names.
		User admin = service.findSingleByCondition(service.getStaticSql("SQL_FIND_USER_BY_CONDITION"), user);
		assertEquals("0000", admin.getExtendAttribute("usrOrgNo"));
		assertNotNull(admin.getExtendAttribute("usrRoles"));

		User other = new User();
		other.setUsername("dao-update");
		other.setPassword("x");
		service.saveOrUpdate(other);
		// The parameters bind in order, 3 then the username. The call returns the number of rows
		// changed, which is one for this fresh user.
		assertEquals(1, service.executeSQLQueryForUpdate(service.getStaticSql("SQL_UPDATE_USER_LOGINFAILTIMES_BY_USERNAME"), new Object[] { 3, "dao-update" }));
		assertEquals(Integer.valueOf(3), service.findSingleByCondition(service.getStaticSql("SQL_FIND_USER_BY_CONDITION"), other).getLoginFailTimes());
	}

	/** Every static SQL name the code asks for exists in the store and parses on the database. */
	@Test
	public void everyStaticSqlNameExistsAndParses() throws Exception {
		TreeSet<String> names = new TreeSet<String>();
		// Only literal names passed straight to getStaticSql are found; a name built from a
		// variable is missed unless the ExtJSActionSupport rule below covers it.
		Pattern literal = Pattern.compile("getStaticSql\\(\\s*\"([A-Z_]+)\"");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Files.walk resolves the path against the working directory, so the test has to run
			// from the project root. The try block closes the stream.
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				String text = new String(Files.readAllBytes(file), "UTF-8");
				Matcher m = literal.matcher(text);
				while (m.find()) names.add(m.group(1));
				// ExtJSActionSupport builds SQL_FIND_<MODEL>_BY_CONDITION and SQL_GET_<MODEL>_COUNT_BY_CONDITION
				Matcher ext = Pattern.compile("extends ExtJSActionSupport<(\\w+)>").matcher(text);
				if (ext.find()) {
					// For a class extending ExtJSActionSupport<Org>, this adds
					// SQL_FIND_ORG_BY_CONDITION and SQL_GET_ORG_COUNT_BY_CONDITION, the same names
					// the first test uses.
					names.add("SQL_FIND_" + ext.group(1).toUpperCase() + "_BY_CONDITION");
					names.add("SQL_GET_" + ext.group(1).toUpperCase() + "_COUNT_BY_CONDITION");
				}
			}
		}
		// A wrong path or pattern would leave the set nearly empty, and the loop below would then
		// pass without checking anything; this floor stops that.
		assertTrue(names.size() > 90);
		ModelService<?> service = bean("modelService");
		try (Connection c = ((DataSource) bean("dataSource")).getConnection()) {
			for (String name : names) {
				// Preparing a statement makes the database parse it without running it; an unknown
				// name throws from getStaticSql first.
				c.prepareStatement(service.getStaticSql(name)).close();
			}
		}
	}

	/**
	 * Passes when the call throws any RuntimeException and fails with an AssertionError when the
	 * call returns normally.
	 */
	private static void assertFails(Runnable call) {
		try {
			call.run();
		} catch (RuntimeException expected) {
			return;
		}
		throw new AssertionError("expected a failure");
	}
}
