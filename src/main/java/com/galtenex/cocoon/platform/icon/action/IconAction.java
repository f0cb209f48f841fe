/*
 * Serves the icon management page and fills in the base action's hooks for icons. Queries match
 * the icon class loosely, and a save is refused when another icon already uses the same class.
 * Each save, delete and retrieve, whether it succeeds or fails, writes a line to the operation
 * log.
 */
package com.galtenex.cocoon.platform.icon.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.icon.model.Icon;

import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class IconAction extends ExtJSActionSupport<Icon> {

	private static final long serialVersionUID = 6181061075877613407L;

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/icon/iconManage.jsp") })
	public String iconManage() {

		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(Icon icon) {
		icon.addCustomerQueryCondition("icon.iconClass", "like");
	}

	@Override
	public boolean validateModel(Icon icon, JsonMsg jsonMsg) {
		// A blank Icon that carries only the class serves as the search template. The same
		// variable then holds the result, which is null when no icon has that class.
		Icon searcher = new Icon();
		searcher.setIconClass(icon.getIconClass());
		searcher = getModelService().findSingleByCondition(getModelService().getStaticSql("SQL_FIND_ICON_BY_CONDITION"),
				searcher);

		// A match is a conflict only if it is a different record. Editing an icon without changing
		// its class finds the icon itself and passes, while any icon whose id differs from the
		// match's id is refused.
		if (searcher != null && !searcher.getId().equals(icon.getId())) {
			jsonMsg.setSuccess(false);
			jsonMsg.setMsg("图标类名已存在，请更换类名！");

			return false;

		} else {
			return true;
		}
	}

	@Override
	public void afterSaveModel(Icon icon) {
		super.logOperateDetail(
				new StringBuilder("执行了【").append(super.getIsModifyText()).append("图标】操作。图标Class：").append(icon.getIconClass()).toString());
	}

	@Override
	public void afterDeleteModel(String deleteIds) {
		super.logOperateDetail(new StringBuilder("执行了【删除取图标】操作。图标ID：").append(deleteIds).toString());
	}

	@Override
	public void afterRetrieveModel(Icon icon, Map<String, Object> map) {
		// The class is read from the retrieved map under the iconClass key, not from the icon
		// argument.
		super.logOperateDetail(new StringBuilder("执行了【获取图标】操作。图标Class：").append(map.get("iconClass")).toString());
	}

	@Override
	public void logSaveException(Icon icon, Exception ex, JsonMsg jsonMsg) {
		super.logOperateDetail(new StringBuilder("【").append(super.getIsModifyText()).append("图标】失败。图标Class：")
				.append(icon.getIconClass()).toString());
	}

	@Override
	public void logDeleteException(String deleteIds, Exception ex, JsonMsg jsonMsg) {
		super.logOperateDetail(new StringBuilder("【删除图标】失败。图标ID：").append(deleteIds).toString());
	}

	@Override
	public void logRetrieveException(Icon icon, Map<String, Object> map, Exception ex, JsonMsg jsonMsg) {
		super.logOperateDetail(new StringBuilder("【获取图标信息】失败。图标ID：").append(icon.getId()).toString());
	}
}
