/*
 * Serves paged lists and single records of a model as JSON, using SQL statements that the model
 * service looks up by a name built from the model name. query applies the client's sort JSON,
 * counts the matching rows and fetches one page. retrieve fetches one record and calls its after
 * hook only when a record exists. Paging values arrive as text and are converted to integers only
 * when query reads them. Any exception is logged and returned as a failure JsonMsg that carries
 * the stack trace, and every path returns NONE after writing its own output.
 */
package com.galtenex.cocoon.platform.base.action;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.json.JsonFormData;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.core.utils.object.ReflectionUtils;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * action基类
 */

public class ExtJSActionSupport<T extends Model> extends BaseAction<T> {

	private static final long serialVersionUID = 3914284825055232989L;

	/**
	 * Stored as text. getPage converts it with Integer.valueOf, so a missing or non-numeric value
	 * throws NumberFormatException inside query, which is reported as a failure.
	 */
	private String page;
	
	private String limit;
	
	private String sort;
	
	@Override
	public String query() {
		// Preset failure message used by every path that does not return early.
		JsonMsg msg = new JsonMsg(false, "服务端异常，数据获取失败！");
		List<Map<String, Object>> modelList = null;
		try {
			// 设置排序字段
			setSortMap();
			// 被调用前资源模型属性
			beforeQueryModel(model);
			// 执行SQL语句分页查询
			// 获取模型名称
			String modelName = super.getModelName();
			// 获取记录总数
			Long total = getModelService().getCountByCondition(super.getModelService().getStaticSql(new StringBuilder().append("SQL_GET_").append(modelName.toUpperCase()).append("_COUNT_BY_CONDITION").toString()), model);
			// query passes getPage() - 1 to the paging call, so a client page of 1 is sent as 0.
			// The count runs first with the same conditions so the response carries the full
			// total.
			modelList = getModelService().findByConditionToMapPaging(super.getModelService().getStaticSql(new StringBuilder().append("SQL_FIND_").append(modelName.toUpperCase()).append("_BY_CONDITION").toString()), model, this.getPage() - 1, this.getLimit());
			// 被调用后资源模型属性
			afterQueryModel(modelList);
			String modelListJson = JsonUtils.encodeResultListToJson(modelList, total);
			outputMsg(modelListJson);
			return NONE;
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("执行查询出现异常");
			// modelList is null if the error came before or during the page fetch.
			logQueryException(model, modelList, e, msg);
		}
		outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	@Override
	public String retrieve(){
		JsonMsg msg = new JsonMsg(false, "服务端异常，数据获取失败！");
		Map<String, Object> map = null;
		try {
			// A null model skips the service and sends the identifier error message.
			if (model != null) {
				// 被调用前资源模型属性
				beforeRetrieveModel(model);
				// 执行SQL语句查询单个记录
				map = getModelService().findSingleByConditionToMap(super.getModelService().getStaticSql(new StringBuilder().append("SQL_FIND_").append(getModelName().toUpperCase()).append("_BY_CONDITION").toString()), model);
				// afterRetrieveModel runs only when a record was found, so it never receives a
				// null map.
				if (map != null) {
					// 被调用后资源模型属性
					afterRetrieveModel(model, map);
					JsonFormData<Map<String, Object>> data = new JsonFormData<Map<String, Object>>();
					data.setSuccess(true);
					data.setData(map);
					outputMsg(JsonUtils.object2Json(data));
					return NONE;
				} else {
					msg.setMsg("数据标识错误，获取数据失败！");
				}
			} else {
				msg.setMsg("数据标识错误，获取数据失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("获取数据出现异常");
			logRetrieveException(model, map, e, msg);
		}
		outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}
	
	/**
	 * 设置排序字段
	 */
	public void setSortMap(){
		// Blank sort keeps the model's current sort fields; otherwise they are cleared and rebuilt
		// from the JSON list.
		if(StringUtils.isNotBlank(this.getSort())){
			getModel().getSortFieldMap().clear();
			List<Map<String, String>> sortList = JsonUtils.json2List(this.getSort());
			for(Map<String, String> map : sortList){
				String property = map.get("property");
				// Declared model fields get the model identity and a dot as a prefix, so identity
				// "u" and property "age" give "u.age". Other names pass through unchanged.
				boolean useModelIdentity = ReflectionUtils.getDeclaredField(this.model, property) != null;
				getModel().addSortField(new StringBuilder().append((useModelIdentity ? new StringBuilder(String.valueOf(this.model.getModelIdentity())).append(".").toString() : "")).append(map.get("property")).toString(), map.get("direction"));
			}
		}
	}
	
	public void setLimit(String limit) {
		this.limit = limit;
	}

	public Integer getLimit() {
		// Integer.valueOf throws NumberFormatException on null or non-numeric text.
		return Integer.valueOf(limit);
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public Integer getPage() {
		return Integer.valueOf(page);
	}
	
	
}
