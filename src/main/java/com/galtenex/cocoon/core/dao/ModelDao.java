package com.galtenex.cocoon.core.dao;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * <p>
 * 实体类接口层
 * </p>
 */
public interface ModelDao<T extends Model> {

    /**
     * <p>
     * 根据ID删除对象
     * </p>
     * 
     * @param objClass
     * @param id
     * @throws RecordUpdateException
     */
    public abstract void deleteById(Class<T> objClass, Object id) throws RecordUpdateException;

    /**
     * <p>
     * 删除对象
     * </p>
     * 
     * @param obj
     */
    public abstract void deleteObject(Object obj) throws RecordUpdateException;

    /**
     * <p>
     * 根据HQL语句执行删除
     * </p>
     * 
     * @param hql
     * @param params
     * @throws RecordUpdateException
     */
    public abstract void deleteObjectByHQLQuery(String hql, Object[] params) throws RecordUpdateException;

    /**
     * <p>
     * 根据SQL语句执行删除
     * </p>
     * 
     * @param sql
     * @param params
     * @throws RecordUpdateException
     */
    public abstract void deleteObjectBySQLQuery(String sql, Object[] params) throws RecordUpdateException;

    /**
     * <p>
     * 执行HQL查询,返回查询结果列表
     * </p>
     * 
     * @param hql
     * @param params
     * @return 查询结果列表
     */
    public abstract List<?> executeHQLQueryForList(String hql, Object[] params);

    /**
     * <p>
     * 执行SQL语句查询,返回查询结果列表.传入查询的实体类, 支持多个对象组合返回,数组列表中的对象，顺序与执行的SQL语句中返回的列表顺序一致
     * </p>
     * 
     * @param sql
     * @param params
     * @param entities
     * @return 查询结果列表
     */
    public abstract List<?> executeSQLQueryForList(String sql, Object[] params, Class<?>[] entities);

    /**
     * <p>
     * 执行HQL语句,返回执行语句所影响的行数
     * </p>
     * 
     * @param hql
     * @param params
     * @return 更新的行数
     */
    public abstract int executeHQLQueryForUpdate(String hql, Object[] params) throws RecordUpdateException;

    /**
     * <p>
     * 执行SQL语句,返回执行语句所影响的行数
     * </p>
     * 
     * @param sql
     * @param params
     * @return 更新的行数
     */
    public abstract int executeSQLQueryForUpdate(String sql, Object[] params) throws RecordUpdateException;

    /**
     * <p>
     * 查询对象
     * </p>
     * 
     * @param objClass
     * @return List<T>
     */
    public abstract List<T> findObject(Class<T> objClass);

    /**
     * <p>
     * 根据HQL语句查询对象数据
     * </p>
     * 
     * @param hql
     * @param params
     * @return List<T> 返回查询对象列表
     */
    public abstract List<T> findObjectByHQLQuery(String hql, Object[] params);

