/*
 * Service contract for Model entities, generic on the entity type. Apart from the two
 * deleteByIdBatch overloads, each method has the same name and parameters as a public method of
 * ModelDaoImpl. In ModelDaoImpl, paging uses a zero-based page index with a page size, parameters
 * bind by position in array order, and single-result methods return the first row or null. No
 * method declares a checked exception.
 */
package com.galtenex.cocoon.core.service;

import com.galtenex.cocoon.core.dao.Model;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 实体类业务逻辑接口, 由AbstractModelService实现
 * </p>
 */
public interface ModelService<T extends Model> {

    void deleteById(Class<T> objClass, Object id);
    /**
     * Batch deletion from an array of ids; this overload takes the entity class and the next one
     * takes an SQL string.
     */
    void deleteByIdBatch(Class<T> objClass, Object[] ids);
    void deleteByIdBatch(String sql, Object[] ids);
    void deleteObject(Object obj);
    void deleteObjectByHQLQuery(String hql, Object[] params);
    void deleteObjectBySQLQuery(String sql, Object[] params);
    List<?> executeHQLQueryForList(String hql, Object[] params);
    List<?> executeSQLQueryForList(String sql, Object[] params, Class<?>[] entities);
    int executeHQLQueryForUpdate(String hql, Object[] params);
    int executeSQLQueryForUpdate(String sql, Object[] params);
    List<T> findObject(Class<T> objClass);
    List<T> findObjectByHQLQuery(String hql, Object[] params);
    List<?> findObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities);
    /**
     * In ModelDaoImpl, paging needs both values, and null for either returns all rows.
     */
    List<T> findObjectPaging(Class<T> objClass, Integer pageIndex, Integer pageSize);
    List<T> findObjectByHQLQueryPaging(String hql, Object[] params, Integer pageIndex, Integer pageSize);
    List<?> findObjectBySQLQueryPaging(String sql, Object[] params, Class<?>[] entities, Integer pageIndex, Integer pageSize);
    T saveOrUpdate(T obj);
    List<T> saveOrUpdateBatch(List<T> objs);
    T findSingleObject(Class<T> objClass, Object id);
    T findSingleObjectByHQLQuery(String hql, Object[] params);
    Object findSingleObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities);
    /**
     * outputParamIndex is the 1-based slot of the single out parameter, skipped when params are
     * bound.
     */
    Object executeProcedureForObject(String procedure, Object[] params, Integer outputParamIndex, Integer ouputParamType);
    List<?> executeProcedureForList(String procedure, Object[] params);
    List<Map<String, Object>> findObjectBySQLQueryToMap(String sql, Object[] params);
    List<Map<String, Object>> findObjectBySQLQueryToMapPaging(String sql, Object[] params, Integer pageIndex, Integer pageSize);
    <E> List<E> findObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass);
    <E> List<E> findObjectBySQLQueryToBeanPaging(String sql, Object[] params, Class<E> beanClass, Integer pageIndex, Integer pageSize);
    Map<String, Object> findSingleObjectBySQLQueryToMap(String sql, Object[] params);
    <E> E findSingleObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass);
    Long getCountByHQLQuery(String hql, Object[] params);
    /**
     * In ModelDaoImpl, SQL that does not start with "select count(" is wrapped in a count query.
     */
    Long getCountBySQLQuery(String sql, Object[] params);
    /**
     * sql ends with a WHERE clause; the probe's non-empty fields, extend attributes and sort
     * fields are appended as conditions and ORDER BY.
     */
    List<T> findByCondition(String sql, T obj);
    List<T> findByConditionPaging(String sql, T obj, Integer pageIndex, Integer pageSize);
    List<Map<String, Object>> findByConditionToMap(String sql, T obj);
    List<Map<String, Object>> findByConditionToMapPaging(String sql, T obj, Integer pageIndex, Integer pageSize);
    <E> List<E> findByConditionToBean(String sql, T obj, Class<E> beanClass);
    <E> List<E> findByConditionToBeanPaging(String sql, T obj, Class<E> beanClass, Integer pageIndex, Integer pageSize);
    T findSingleByCondition(String sql, T obj);
    Map<String, Object> findSingleByConditionToMap(String sql, T obj);
    <E> E findSingleByConditionToBean(String sql, T obj, Class<E> beanClass);
    /**
     * Unlike getCountBySQLQuery, the condition SQL is not wrapped, so sql must select the count
     * itself.
     */
    Long getCountByCondition(String sql, T obj);
    List<?> makeResultListToModelList(List<?> list, String sql);
    Object makeResultToModel(Object obj, String sql);
    List<Map<String, Object>> resultListWithExtendAttributeToMap(List<?> list);
    String getStaticSql(String sqlName);
}
