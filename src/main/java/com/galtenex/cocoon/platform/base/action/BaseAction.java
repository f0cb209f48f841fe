/*
 * Serves create, update and delete requests for one entity type, chosen by the subclass's type
 * argument; the constructor builds an empty model instance. save and delete run fixed hook
 * sequences, write a JsonMsg as JSON straight to the response and return NONE. isModifyText
 * carries state across the save path and must be settled before saveModel runs. Exceptions from
 * any save or delete hook are caught and turned into a failure message that includes the stack
 * trace.
 */
package com.galtenex.cocoon.platform.base.action;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.log.utils.LogUtil;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.util.ExceptionUtils;
import com.galtenex.cocoon.platform.util.WebContextUtils;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.Id;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * action基类，请求参数 model.* 绑定到 model，增删改查入口及其钩子方法
 */
public class BaseAction<T extends Model> extends ActionSupport {

	private static final long serialVersionUID = -3178437565322870517L;

	/**
	 * 资源模型，由泛型参数在构造时创建
	 */
	protected T model;

	private Class<T> modelClass;

	@Resource(name = "modelService")
	private ModelService<T> modelService;

	/**
	 * 要删除的记录ID，逗号分隔
	 */
	private String deleteIds;

	/**
	 * 本次保存为"新增"或"修改"，保存前确定
	 */
	private String isModifyText;