    /**
     * <p>
     * 根据SQL语句查询数据，传入查询的实体类, 支持多个对象组合返回,数组列表中的对象，顺序与执行的SQL语句中返回的列表顺序一致
     * </p>
     * 
     * @param sql
     * @param params
     * @param entities
     * @return 返回查询对象列表
     */
    public abstract List<?> findObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities);

    /**
     * <p>
     * 查询对象,并分页
     * </p>
     * 
     * @param objClass
     * @param pageIndex
     * @param pageSize
     * @return List<T>
     */
    public abstract List<T> findObjectPaging(Class<T> objClass, Integer pageIndex, Integer pageSize);

    /**
     * <p>
     * 根据HQL语句查询对象数据,并分页
     * </p>
     * 
     * @param hql
     * @param params
     * @param pageIndex
     * @param pageSize
     * @return List<T> 返回查询对象列表
     */
    public abstract List<T> findObjectByHQLQueryPaging(String hql, Object[] params, Integer pageIndex, Integer pageSize);

    /**
     * <p>
     * 根据SQL语句查询数据，传入查询的实体类, 支持多个对象组合返回,数组列表中的对象，顺序与执行的SQL语句中返回的列表顺序一致,并分页
     * </p>
     * 
     * @param sql
     * @param params
     * @param entities
     * @param pageIndex
     * @param pageSize
     * @return 返回查询对象列表
     */
    public abstract List<?> findObjectBySQLQueryPaging(String sql, Object[] params, Class<?>[] entities, Integer pageIndex, Integer pageSize);
    /**
     * <p>
     * 保存或更新对象
     * </p>
     * 
     * @param obj
     * @return 保存或更新后的对象
     * @throws RecordUpdateException
     */
    public abstract T saveOrUpdate(T obj) throws RecordUpdateException;

    /**
     * <p>
     * 批量保存或更新对象
     * </p>
     * 
     * @param objs
     * @return
     * @throws RecordUpdateException
     */
    public abstract List<T> saveOrUpdateBatch(List<T> objs) throws RecordUpdateException;
    
    /**
     * <p>
     * 根据对象Class及对象ID查询对象数据
     * </p>
     * 
     * @param objClass
     * @param id
     * @return T
     */
    public abstract T findSingleObject(Class<T> objClass, Object id);

    /**
     * <p>
     * 根据HQL语句查询单个对象数据
     * </p>
     * 
     * @param hql
     * @param params
     * @return
     */
    public abstract T findSingleObjectByHQLQuery(String hql, Object[] params);
    
    /**
     * <p>
     * 根据SQL语句查询单个数据,传入查询的实体类
     * </p>
     * 
     * @param sql
     * @param params
     * @param entities
     * @return 查询到的对象
     */
    public abstract Object findSingleObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities);
    
    /**
     * <p>
     * 执行存储过程，返回对应的对象数据
     * </p>
     * 
     * @param procedure
     * @param params
     * @param outputParamIndex 输出参数的位置:0 表示第一个参数是输出参数;1 表示第二个参数是输出参数;2表示第三个参数是输出参数
     * @param ouputParamType 输出参数的类型
     * @return
     */
    public abstract Object executeProcedureForObject(String procedure, Object[] params, Integer outputParamIndex, Integer ouputParamType) throws RecordUpdateException;

    /**
     * <p>
     * 执行存储过程,返回结果列表
     * </p>
     * 
     * @param procedure
     * @param params
     * @return
     */
    public abstract List<?> executeProcedureForList(String procedure, Object[] params);
     
    /**
     * <p>
     * SQL 语句查询数据，并转换成Map对象
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public abstract List<Map<String, Object>> findObjectBySQLQueryToMap(String sql, Object[] params);
  
    /**
     * <p>
     * SQL 语句查询数据，并转换成Map对象,并分页
     * </p>
     */
    public abstract List<Map<String, Object>> findObjectBySQLQueryToMapPaging(String sql, Object[] params, Integer pageIndex, Integer pageSize);
    
    /**
     * <p>
     * SQL 语句查询数据，并转换成beanClass对象
     * </p>
     * 
     * @param <E>
     * @param sql
     * @param params
     * @param beanClass
     * @return
     */
    public abstract <E> List<E> findObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass);
   
    /**
     * <p>
     * SQL 语句查询数据，并转换成beanClass对象,并分页
     * </p>
     */
    public abstract <E> List<E> findObjectBySQLQueryToBeanPaging(String sql, Object[] params, Class<E> beanClass, Integer pageIndex, Integer pageSize);
   

    /**
     * <p>
     * SQL 查询单个对象，并转换成Map对象
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public abstract Map<String, Object> findSingleObjectBySQLQueryToMap(String sql, Object[] params);
    
    
    /**
     * <p>
     * SQL 查询单个对象，并转换成 beanClass对象
     * </p>
     * 
     * @param sql
     * @param params
     * @param beanClass
     * @return
     */
    public abstract <E> E findSingleObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass);
 
    
    /**
     * <p>
     * 根据HQL统计数据集合记录
     * </p>
     * 
     * @param hql
     * @param params
     * @return
     */
    public abstract Long getCountByHQLQuery(String hql, Object[] params);

    
    /**
     * <p>
     * 根据SQL语句统计数据集合记录
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public abstract Long getCountBySQLQuery(String sql, Object[] params);

    
    
    /**
     * <p>
     * 根据条件查询数据,请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return List<T>
     */
    public abstract List<T> findByCondition(String sql, T obj);
    
    
    /**
     * <p>
     * 根据条件查询数据并分页,请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @param pageIndex
     * @param pageSize
     * @return List<T>
     */
    public abstract List<T> findByConditionPaging(String sql, T obj, Integer pageIndex, Integer pageSize);


    /**
     * <p>
     * 根据条件查询数据,并返回Map对象，请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return List<Map<String,Object>>
     */
    public abstract List<Map<String, Object>> findByConditionToMap(String sql, T obj);

    
    /**
     * <p>
     * 根据条件查询数据,并返回Map对象，请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @param pageIndex
     * @param pageSize
     * @return List<Map<String,Object>>
     */
    public abstract List<Map<String, Object>> findByConditionToMapPaging(String sql, T obj, Integer pageIndex, Integer pageSize);

    
    /**
     * <p>
     * 根据条件查询数据,并返回Bean对象
     * </p>
     * 
     * @param sql
     * @param obj
     * @param beanClass
     * @return List<E>
     */
    public abstract <E> List<E> findByConditionToBean(String sql, T obj, Class<E> beanClass);

    
    /**
     * <p>
     * 根据条件查询数据,并返回Bean对象
     * </p>
     * 
     * @param sql
     * @param obj
     * @param beanClass
     * @param pageIndex
     * @param pageSize
     * @return List<E>
     */
    public abstract <E> List<E> findByConditionToBeanPaging(String sql, T obj, Class<E> beanClass, Integer pageIndex, Integer pageSize);

    
    /**
     * <p>
     * 根据sql查询唯一的对象数据;请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public abstract T findSingleByCondition(String sql, T obj);

    
    /**
     * <p>
     * 根据sql查询唯一的Map数据,并返回Map对象；请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public abstract Map<String, Object> findSingleByConditionToMap(String sql, T obj);

    
    /**
     * <p>
     * 根据sql查询唯一的Bean数据,并返回Bean对象
     * </p>
     * 
     * @param sql
     * @param obj
     * @param beanClass
     * @return
     */
    public abstract <E> E findSingleByConditionToBean(String sql, T obj, Class<E> beanClass);
    

    /**
     * <p>
     * 根据条件统计数据集合记录
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public Long getCountByCondition(String sql, T obj);
    
    
    /**
     * <p>
     * 将查询的结果List，利用SQL的标别名，获取并初始化对应的JavaBean数据集合
     * </p>
     * 
     * @param list
     * @param sql
     * @return
     */
    public List<?> makeResultListToModelList(List<?> list, String sql);

    
    /**
     * <p>
     * 将查询的结果，利用SQL的标别名，获取并初始化对应的JavaBean
     * </p>
     * 
     * @param obj
     * @param sql
     * @return
     */
    public Object makeResultToModel(Object obj, String sql);
    
    
    /**
     * <p>
     * 通过SQL查询的结果集获取包含扩展属性的数据
     * </p>
     * @param list
     * @return
     */
    public List<Map<String, Object>> resultListWithExtendAttributeToMap(List<?> list);
    

    /**
     * <p>
     * 根据SQL名称，获取对应的静态SQL
     * </p>
     * 
     * @param sqlName
     * @return
     */
    public String getStaticSql(String sqlName);
    
    
    /**
     * <p>
     * 获取当前的会话对象
     * </p>
     * 
     * @return
     */
    public Session getCurrentSession();

    
}
