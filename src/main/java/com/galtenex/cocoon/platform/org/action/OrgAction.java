/*
 * Serves organization records to an ExtJS front end in the same way as the module action,
 * overriding ExtJSActionSupport hooks for Org with OrgService as the only shared state. A save
 * assigns an organization number under the parent and, once done, reloads the org cache directly
 * before logging. getOrgTree reads request flags, serves the full recursive tree from the cache
 * when possible and otherwise builds it from the service.
 */
package com.galtenex.cocoon.platform.org.action;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.org.model.Org;
import com.galtenex.cocoon.platform.org.service.OrgService;
import com.galtenex.cocoon.platform.util.PlatformTreeUtils;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class OrgAction extends ExtJSActionSupport<Org> {

	private static final long serialVersionUID = 4212187243516624720L;

	@Resource(name = "orgService")
	private OrgService orgService;

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/org/orgManage.jsp") })
	public String orgManage() {
		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(Org org) {
		// 自定义查询条件
		org.addCustomerQueryCondition("org.orgName", "like");
		// 根据父组织获取
		org.addCustomerQueryCondition("org.parentOrgNo", "rlike");
	}

	@Override
	public void beforeSaveModel(Org org) {
		// 新增
		if (StringUtils.isBlank(org.getId())) {
			// 获取新的无用编码
			org.setOrgNo(orgService.generateOrgNo(org.getParentOrgNo()));
		} else {
			// 判断父组织是否有改变
			if (!org.getParentOrgNo().equals(org.getOldParentOrgNo())) {
				// Keeps the previous number before a new one is generated under the changed
				// parent, so the save has both values.
				org.setOldOrgNo(org.getOrgNo());
				// 获取新的无用编码
				org.setOrgNo(orgService.generateOrgNo(org.getParentOrgNo()));
			}
		}
	}

	@Override
	public boolean saveModel(Org org) throws Exception {
		try {
			orgService.saveOrg(org);
			return true;
		} catch (Exception e) {
			// Wraps any service failure with the original as cause; a completed save returns true.
			throw new Exception(e);
		}
	}

	@Override
	public void afterSaveModel(Org org) {
		// 保存组织机构后，重新加载机构缓存
		CacheInitializer.initOrgCache();

		super.logOperateDetail("执行了【" + super.getIsModifyText() + "组织机构】操作。组织机构名称："
				+ org.getOrgName());
	}

	/**
	 * deleteIds 为机构编号（含下级机构一并删除）
	 */
	@Override
	public boolean deleteModel(String deleteIds) {
		// The id string goes to the service as is, and true is returned whenever no exception is
		// thrown.
		orgService.deleteOrg(deleteIds);
		return true;
	}

	@Override
	public void afterDeleteModel(String deleteIds) {
		// 删除组织机构后，重新加载机构缓存
		CacheInitializer.initOrgCache();

		super.logOperateDetail("执行了【删除组织机构】操作。删除组织机构ID：" + deleteIds);
	}

	@Override
	public void afterRetrieveModel(Org org, Map<String, Object> result) {
		super.logOperateDetail("执行了【获取组织机构信息】操作。组织机构名称：" + result.get("orgName"));
	}

	/**
	 * 获取组织机构树，输出JSON数据.
	 */
	public String getOrgTree() {
		String parentOrgNo = super.getRequest().getParameter("parentOrgNo");
		// 是否为单层树, 默认：false
		boolean single = "true".equalsIgnoreCase(super.getRequest().getParameter("single"));
		// single only affects showRoot and is not passed on: single=true, parentOrgNo=12 and
		// showRoot=true give showRoot true, while single=false with parentOrgNo=12 gives false.
		boolean showRoot = single || "-1".equals(parentOrgNo);
		showRoot = showRoot && "true".equalsIgnoreCase(super.getRequest().getParameter("showRoot"));
		// 是否递归, 默认false
		boolean recursion = "true".equalsIgnoreCase(super.getRequest().getParameter("recursion"));
		// 是否显示checkbox，默认false
		boolean checkbox = "true".equalsIgnoreCase(super.getRequest().getParameter("checkbox"));
		// 返回最终树组织机构的JSON串
		String orgJson = null;
		// Only the full tree from "-1" with root, recursion and no checkboxes is cached; a blank
		// entry is built once and stored.
		if ("-1".equals(parentOrgNo) && showRoot && recursion && !checkbox) {
			// 如果获取所有组织机构树JSON，首先从缓存中获取
			orgJson = (String) SimpleCacheSupport.getFromCache(CacheInitializer.ORG_TREE_ALL_CACHE);
			if (StringUtils.isBlank(orgJson)) {
				// 如果没有在缓存中获取到，直接从数据库获取
				orgJson = PlatformTreeUtils.generateOrgTree(orgService,
						parentOrgNo, showRoot, recursion, checkbox);
				// 保存在缓存中
				SimpleCacheSupport.putIntoCache(CacheInitializer.ORG_TREE_ALL_CACHE,
						orgJson);
			}
		} else {
			// 直接从数据库中加载Json串
			orgJson = PlatformTreeUtils.generateOrgTree(orgService, parentOrgNo,
					showRoot, recursion, checkbox);
		}
		// Writes the JSON to the response; NONE means no result page is rendered.
		super.outputMsg(orgJson);
		return NONE;
	}

	@Override
	public void logSaveException(Org org, Exception e, JsonMsg msg) {
		super.logOperateDetail("【" + super.getIsModifyText() + "组织机构】失败。组织机构名称："
				+ org.getOrgName());
	}

	@Override
	public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
		super.logOperateDetail("【删除组织机构】失败。组织机构ID：" + deleteIds);
	}

	@Override
	public void logRetrieveException(Org org, Map<String, Object> result,
			Exception e, JsonMsg msg) {
		// The failure log uses the id from the request model.
		super.logOperateDetail("【获取组织机构信息】失败。组织机构ID：" + org.getId());
	}

	/**
	 * @param orgService the orgService to set
	 */
	public void setOrgService(OrgService orgService) {
		this.orgService = orgService;
	}

	public OrgService getOrgService() {
		return orgService;
	}
}