	@SuppressWarnings("unchecked")
	public BaseAction() {
		Class<?> clazz = getClass();
		// Climbs to the first class whose direct superclass is parameterized, so if A extends
		// BaseAction<Dict> and B extends A, B still resolves Dict; the argument found must be a
		// concrete class or the cast fails.
		while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			clazz = clazz.getSuperclass();
		}
		Type type = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
		modelClass = (Class<T>) type;
		try {
			// Requires an accessible no-argument constructor, as Dict and ExceptionLog have; any
			// failure becomes a RuntimeException and the action cannot be built.
			model = modelClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询，默认不输出任何数据（ExtJSActionSupport实现分页查询）
	 */
	public String query() {
		return NONE;
	}

	/**
	 * 获取单条记录，默认不输出任何数据（ExtJSActionSupport实现）
	 */
	public String retrieve() {
		return NONE;
	}

	/**
	 * 保存：validateModel、beforeSaveModel、saveModel、afterSaveModel，输出JsonMsg
	 */
	public String save() {
		// Stays a failure if validateModel or saveModel returns false, keeping whatever text
		// validateModel left in it.
		JsonMsg msg = new JsonMsg(false, "数据保存失败！");
		// 保存前确定新增或修改
		getIsModifyText();
		try {
			if (validateModel(model, msg)) {
				beforeSaveModel(model);
				if (saveModel(model)) {
					afterSaveModel(model);
					msg.setSuccess(true);
					msg.setMsg("数据保存成功！");
				}
			}
		} catch (Exception e) {
			// Every hook exception lands here, including those from validateModel and
			// beforeSaveModel; the text is replaced and the full stack trace goes to the client.
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setMsg("服务端异常，数据保存失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			logOperateDetail("保存数据出现异常");
			logSaveException(model, e, msg);
		}
		// Written on every path, so the client always gets one object, e.g.
		// {"success":false,"msg":"数据保存失败！"}.
		outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * 删除：deleteModel、afterDeleteModel，输出JsonMsg
	 */
	public String delete() {
		JsonMsg msg = new JsonMsg(false, "数据删除失败！");
		try {
			// Null or blank ids are turned away here, so deleteModel always receives a non-empty
			// string.
			if (StringUtils.isBlank(deleteIds)) {
				msg.setMsg("请选择要删除的记录！");
			} else if (deleteModel(deleteIds)) {
				afterDeleteModel(deleteIds);
				msg.setSuccess(true);
				msg.setMsg("数据删除成功！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setMsg("服务端异常，数据删除失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			logOperateDetail("删除数据出现异常");
			logDeleteException(deleteIds, e, msg);
		}
		outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	public void beforeQueryModel(T model) {
	}

	public void afterQueryModel(List<Map<String, Object>> modelList) {
	}

	public void logQueryException(T model, List<Map<String, Object>> modelList, Exception e, JsonMsg msg) {
	}

	public void beforeRetrieveModel(T model) {
	}

	public void afterRetrieveModel(T model, Map<String, Object> result) {
	}

	public void logRetrieveException(T model, Map<String, Object> result, Exception e, JsonMsg msg) {
	}

	/**
	 * The default accepts every model; an override that returns false may set msg's text, which
	 * save writes unchanged.
	 */
	public boolean validateModel(T model, JsonMsg msg) {
		return true;
	}

	public void beforeSaveModel(T model) throws Exception {
	}

	/**
	 * The default always reports success; exceptions from saveOrUpdate reach save's catch block.
	 */
	public boolean saveModel(T model) throws Exception {
		getModelService().saveOrUpdate(model);
		return true;
	}

	public void afterSaveModel(T model) throws Exception {
	}

	public void logSaveException(T model, Exception e, JsonMsg msg) {
	}

	/**
	 * Splits without trimming: "a, b" passes " b" with its space, and "a,b," gives just a and b
	 * because split drops trailing empties.
	 */
	public boolean deleteModel(String deleteIds) throws Exception {
		getModelService().deleteByIdBatch(modelClass, deleteIds.split(","));
		return true;
	}

	public void afterDeleteModel(String deleteIds) throws Exception {
	}

	public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
	}

	/**
	 * 向响应输出UTF-8文本
	 */
	public void outputMsg(String msg) {
		HttpServletResponse response = getResponse();
		// Set before getWriter, because the servlet API ignores a charset set after the writer has
		// been obtained.
		response.setContentType("text/plain;charset=UTF-8");
		try {
			response.getWriter().write(msg);
			response.getWriter().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录操作日志描述（LogFilter写入操作日志）
	 */
	public void logOperateDetail(String detail) {
		User loginUser = getLoginUser();
		LogUtil.logDetail(loginUser != null ? loginUser.getRealName() : "", detail);
	}

	/**
	 * 当前保存为"新增"（模型@Id为空）或"修改"，首次调用时确定
	 */
	public String getIsModifyText() {
		// Computed once per action instance; later calls return the cached text even if the
		// model's id changes.
		if (isModifyText == null) {
			Object id = null;
			// Searches modelClass and then its superclasses, stopping after the first level that
			// yields a non-null id; within one class, a later @Id field overwrites an earlier one.
			for (Class<?> clazz = modelClass; clazz != null && id == null; clazz = clazz.getSuperclass()) {
				for (Field field : clazz.getDeclaredFields()) {
					if (field.isAnnotationPresent(Id.class)) {
						try {
							field.setAccessible(true);
							id = field.get(model);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			// Null, "" or "  " gives 新增; any other value, even an Integer 0 printed as "0", gives
			// 修改.
			isModifyText = StringUtils.isBlank(id == null ? null : String.valueOf(id)) ? "新增" : "修改";
		}
		return isModifyText;
	}

	public User getLoginUser() {
		return WebContextUtils.getLoginUser();
	}

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	public HttpSession getSession() {
		// The no-argument getSession creates a session when the request has none.
		return getRequest().getSession();
	}

	/**
	 * 模型名称：模型类的简单类名
	 */
	public String getModelName() {
		return modelClass.getSimpleName();
	}

	public T getModel() {
		return model;
	}

	public void setModel(T model) {
		this.model = model;
	}

	public ModelService<T> getModelService() {
		return modelService;
	}

	public void setModelService(ModelService<T> modelService) {
		this.modelService = modelService;
	}

	public String getDeleteIds() {
		return deleteIds;
	}

	public void setDeleteIds(String deleteIds) {
		this.deleteIds = deleteIds;
	}
}
