/*
 * Serves role administration requests from an ExtJS front end: listing, saving, copying, deleting
 * roles and returning a role's module rights or the role tree. Create, update, retrieve and delete
 * go through hook methods overridden from ExtJSActionSupport, which supplies the model, paging
 * values, JSON output and operation logging. The custom actions write JSON with outputMsg and
 * return NONE, so no view is rendered. After each save of a role with type "01", each copy and
 * each delete, the shared role cache is rebuilt; getRoleTree reads from that cache.
 */
package com.galtenex.cocoon.platform.role.action;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.role.service.RoleService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;
import com.galtenex.cocoon.platform.util.PlatformTreeUtils;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 角色信息Action
 */
@Controller
@Scope("prototype")
public class RoleAction extends ExtJSActionSupport<Role> {

	private static final long serialVersionUID = 1404987964756346067L;

	/**
	 * Rights string from the request; beforeSaveModel copies it onto the role so saveRole stores
	 * it.
	 */
	private String roleRights;
	
	/**
	 * Passed unchanged to roleService.copyRole when copying roles.
	 */
	private String roleIds;
	
	@Resource(name="roleService")
	private RoleService roleService;
	
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/role/roleManage.jsp") })
    public String roleManage(){
    	return SUCCESS;
    }
    
	/**
	 * 查询前参数的设置
	 * 
	 * @param role
	 */
	@Override
	public void beforeQueryModel(Role role) {
		// Makes the roleName filter match with "like" instead of equality.
		role.addCustomerQueryCondition("role.roleName", "like");
	}
    
	/**
	 * 获取所有满足条件状态的角色列表
	 * 
	 * @return 分页数据的JSON结果返回
	 */
    public String queryRole() {
    	Role role = super.getModel();
    	this.beforeQueryModel(role);
    	// 满足条件的记录总数
		Long total = super.getModelService().getCountByCondition(
				super.getModelService().getStaticSql("SQL_GET_ROLE_COUNT_BY_CONDITION"),role);
		
		// 满足条件的数据分页列表
		List<Map<String, Object>> resultList = super.getModelService()
				.findByConditionToMapPaging(super.getModelService().getStaticSql("SQL_FIND_ROLE_BY_CONDITION_SIMPLE"), role, super.getPage()-1, super.getLimit());
		super.outputMsg(JsonUtils.encodeResultListToJson(resultList, total));
		return NONE;
	}
    
