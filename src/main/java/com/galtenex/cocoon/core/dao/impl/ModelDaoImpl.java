/*
 * Hibernate-backed data access for Model entities, all through the current Session. Saves, updates
 * and deletes flush at once and wrap HibernateException in RecordUpdateException. HQL and native
 * SQL queries bind positional parameters, stored procedures run over the session's JDBC
 * connection, and native rows can be turned into Maps or beans. The condition queries take a
 * static SQL that ends with a WHERE clause, then append one predicate per non-empty field and
 * extend attribute of a probe model, the data access expression, and ORDER BY. Static SQL is read
 * once from static-sql.xml on the classpath into a map that all instances share.
 */
package com.galtenex.cocoon.core.dao.impl;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.dao.ModelDao;
import com.galtenex.cocoon.core.exception.RecordUpdateException;
import com.galtenex.cocoon.platform.util.PrivilegeUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * ModelDao的Hibernate实现: 原生SQL, 参数按位置绑定; 静态SQL保存在类路径的static-sql.xml中
 * </p>
 */
@Repository("modelDao")
public class ModelDaoImpl<T extends Model> implements ModelDao<T> {

	private static final String STATIC_SQL_FILE = "static-sql.xml";

	/**
	 * Sort keys may hold only letters, digits, underscores and dots, such as "u.name".
	 * conditionSql rejects any other key before it reaches ORDER BY.
	 */
	private static final Pattern SORT_KEY = Pattern.compile("[A-Za-z0-9_.]+");

	/**
	 * Matches each SQL identifier in turn; aliasOf scans with it to recover the case an alias was
	 * written in.
	 */
	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	/**
	 * Stays null until the first successful load. It is assigned only after the whole file has
	 * parsed, so a failed load leaves it null and the next call tries again.
	 */
	private static Map<String, String> staticSqls;

	@Resource(name = "sessionFactory")
	private SessionFactory sessionFactory;

	/**
	 * Every method here gets the context-bound Session from this call rather than opening its own.
	 */
	public Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * An unknown name throws IllegalArgumentException instead of returning null.
	 */
	public String getStaticSql(String sqlName) {
		String sql = loadStaticSqls().get(sqlName);
		if (sql == null) {
			throw new IllegalArgumentException("静态SQL不存在: " + sqlName);
		}
		return sql;
	}

	/**
	 * Synchronized on the class, so concurrent first calls parse the file only once.
	 */
	private static synchronized Map<String, String> loadStaticSqls() {
		if (staticSqls == null) {
			Map<String, String> sqls = new HashMap<String, String>();
			try (InputStream in = ModelDaoImpl.class.getClassLoader().getResourceAsStream(STATIC_SQL_FILE)) {
				SAXBuilder builder = new SAXBuilder();
				Document doc = builder.build(in);
				// Each <sql> child of the root maps its name attribute to its trimmed text; a
				// repeated name keeps the later one.
				for (Element sql : doc.getRootElement().getChildren("sql")) {
					sqls.put(sql.getAttributeValue("name"), sql.getTextTrim());
				}
			} catch (Exception e) {
				// Any failure to read or parse is rethrown as IllegalStateException.
				throw new IllegalStateException("静态SQL文件加载失败: " + STATIC_SQL_FILE, e);
			}
			staticSqls = sqls;
		}
		return staticSqls;
	}

	// ------------------------------------------------------------------ 删除与更新

	public void deleteById(Class<T> objClass, Object id) throws RecordUpdateException {
		try {
			// An id with no matching row is ignored. The id must be Serializable or the cast
			// fails.
			Object obj = getCurrentSession().get(objClass, (Serializable) id);
			if (obj != null) {
				getCurrentSession().delete(obj);
				// Flushing issues the DELETE now, so database errors surface inside this try and
				// become RecordUpdateException.
				getCurrentSession().flush();
			}
		} catch (HibernateException e) {
			throw new RecordUpdateException("删除记录失败", e);
		}
	}

