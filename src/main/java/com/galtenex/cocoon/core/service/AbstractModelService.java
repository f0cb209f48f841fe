package com.galtenex.cocoon.core.service;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.dao.ModelDao;
import com.galtenex.cocoon.core.dict.RecordState;
import com.galtenex.cocoon.core.exception.RecordUpdateException;
import com.galtenex.cocoon.core.utils.string.StringUtilsExt;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.util.WebContextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 实体类业务逻辑层
 * </p>
 */
@Transactional
public abstract class AbstractModelService<T extends Model> {

    /**
     * Injected by bean name "modelDao". Every public method runs inside the class-level Spring
     * transaction and only delegates to this DAO, except the batch deletes and the two save
     * methods, which add their own logic.
     */
    @Resource(name = "modelDao")
    private ModelDao<T> modelDao;

    /**
     * Lets a DAO be assigned without the container; it replaces the injected one.
     */
    public void setModelDao(ModelDao<T> modelDao) {
        this.modelDao = modelDao;
    }

    public ModelDao<T> getModelDao() {
        return modelDao;
    }

    /**
     * <p>
     * 根据对象ID删除对象
     * </p>
     * 
     * @param objClass
     * @param id
     * @throws RecordUpdateException
     */
    public void deleteById(Class<T> objClass, Object id) throws RecordUpdateException {
        // Called once per id by deleteByIdBatch(Class, Object[]).
        modelDao.deleteById(objClass, id);
    }

    
    /**
     * <p>
     * 根据对象Ids数组逐个删除对象
     * </p>
     * 
     * @param objClass
     * @param ids
     * @throws RecordUpdateException
     */
    public void deleteByIdBatch(Class<T> objClass, Object[] ids) throws RecordUpdateException {
        // A null array is a no-op, like an empty one. The loop calls through this, not the Spring
        // proxy, so all deletes share one transaction. RecordUpdateException must be unchecked
        // (deleteObject compiles without declaring it), so one failure rolls back the earlier
        // deletes too.
        if (ids != null) {
            for (Object id : ids) {
                // Null elements in the array are passed on to the DAO as they are.
                this.deleteById(objClass, id);
            }
        }
    }
    
    
    /**
     * <p>
     * 根据对象Ids数组删除对象,每个ID作为SQL语句的参数执行一次删除
     * </p>
     * 
     * @param sql
     * @param ids
     * @throws RecordUpdateException
     */
    public void deleteByIdBatch(String sql, Object[] ids) throws RecordUpdateException {
        // Runs the same SQL once per id, with that id as its only positional parameter, so n ids
        // mean n statements. Null or empty ids run nothing.
        if (ids != null) {
            for (Object id : ids) {
                this.deleteObjectBySQLQuery(sql, new Object[]{id});
            }
        }
    }
    
    
    /**
     * <p>
     * 删除对象
     * </p>
     * 
     * @param obj
     */
    public void deleteObject(Object obj) {
        // RecordUpdateException from the DAO passes through undeclared, since it is unchecked.
        modelDao.deleteObject(obj);
    }

 
    /**
     * <p>
     * 根据HQL语句执行删除
     * </p>
     * 
     * @param hql
     * @param params
     */
    public void deleteObjectByHQLQuery(String hql, Object[] params) {
        modelDao.deleteObjectByHQLQuery(hql, params);
    }

   
    /**
     * <p>
     * 根据SQL语句执行删除
     * </p>
     * 
     * @param sql
     * @param params
     */
    public void deleteObjectBySQLQuery(String sql, Object[] params) {
        // Used by deleteByIdBatch(String, Object[]) once per id.
        modelDao.deleteObjectBySQLQuery(sql, params);
    }

   
    /**
     * <p>
     * 执行HQL查询,返回查询结果列表
     * </p>
     * 
     * @param hql
     * @param params
     * @return 查询结果列表
     */
    public List<?> executeHQLQueryForList(String hql, Object[] params) {
        return modelDao.executeHQLQueryForList(hql, params);
    }

   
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
    public List<?> executeSQLQueryForList(String sql, Object[] params, Class<?>[] entities) {
        return modelDao.executeSQLQueryForList(sql, params, entities);
    }

   
    /**
     * <p>
     * 执行HQL语句,返回执行语句所影响的行数
     * </p>
     * 
     * @param hql
     * @param params
     * @return 更新的行数
     */
    public int executeHQLQueryForUpdate(String hql, Object[] params) throws RecordUpdateException {
        return modelDao.executeHQLQueryForUpdate(hql, params);
    }

    
    /**
     * <p>
     * 执行SQL语句,返回执行语句所影响的行数
     * </p>
     * 
     * @param sql
     * @param params
     * @return 更新的行数
     */
    public int executeSQLQueryForUpdate(String sql, Object[] params) throws RecordUpdateException {
        return modelDao.executeSQLQueryForUpdate(sql, params);
    }

   
    /**
     * <p>
     * 查询对象
     * </p>
     * 
     * @param objClass
     * @return List<T>
     */
    public List<T> findObject(Class<T> objClass) {
        return modelDao.findObject(objClass);
    }

   
    /**
     * <p>
     * 根据HQL语句查询对象数据
     * </p>
     * 
     * @param hql
     * @param params
     * @return List<T> 返回查询对象列表
     */
    public List<T> findObjectByHQLQuery(String hql, Object[] params) {
        return modelDao.findObjectByHQLQuery(hql, params);
    }

    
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
    public List<?> findObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities) {
        return modelDao.findObjectBySQLQuery(sql, params, entities);
    }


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
    public List<T> findObjectPaging(Class<T> objClass, Integer pageIndex, Integer pageSize) {
        // pageIndex and pageSize are passed on as given; whether pages start at 0 or 1 is decided
        // by the DAO.
        return modelDao.findObjectPaging(objClass, pageIndex, pageSize);
    }
   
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
    public List<T> findObjectByHQLQueryPaging(String hql, Object[] params, Integer pageIndex, Integer pageSize) {
        return modelDao.findObjectByHQLQueryPaging(hql, params, pageIndex, pageSize);
    }

    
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
    public List<?> findObjectBySQLQueryPaging(String sql, Object[] params, Class<?>[] entities, Integer pageIndex, Integer pageSize) {
        return modelDao.findObjectBySQLQueryPaging(sql, params, entities, pageIndex, pageSize);
    }

   
    /**
     * <p>
     * 保存或更新对象,保存前填充更新时间、创建时间、更新人、创建人和记录状态
     * </p>
     * 
     * @param obj
     * @return 保存或更新后的对象
     */
    public T saveOrUpdate(T obj) {
        // 初始化数据
        if (obj != null) {
            // Runs before the stamps and blank checks below, so those checks see the object as
            // trimObject leaves it.
            StringUtilsExt.trimObject(obj);
            // Update time is refreshed on every save. Create time is copied from it only when
            // missing, so a first save gets equal values.
            obj.setUpdateTime(TimeUtils.now());
            if (obj.getCreateTime() == null) {
                obj.setCreateTime(obj.getUpdateTime());
            }
            // Updator is always overwritten with the login user name, or "system" when that name
            // is blank. The name is read twice, so both reads must agree.
            obj.setUpdator(StringUtils.isBlank(WebContextUtils.getLoginUserName()) ? "system": WebContextUtils.getLoginUserName());

            // Creator is filled only when blank, so an existing creator survives later updates; on
            // a first save it equals the updator.
            if (StringUtils.isBlank(obj.getCreator())) {
                obj.setCreator(obj.getUpdator());
            }
            // Only a blank state is defaulted to NORMAL ("0"); a record already marked DELETED
            // ("1") keeps that state.
            if (StringUtils.isBlank(obj.getState())) {
                obj.setState(RecordState.NORMAL.state());
            }
        }
        // A null obj skips all stamping and is handed to the DAO unchanged.
        return modelDao.saveOrUpdate(obj);
    }

    
    /**
     * <p>
     * 批量保存或更新对象
     * </p>
     * 
     * @param objs
     * @return
     */
    public List<T> saveOrUpdateBatch(List<T> objs) {
        // Each element goes through saveOrUpdate, so every one is stamped. The DAO's returned
        // objects are dropped and the same input list is returned. Self-calls stay in this
        // transaction, so one failure rolls back the whole batch.
        if (objs != null) {
            for (T obj : objs) {
                saveOrUpdate(obj);
            }
            return objs;
        } else {
            // A null list yields an immutable empty list; adding to it throws
            // UnsupportedOperationException.
            return Collections.emptyList();
        }
    }

    
    /**
     * <p>
     * 根据对象Class及对象ID查询对象数据
     * </p>
     * 
     * @param objClass
     * @param id
     * @return T
     */
    public T findSingleObject(Class<T> objClass, Object id) {
        return modelDao.findSingleObject(objClass, id);
    }

    
    /**
     * <p>
     * 根据HQL语句查询单个对象数据
     * </p>
     * 
     * @param hql
     * @param params
     * @return
     */
    public T findSingleObjectByHQLQuery(String hql, Object[] params) {
        return modelDao.findSingleObjectByHQLQuery(hql, params);
    }

    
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
    public Object findSingleObjectBySQLQuery(String sql, Object[] params, Class<?>[] entities) {
        return modelDao.findSingleObjectBySQLQuery(sql, params, entities);
    }

   
    /**
     * <p>
     * 执行存储过程，返回对应的对象数据
     * </p>
     * 
     * @param procedure
     * @param params
     * @param outputParamIndex
     *            :0 表示第一个参数是输出参数;1 表示第二个参数是输出参数;2表示第三个参数是输出参数
     * @param ouputParamType
     *            输出参数的类型
     * @return
     */
    public Object executeProcedureForObject(String procedure, Object[] params, Integer outputParamIndex, Integer ouputParamType) {
        // RecordUpdateException, declared on the DAO method, passes through undeclared here
        // because it is unchecked.
        return modelDao.executeProcedureForObject(procedure, params, outputParamIndex, ouputParamType);
    }

   
    /**
     * <p>
     * 执行存储过程,返回结果列表
     * </p>
     * 
     * @param procedure
     * @param params
     * @return
     */
    public List<?> executeProcedureForList(String procedure, Object[] params) {
        return modelDao.executeProcedureForList(procedure, params);
    }

    /**
     * <p>
     * SQL 语句查询数据，并转换成Map对象
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public List<Map<String, Object>> findObjectBySQLQueryToMap(String sql, Object[] params) {
        return modelDao.findObjectBySQLQueryToMap(sql, params);

    }
  
    /**
     * Paging counterpart of findObjectBySQLQueryToMap. The page arguments go to the DAO as given,
     * so null or out-of-range values are the DAO's to handle.
     */
    public List<Map<String, Object>> findObjectBySQLQueryToMapPaging(String sql, Object[] params, Integer pageIndex, Integer pageSize) {
        return modelDao.findObjectBySQLQueryToMapPaging(sql, params, pageIndex, pageSize);
    }
    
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
    public <E> List<E> findObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass) {
        return modelDao.findObjectBySQLQueryToBean(sql, params, beanClass);
    }
   
    
    
    /**
     * Paging counterpart of findObjectBySQLQueryToBean. The page arguments go to the DAO as given.
     */
    public <E> List<E> findObjectBySQLQueryToBeanPaging(String sql, Object[] params, Class<E> beanClass, Integer pageIndex, Integer pageSize) {
        return modelDao.findObjectBySQLQueryToBeanPaging(sql, params, beanClass, pageIndex, pageSize);
    }

   
    /**
     * <p>
     * SQL 查询单个对象，并转换成Map对象
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public Map<String, Object> findSingleObjectBySQLQueryToMap(String sql, Object[] params) {
        return modelDao.findSingleObjectBySQLQueryToMap(sql, params);

    }
   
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
    public <E> E findSingleObjectBySQLQueryToBean(String sql, Object[] params, Class<E> beanClass) {
        return modelDao.findSingleObjectBySQLQueryToBean(sql, params, beanClass);
    }
    

    /**
     * <p>
     * 根据HQL统计数据集合记录
     * </p>
     * 
     * @param hql
     * @param params
     * @return
     */
    public Long getCountByHQLQuery(String hql, Object[] params) {
        return modelDao.getCountByHQLQuery(hql, params);
    }
   
    /**
     * <p>
     * 根据SQL语句统计数据集合记录
     * </p>
     * 
     * @param sql
     * @param params
     * @return
     */
    public Long getCountBySQLQuery(String sql, Object[] params) {
        return modelDao.getCountBySQLQuery(sql, params);
    }
   
    /**
     * <p>
     * 根据条件查询数据,请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return List<T>
     */
    public List<T> findByCondition(String sql, T obj) {
        return modelDao.findByCondition(sql, obj);
    }

   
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
    public List<T> findByConditionPaging(String sql, T obj, Integer pageIndex, Integer pageSize) {
        return modelDao.findByConditionPaging(sql, obj, pageIndex, pageSize);
    }

   
    /**
     * <p>
     * 根据条件查询数据,并返回Map对象，请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return List<Map<String,Object>>
     */
    public List<Map<String, Object>> findByConditionToMap(String sql, T obj) {
        return modelDao.findByConditionToMap(sql, obj);
    }

    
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
    public List<Map<String, Object>> findByConditionToMapPaging(String sql, T obj, Integer pageIndex, Integer pageSize) {
        return modelDao.findByConditionToMapPaging(sql, obj, pageIndex, pageSize);
    }

    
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
    public <E> List<E> findByConditionToBean(String sql, T obj, Class<E> beanClass) {
        return modelDao.findByConditionToBean(sql, obj, beanClass);
    }

    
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
    public <E> List<E> findByConditionToBeanPaging(String sql, T obj, Class<E> beanClass, Integer pageIndex, Integer pageSize) {
        return modelDao.findByConditionToBeanPaging(sql, obj, beanClass, pageIndex, pageSize);
    }
    
    /**
     * <p>
     * 根据sql查询唯一的对象数据；请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public T findSingleByCondition(String sql, T obj) {
        return modelDao.findSingleByCondition(sql, obj);
    }

    /**
     * <p>
     * 根据sql查询唯一的Map数据,并返回Map对象；请不要根据此方法查询日志表
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public Map<String, Object> findSingleByConditionToMap(String sql, T obj) {
        return modelDao.findSingleByConditionToMap(sql, obj);
    }
    
    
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
    public <E> E findSingleByConditionToBean(String sql, T obj, Class<E> beanClass) {
        return modelDao.findSingleByConditionToBean(sql, obj, beanClass);
    }
    

    /**
     * <p>
     * 根据条件统计数据集合记录
     * </p>
     * 
     * @param sql
     * @param obj
     * @return
     */
    public Long getCountByCondition(String sql, T obj) {
        return modelDao.getCountByCondition(sql, obj);
    }

   
    
    /**
     * <p>
     * 将查询的结果List，利用SQL的标别名，获取并初始化对应的JavaBean数据集合
     * </p>
     * 
     * @param list
     * @param sql
     * @return
     */
    public List<?> makeResultListToModelList(List<?> list, String sql) {
        return modelDao.makeResultListToModelList(list, sql);
    }

    
    /**
     * <p>
     * 将查询的结果，利用SQL的标别名，获取并初始化对应的JavaBean
     * </p>
     * 
     * @param obj
     * @param sql
     * @return
     */
    public Object makeResultToModel(Object obj, String sql) {
        return modelDao.makeResultToModel(obj, sql);
    }

    /**
     * <p>
     * 通过SQL查询的结果集获取包含扩展属性的数据
     * </p>
     * @param list
     * @return
     */
    public List<Map<String, Object>> resultListWithExtendAttributeToMap(List<?> list){
        return  modelDao.resultListWithExtendAttributeToMap(list);
    }     
    
    /**
     * <p>
     * 根据SQL名称，获取对应的静态SQL
     * </p>
     * 
     * @param sqlName
     * @return
     */
    public String getStaticSql(String sqlName) {
        return modelDao.getStaticSql(sqlName);
    }

}