	@Override
	public boolean validateModel(Role role,JsonMsg msg) {
		// 角色新增操作，角色名称若已存在，给出提示
		if( StringUtils.isBlank(role.getId())){
			// Trimming first makes the check and the save use the same name, so " admin " is found
			// as a duplicate of "admin".
			role.setRoleName(role.getRoleName().trim());//去除前后空格保存
			Role r = new Role();
			r.setRoleName(role.getRoleName());
			// The probe has only roleName set, so any existing role with that name returns
			// non-null and the save is refused with a message.
			if(roleService.findSingleByCondition(roleService.getStaticSql("SQL_FIND_ROLE_BY_CONDITION_SIMPLE"), r)!=null){
				msg.setSuccess(false);
				msg.setMsg("角色名称【"+role.getRoleName()+"】已存在，请选择其他角色名称！");
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void beforeSaveModel(Role role) {
		// 角色所对应的权限参数设置
    	role.setRights(this.roleRights);
	}
	
    /**
	 * 保存角色形象，保存角色模块权限列表信息
	 */
	@Override
	public boolean saveModel(Role role) throws Exception{
		try {
			roleService.saveRole(role);
			return true;
		} catch(Exception e) {
			throw new Exception(e);
		}
	}
	
	@Override
	public void afterSaveModel(Role role) throws Exception{
		// Only roles of type "01" trigger the cache rebuild and the rights-name lookup; for any
		// other type rightNames stays null and the log shows "无".
		if("01".equals(role.getRoleType())){
			CacheInitializer.initRoleCache();//初始化缓存 角色信息和角色菜单权限信息
		}
		String rightNames = null;
		if("01".equals(role.getRoleType())){
			rightNames = (String) roleService.findSingleObjectBySQLQuery(roleService.getStaticSql("SQL_FIND_ROLERIGHT_NAME_BY_ROLEID"), 
					new Object[]{role.getId()},null);
		}
		super.logOperateDetail("执行【"+super.getIsModifyText()+"角色】操作。角色名称："+role.getRoleName()+"。授予角色权限："+
				(StringUtils.isNotBlank(rightNames)?rightNames:"无"));
	}
	
	@Override
	public void afterRetrieveModel(Role role,Map<String, Object> result){
		super.logOperateDetail("执行了【获取角色信息】操作。角色名称："+result.get("roleName"));
	}

	/**
	 * 获取指定的角色列表
	 * 
	 * @return 角色列表的JSON字符串
	 */
	public String getRoleList() {
		// The failure message is preset and is written only from the catch block.
		JsonMsg msg = new JsonMsg(false, "服务端异常，角色数据获取失败！");
		try{
			Role role = new Role();
			role.addSortField("role.createTime", "asc");
			List<Map<String, Object>> roleList = roleService.findByConditionToMap(roleService.getStaticSql("SQL_FIND_ROLE_BY_CONDITION_SIMPLE"), role);
			// No paging here, so the total is simply the size of the full list.
			outputMsg(JsonUtils.encodeResultListToJson(roleList, (long)roleList.size()));
		} catch(Exception e){
			e.printStackTrace();
			ExceptionUtils.logException(e);
			outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}
	
	public String getRoleRightModuleIDs(){
		// Success with an empty message means the role has no module rights.
		JsonMsg msg = new JsonMsg(false, "");
		
		try{
			@SuppressWarnings("unchecked")
			List<String> moduleIDList = (List<String>) roleService.findObjectBySQLQuery(
					roleService.getStaticSql("SQL_FIND_ROLERIGHT_MODULEID_BY_ROLEID"),
					new Object[]{model.getId()},null);
			
			if(moduleIDList != null && moduleIDList.size() > 0)
			{
				String ids = "";
				for(String id : moduleIDList)
				{
					// Builds a comma-separated list, so ["a","b"] becomes "a,b,".
					ids += id + ",";
				}
				// Drops the trailing comma: "a,b," becomes "a,b". The size check above keeps this
				// from running on an empty string.
				ids = ids.substring(0, ids.length()-1);
				msg.setMsg(ids);
			}
			
			msg.setSuccess(true);
		} catch(Exception e){
			msg.setMsg("服务端异常，权限获取失败！");
			e.printStackTrace();
			ExceptionUtils.logException(e);
		}
		
		outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}
	
	/**
	 * 获取角色树，以JSON格式返回
	 * 
	 * @return 角色树
	 */
	public String getRoleTree() {
		String roleJson = null;
		
		// Reads the cached tree first and builds it only when the cache entry is blank, then
		// stores it for later calls.
		roleJson = (String) SimpleCacheSupport.getFromCache(CacheInitializer.ROLE_TREE_ALL_CACHE);
		if(StringUtils.isBlank(roleJson)){//缓存中不存在 重新生成并放入缓存中
			roleJson = PlatformTreeUtils.generateRoleTree(roleService);
			SimpleCacheSupport.putIntoCache(CacheInitializer.ROLE_TREE_ALL_CACHE, roleJson);
		}
		
		super.outputMsg(roleJson);
		return NONE;
	}
	
	/**
	 * 复制角色信息包括角色权限
	 *
	 */
	public String copyRole() {
		JsonMsg msg = new JsonMsg(false,"角色复制失败！");
		try{
			roleService.copyRole(this.roleIds);
			// Rebuilding the cache after the copy lets getRoleTree see the new roles.
			CacheInitializer.initRoleCache();
			msg.setSuccess(true);
			msg.setMsg("角色复制成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			// The client receives the exception message and the full stack trace in place of the
			// preset failure text.
			msg.setMsg(e.getMessage());
			msg.setException(ExceptionUtils.getFullStackTrace(e));
		}
		
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}
	
	@Override
	public boolean deleteModel(String deleteIds) throws Exception {
		
		roleService.deleteRole(deleteIds);
		
		return true;
	}
	
	@Override
	public void afterDeleteModel(String deleteIds) throws Exception{
		// Runs after deletion so cached role data and the role tree no longer include the removed
		// roles.
		CacheInitializer.initRoleCache();
		super.logOperateDetail("执行【删除角色】操作。删除角色ID："+deleteIds);
	}
	
	@Override
	public void logSaveException(Role role,Exception e,JsonMsg msg){
		// Records only the failed operation and role name, not the exception itself.
		super.logOperateDetail("【"+super.getIsModifyText()+"角色】失败。角色名称："+role.getRoleName());
	}
	
	@Override
	public void logDeleteException(String deleteIds,Exception e,JsonMsg msg){
		super.logOperateDetail("【删除角色】失败。角色ID："+deleteIds);
	}
	
	@Override
	public void logRetrieveException(Role role,Map<String, Object> result,Exception e,JsonMsg msg){
		super.logOperateDetail("【获取角色信息】失败。角色ID："+role.getId());
	}
	
	public void setRoleService(RoleService roleService)
	{
		this.roleService = roleService;
	}
	
	public RoleService getRoleService()
	{
		return this.roleService;
	}

	public void setRoleRights(String roleRights) {
		this.roleRights = roleRights;
	}

	public String getRoleRights() {
		return roleRights;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getRoleIds() {
		return roleIds;
	}
	
}