	public void deleteObject(Object obj) throws RecordUpdateException {
		try {
			getCurrentSession().delete(obj);
			getCurrentSession().flush();
		} catch (HibernateException e) {
			throw new RecordUpdateException("删除记录失败", e);
		}
	}

	public void deleteObjectByHQLQuery(String hql, Object[] params) throws RecordUpdateException {
		// Runs as a bulk HQL statement; the affected-row count is discarded.
		executeHQLQueryForUpdate(hql, params);
	}

	public void deleteObjectBySQLQuery(String sql, Object[] params) throws RecordUpdateException {
		executeSQLQueryForUpdate(sql, params);
	}

	public int executeHQLQueryForUpdate(String hql, Object[] params) throws RecordUpdateException {
		try {
			// Parameters bind to positions 1 to n in array order.
			return bind(getCurrentSession().createQuery(hql), params).executeUpdate();
		} catch (HibernateException e) {
			throw new RecordUpdateException("更新记录失败", e);
		}
	}

	public int executeSQLQueryForUpdate(String sql, Object[] params) throws RecordUpdateException {
		try {
			return bind(getCurrentSession().createNativeQuery(sql), params).executeUpdate();
		} catch (HibernateException e) {
			throw new RecordUpdateException("更新记录失败", e);
		}
	}

	public T saveOrUpdate(T obj) throws RecordUpdateException {
		try {
			// saveOrUpdate, not merge: the generated id is set on the instance passed in
			getCurrentSession().saveOrUpdate(obj);
			// Flushing runs the INSERT or UPDATE now, so its failure is wrapped here.
			getCurrentSession().flush();
			return obj;
		} catch (HibernateException e) {
			throw new RecordUpdateException("保存记录失败", e);
		}
	}

	/**
	 * Each object is saved and flushed in turn. A failure stops the loop after earlier objects
	 * have already been flushed. A null list is returned as null.
	 */
	public List<T> saveOrUpdateBatch(List<T> objs) throws RecordUpdateException {
		if (objs != null) {
			for (T obj : objs) {
				saveOrUpdate(obj);
			}
		}
		return objs;
	}

	// ------------------------------------------------------------------ HQL

	@SuppressWarnings("unchecked")
	public List<?> executeHQLQueryForList(String hql, Object[] params) {
		return bind(getCurrentSession().createQuery(hql), params).list();
	}

	@SuppressWarnings("unchecked")
	public List<T> findObject(Class<T> objClass) {
		// The HQL entity name is the fully qualified class name, and no filter is applied.
		return getCurrentSession().createQuery("from " + objClass.getName()).list();
	}

	public List<T> findObjectByHQLQuery(String hql, Object[] params) {
		return findObjectByHQLQueryPaging(hql, params, null, null);
	}

	@SuppressWarnings("unchecked")
	public List<T> findObjectPaging(Class<T> objClass, Integer pageIndex, Integer pageSize) {
		return page(getCurrentSession().createQuery("from " + objClass.getName()), pageIndex, pageSize).list();
	}

	@SuppressWarnings("unchecked")
	public List<T> findObjectByHQLQueryPaging(String hql, Object[] params, Integer pageIndex, Integer pageSize) {
		return page(bind(getCurrentSession().createQuery(hql), params), pageIndex, pageSize).list();
	}

	public T findSingleObjectByHQLQuery(String hql, Object[] params) {
		// Fetches at most one row (page 0, size 1) and returns null when there is none.
		return first(findObjectByHQLQueryPaging(hql, params, 0, 1));
	}

	public Long getCountByHQLQuery(String hql, Object[] params) {
		// The first value of the first row is read as a Number; no rows gives 0.
		return toLong(first(executeHQLQueryForList(hql, params)));
	}

	// ------------------------------------------------------------------ 原生SQL

	public List<?> executeSQLQueryForList(String sql, Object[] params, Class<?>[] entities) {
		return findObjectBySQLQuery(sql, params, entities);
	}

	public List<?> findObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities) {
		return findObjectBySQLQueryPaging(sql, params, entities, null, null);
	}

	@SuppressWarnings("rawtypes")
	public List<?> findObjectBySQLQueryPaging(String sql, Object[] params, Class<?>[] entities, Integer pageIndex, Integer pageSize) {
		NativeQuery query = bind(getCurrentSession().createNativeQuery(sql), params);
		// Each listed class is registered as an entity result, so rows come back as entities, or
		// as Object[] of them when several classes are given.
		if (entities != null) {
			for (Class<?> entity : entities) {
				query.addEntity(entity);
			}
		}
		List<?> list = page(query, pageIndex, pageSize).list();
		// With entities the list is returned as Hibernate produced it, without CLOB conversion.
		if (entities != null) {
			return list;
		}
		// 无实体类时返回标量: 一列为值本身, 多列为Object[]
		List<Object> values = new ArrayList<Object>();
		for (Object row : list) {
			// Multi-column rows are changed in place, each CLOB column replaced by its string.
			if (row instanceof Object[]) {
				Object[] cols = (Object[]) row;
				for (int i = 0; i < cols.length; i++) {
					cols[i] = plain(cols[i]);
				}
				values.add(cols);
			} else {
				values.add(plain(row));
			}
		}
		return values;
	}

	public T findSingleObject(Class<T> objClass, Object id) {
		// Returns null when no row has this id.
		return getCurrentSession().get(objClass, (Serializable) id);
	}

	public Object findSingleObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities) {
		return first(findObjectBySQLQueryPaging(sql, params, entities, 0, 1));
	}

	public Long getCountBySQLQuery(String sql, Object[] params) {
		// The prefix check ignores case after trimming. Other SQL is wrapped: "select id from t
		// where a = ?" becomes "select count(1) from (select id from t where a = ?) c", and params
		// keep their positions.
		String countSql = sql.trim().toLowerCase().startsWith("select count(") ? sql : "select count(1) from (" + sql + ") c";
		return toLong(findSingleObjectBySQLQuery(countSql, params, null));
	}

	public List<Map<String, Object>> findObjectBySQLQueryToMap(String sql, Object[] params) {
		return findObjectBySQLQueryToMapPaging(sql, params, null, null);
	}

	public List<Map<String, Object>> findObjectBySQLQueryToMapPaging(String sql, Object[] params, Integer pageIndex, Integer pageSize) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// An empty field map makes toMap key every column by its alias as written in the SQL.
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Map<String, Object> row : queryRows(sql, params, pageIndex, pageSize)) {
			rows.add(toMap(row, fields, sql));
		}
		return rows;
	}

	public Map<String, Object> findSingleObjectBySQLQueryToMap(String sql, Object[] params) {
		return first(findObjectBySQLQueryToMapPaging(sql, params, 0, 1));
	}

	public <E> List<E> findObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass) {
		return findObjectBySQLQueryToBeanPaging(sql, params, beanClass, null, null);
	}

	public <E> List<E> findObjectBySQLQueryToBeanPaging(String sql, Object[] params, Class<E> beanClass, Integer pageIndex, Integer pageSize) {
		List<E> beans = new ArrayList<E>();
		// The field lookup is built once and reused for every row.
		Map<String, Field> fields = fieldsByName(beanClass);
		for (Map<String, Object> row : queryRows(sql, params, pageIndex, pageSize)) {
			beans.add(toBean(row, beanClass, fields, sql));
		}
		return beans;
	}

	public <E> E findSingleObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass) {
		return first(findObjectBySQLQueryToBeanPaging(sql, params, beanClass, 0, 1));
	}

	// ------------------------------------------------------------------ 存储过程

	public Object executeProcedureForObject(final String procedure, final Object[] params, final Integer outputParamIndex, final Integer ouputParamType) throws RecordUpdateException {
		try {
			// Runs on the session's JDBC connection. The out parameter's slot is skipped while the
			// inputs are bound.
			return getCurrentSession().doReturningWork(connection -> {
				try (CallableStatement call = connection.prepareCall(procedure)) {
					int index = 1;
					if (params != null) {
						for (Object param : params) {
							// With outputParamIndex 2 and params [a, b], a binds to 1, slot 2 is
							// skipped and b binds to 3. outputParamIndex must be non-null because
							// it is unboxed here.
							if (index == outputParamIndex) index++;
							call.setObject(index++, param);
						}
					}
					// Registered after the inputs; ouputParamType is a java.sql.Types code.
					call.registerOutParameter(outputParamIndex, ouputParamType);
					call.execute();
					// A CLOB result is read into a String before the statement closes.
					return plain(call.getObject(outputParamIndex));
				}
			});
		} catch (HibernateException e) {
			throw new RecordUpdateException("存储过程执行失败", e);
		}
	}

	/**
	 * Binds inputs only, to positions 1 to n, and the procedure must return a result set for
	 * executeQuery. Each row becomes an Object[] with CLOBs read as strings. Unlike
	 * executeProcedureForObject, failures are not wrapped in RecordUpdateException.
	 */
	public List<?> executeProcedureForList(final String procedure, final Object[] params) {
		return getCurrentSession().doReturningWork(connection -> {
			List<Object[]> rows = new ArrayList<Object[]>();
			try (CallableStatement call = connection.prepareCall(procedure)) {
				for (int i = 0; params != null && i < params.length; i++) {
					call.setObject(i + 1, params[i]);
				}
				try (ResultSet rs = call.executeQuery()) {
					int count = rs.getMetaData().getColumnCount();
					while (rs.next()) {
						Object[] row = new Object[count];
						for (int i = 0; i < count; i++) {
							row[i] = plain(rs.getObject(i + 1));
						}
						rows.add(row);
					}
				}
			}
			return rows;
		});
	}

	// ------------------------------------------------------------------ 条件查询

	@SuppressWarnings("unchecked")
	public List<T> findByCondition(String sql, T obj) {
		// The probe's runtime class is the bean class, so rows fill new instances of it.
		return findByConditionToBeanPaging(sql, obj, (Class<T>) obj.getClass(), null, null);
	}

	@SuppressWarnings("unchecked")
	public List<T> findByConditionPaging(String sql, T obj, Integer pageIndex, Integer pageSize) {
		return findByConditionToBeanPaging(sql, obj, (Class<T>) obj.getClass(), pageIndex, pageSize);
	}

	public List<Map<String, Object>> findByConditionToMap(String sql, T obj) {
		return findByConditionToMapPaging(sql, obj, null, null);
	}

	public List<Map<String, Object>> findByConditionToMapPaging(String sql, T obj, Integer pageIndex, Integer pageSize) {
		List<Object> params = new ArrayList<Object>();
		// Conditions and ORDER BY are appended, and params collects the values in the order of
		// their ? marks.
		String conditionSql = conditionSql(sql, obj, params, true);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Columns whose name matches a probe field, ignoring case, are keyed by the field name;
		// other columns are keyed by their alias in the original sql.
		Map<String, Field> fields = fieldsByName(obj.getClass());
		for (Map<String, Object> row : queryRows(conditionSql, params.toArray(), pageIndex, pageSize)) {
			rows.add(toMap(row, fields, sql));
		}
		return rows;
	}

	public <E> List<E> findByConditionToBean(String sql, T obj, Class<E> beanClass) {
		return findByConditionToBeanPaging(sql, obj, beanClass, null, null);
	}

	public <E> List<E> findByConditionToBeanPaging(String sql, T obj, Class<E> beanClass, Integer pageIndex, Integer pageSize) {
		List<Object> params = new ArrayList<Object>();
		String conditionSql = conditionSql(sql, obj, params, true);
		List<E> beans = new ArrayList<E>();
		Map<String, Field> fields = fieldsByName(beanClass);
		for (Map<String, Object> row : queryRows(conditionSql, params.toArray(), pageIndex, pageSize)) {
			beans.add(toBean(row, beanClass, fields, sql));
		}
		return beans;
	}

	public T findSingleByCondition(String sql, T obj) {
		return first(findByConditionPaging(sql, obj, 0, 1));
	}

	public Map<String, Object> findSingleByConditionToMap(String sql, T obj) {
		return first(findByConditionToMapPaging(sql, obj, 0, 1));
	}

	public <E> E findSingleByConditionToBean(String sql, T obj, Class<E> beanClass) {
		return first(findByConditionToBeanPaging(sql, obj, beanClass, 0, 1));
	}

	public Long getCountByCondition(String sql, T obj) {
		List<Object> params = new ArrayList<Object>();
		// The condition SQL runs as is, without getCountBySQLQuery's count wrapper and without
		// ORDER BY. The static SQL must therefore select the count in its first column.
		return toLong(findSingleObjectBySQLQuery(conditionSql(sql, obj, params, false), params.toArray(), null));
	}

	/**
	 * 在静态SQL(以WHERE子句结尾)后追加模型的查询条件、数据权限表达式和排序
	 */
	private String conditionSql(String sql, Model obj, List<Object> params, boolean withOrder) {
		StringBuilder sb = new StringBuilder(sql);
		// A key with no operator here is compared with "=".
		Map<String, String> operators = obj.getCustomerQueryConditions();
		// 非空的模型属性: 标识.属性
		for (Field field : persistentFields(obj.getClass())) {
			// Fields run from the class up through Model, subclass first, so Model's audit fields
			// and state also filter when they are set.
			Object value = readField(field, obj);
			// Null values and blank strings are skipped, but 0 and false are kept as conditions.
			if (value == null || (value instanceof String && StringUtils.isBlank((String) value))) {
				continue;
			}
			String key = obj.getModelIdentity() + "." + field.getName();
			// With identity "u", value "Tom" and operator like on "u.name", this appends " and
			// u.name like ?" and binds "%Tom%".
			appendCondition(sb, key, operators.get(key), new Object[] { value }, params);
		}
		// 扩展属性: 任意的SQL表达式
		for (Map.Entry<String, Object> entry : obj.getExtendAttributes().entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			// The key goes into the SQL verbatim, so it can be any expression. An array value
			// gives one predicate per element, or the two bounds of a between.
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
			appendCondition(sb, entry.getKey(), operators.get(entry.getKey()), values, params);
		}
		// 数据权限
		String expression = PrivilegeUtils.getDataAccessControlExpression();
		// Appended in parentheses only when it is not blank, so any OR terms in it stay inside
		// this conjunct.
		if (StringUtils.isNotBlank(expression)) {
			sb.append(" and (").append(expression).append(")");
		}
		// Count queries pass withOrder false, so they never get ORDER BY.
		if (withOrder && !obj.getSortFieldMap().isEmpty()) {
			String sep = " order by ";
			for (Map.Entry<String, String> sort : obj.getSortFieldMap().entrySet()) {
				String direction = sort.getValue() == null ? "" : sort.getValue().trim().toLowerCase();
				// Direction is trimmed and lower-cased and must be empty, asc or desc. "u.name"
				// with " DESC" gives " order by u.name desc", and each further field adds ", "
				// before it.
				if (!SORT_KEY.matcher(sort.getKey()).matches() || !(direction.isEmpty() || "asc".equals(direction) || "desc".equals(direction))) {
					throw new IllegalArgumentException("排序字段错误: " + sort.getKey() + " " + sort.getValue());
				}
				sb.append(sep).append(sort.getKey()).append(direction.isEmpty() ? "" : " " + direction);
				sep = ", ";
			}
		}
		return sb.toString();
	}

	private void appendCondition(StringBuilder sb, String key, String operator, Object[] values, List<Object> params) {
		// The operator is trimmed and lower-cased, and null means "=". An operator outside the
		// supported set throws IllegalArgumentException.
		String op = operator == null ? "=" : operator.trim().toLowerCase();
		// between takes the first two values and binds null as the upper bound when only one is
		// given; further values are ignored.
		if ("between".equals(op)) {
			sb.append(" and ").append(key).append(" between ? and ?");
			params.add(values[0]);
			params.add(values.length > 1 ? values[1] : null);
			return;
		}
		// Other operators emit one ANDed predicate per value: ">=" with [1, 5] gives " and k >= ?
		// and k >= ?".
		for (Object value : values) {
			if ("like".equals(op)) {
				sb.append(" and ").append(key).append(" like ?");
				// like matches anywhere, so "Tom" binds "%Tom%"; rlike binds "Tom%", a prefix
				// match.
				params.add("%" + value + "%");
			} else if ("rlike".equals(op)) {
				sb.append(" and ").append(key).append(" like ?");
				params.add(value + "%");
			} else if ("=".equals(op) || "<>".equals(op) || ">=".equals(op) || "<=".equals(op) || ">".equals(op) || "<".equals(op)) {
				sb.append(" and ").append(key).append(" ").append(op).append(" ?");
				params.add(value);
			} else {
				throw new IllegalArgumentException("不支持的查询操作符: " + operator);
			}
		}
	}

	// ------------------------------------------------------------------ 结果转换

	public List<?> makeResultListToModelList(List<?> list, String sql) {
		List<Object> models = new ArrayList<Object>();
		for (Object obj : list) {
			models.add(makeResultToModel(obj, sql));
		}
		return models;
	}

	/**
	 * 按SQL中FROM后的表名找到实体类, 将Map结果行填入该实体
	 */
	@SuppressWarnings("unchecked")
	public Object makeResultToModel(Object obj, String sql) {
		// Only Map rows are converted; entities and scalars pass through.
		if (!(obj instanceof Map)) {
			return obj;
		}
		// Takes the first word after the first FROM, ignoring case, so "select * from CO_USER u"
		// gives CO_USER.
		Matcher m = Pattern.compile("(?i)\\bfrom\\s+([A-Za-z0-9_]+)").matcher(sql);
		if (m.find()) {
			// Entity classes without @Table never match, and with no match the Map is returned
			// unchanged.
			for (javax.persistence.metamodel.EntityType<?> entity : sessionFactory.getMetamodel().getEntities()) {
				Table table = entity.getJavaType().getAnnotation(Table.class);
				if (table != null && table.name().equalsIgnoreCase(m.group(1))) {
					return toBean((Map<String, Object>) obj, entity.getJavaType(), fieldsByName(entity.getJavaType()), sql);
				}
			}
		}
		return obj;
	}

	public List<Map<String, Object>> resultListWithExtendAttributeToMap(List<?> list) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object obj : list) {
			// Persistent fields come first, then a Model's extend attributes, which overwrite any
			// key of the same name.
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (Field field : persistentFields(obj.getClass())) {
				row.put(field.getName(), readField(field, obj));
			}
			if (obj instanceof Model) {
				row.putAll(((Model) obj).getExtendAttributes());
			}
			rows.add(row);
		}
		return rows;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Map<String, Object>> queryRows(String sql, Object[] params, Integer pageIndex, Integer pageSize) {
		NativeQuery query = bind(getCurrentSession().createNativeQuery(sql), params);
		// Each row becomes a Map from the column label, as the driver returns it, to its value.
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return page(query, pageIndex, pageSize).list();
	}

	/**
	 * 结果行转Map: 与模型属性同名(不分大小写)的列以属性名为键, 其余列以SQL中书写的别名为键
	 */
	private Map<String, Object> toMap(Map<String, Object> row, Map<String, Field> fields, String sql) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> col : row.entrySet()) {
			// fields is keyed by upper-cased names, so the label matches a field whose name
			// differs only in case.
			Field field = fields.get(col.getKey().toUpperCase());
			map.put(field != null ? field.getName() : aliasOf(col.getKey(), sql), plain(col.getValue()));
		}
		return map;
	}

	/**
	 * 结果行转对象: 同名列填入属性, 其余列作为模型的扩展属性
	 */
	private <E> E toBean(Map<String, Object> row, Class<E> beanClass, Map<String, Field> fields, String sql) {
		try {
			// Needs a no-argument constructor; reflection failures become IllegalStateException.
			E bean = beanClass.getDeclaredConstructor().newInstance();
			for (Map.Entry<String, Object> col : row.entrySet()) {
				Field field = fields.get(col.getKey().toUpperCase());
				if (field != null) {
					// Values are converted to the field type. Columns without a field are dropped
					// unless the bean is a Model, where they become extend attributes under their
					// SQL alias.
					field.set(bean, convert(col.getValue(), field.getType()));
				} else if (bean instanceof Model) {
					((Model) bean).addExtendAttribute(aliasOf(col.getKey(), sql), plain(col.getValue()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("无法创建对象: " + beanClass.getName(), e);
		}
	}

	private Map<String, Field> fieldsByName(Class<?> cls) {
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Field field : persistentFields(cls)) {
			// Names are upper-cased for case-insensitive lookup. Subclass fields come first, so a
			// superclass field with the same name replaces them.
			fields.put(field.getName().toUpperCase(), field);
		}
		return fields;
	}

	/**
	 * 类及父类中可作为列的属性: 非静态、非transient、非集合
	 */
	private static List<Field> persistentFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the class up to Object, so inherited Model fields are included.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
						|| Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType())
						|| field.getType().isArray()) {
					continue;
				}
				// Made accessible so private fields can be read and set.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object readField(Field field, Object obj) {
		try {
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 数据库返回大写的列名, 从SQL原文中取回别名的大小写
	 */
	private static String aliasOf(String label, String sql) {
		// Returns the first identifier in the SQL that equals the label ignoring case: label
		// USERNAME in "select user_name as userName" gives userName. With no match the label is
		// kept.
		Matcher m = IDENTIFIER.matcher(sql);
		while (m.find()) {
			if (m.group().equalsIgnoreCase(label)) {
				return m.group();
			}
		}
		return label;
	}

	private static Object convert(Object value, Class<?> type) {
		value = plain(value);
		// Null values and values already of the target type pass through.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		String text = value.toString();
		if (type == String.class) return text;
		// Only these wrapper types are converted. A Number narrows and other values are parsed
		// from toString, so BigDecimal 12 for an Integer field gives 12; any other type gets the
		// value unchanged.
		if (type == Integer.class) return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
		if (type == Long.class) return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
		if (type == Double.class) return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
		if (type == BigDecimal.class) return new BigDecimal(text);
		return value;
	}

	/**
	 * CLOB转为字符串
	 */
	private static Object plain(Object value) {
		if (value instanceof Clob) {
			try {
				Clob clob = (Clob) value;
				// Reads the whole CLOB. Positions start at 1, and the length is cast to int.
				return clob.getSubString(1, (int) clob.length());
			} catch (java.sql.SQLException e) {
				throw new IllegalStateException(e);
			}
		}
		return value;
	}

	private static Long toLong(Object value) {
		// Null counts as 0; any other value must be a Number.
		return value == null ? 0L : Long.valueOf(((Number) value).longValue());
	}

	private static <E> E first(List<E> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("rawtypes")
	private static <Q extends Query> Q bind(Q query, Object[] params) {
		for (int i = 0; params != null && i < params.length; i++) {
			// Positions start at 1, matching the first parameter of the statement.
			query.setParameter(i + 1, params[i]);
		}
		return query;
	}

	@SuppressWarnings("rawtypes")
	private static <Q extends Query> Q page(Q query, Integer pageIndex, Integer pageSize) {
		// Paging applies only when both values are given. pageIndex is zero-based, so 2 and 10
		// return rows 20 to 29.
		if (pageIndex != null && pageSize != null) {
			query.setFirstResult(pageIndex * pageSize);
			query.setMaxResults(pageSize);
		}
		return query;
	}
}
