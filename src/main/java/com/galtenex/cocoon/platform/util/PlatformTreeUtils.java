/*
 * Builds tree-shaped JSON array strings from platform models. Modules and orgs become nested
 * nodes, fetched one level at a time through ModelService queries; roles and workflows become flat
 * lists of leaves. Each public generate method looks up its records, opens "[", appends node text
 * (for modules and orgs through a private recursive walker), then strips one trailing comma and
 * closes "]". A walker takes the growing string and returns it extended; each node it writes
 * either stays open for its caller or closes with "}," so commas separate siblings. Text is built
 * by plain concatenation, and only names and module URLs go through JsonUtils.escape.
 */
package com.galtenex.cocoon.platform.util;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.module.dict.ModuleShow;
import com.galtenex.cocoon.platform.module.dict.ModuleType;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.org.model.Org;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * PlatformTreeUtils<br>
 * 树形JSON数据工具类<br>
 */
public final class PlatformTreeUtils {

	/**
	 * Private constructor, because the class only offers static methods.
	 */
	private PlatformTreeUtils() {}
	
	/**
	 * 模块树形结构
	 * @param service
	 * @param parentModuleNo
	 * @param showRoot
	 * @param showOpModule
	 * @param showCheckbox
	 * @param showHiddenModule
	 * @param autoExpand
	 * @param recursion
	 * @param isAuth
	 * @return
	 */
	public static String generateModuleTree(
			ModelService<Module> service,
			String parentModuleNo, 
			boolean showRoot, 
			boolean showOpModule, 
			boolean showCheckbox, 
			boolean showHiddenModule, 
			boolean autoExpand, 
			boolean recursion,
			boolean isAuth) {
		
		String moduleJson = "";
		
		//初始化父模块编号
		parentModuleNo = ((StringUtils.isBlank(parentModuleNo) || "-1".equals(parentModuleNo)) ? 
				"0000" : parentModuleNo);
		
		Module module = new Module();
		module.setModuleNo(parentModuleNo);
		
		// JSON数据开始
		Module root = service.findSingleByCondition(
				service.getStaticSql("SQL_FIND_MODULE_BY_CONDITION"),
				module);
		// The opening bracket is passed into the walker, which appends the root object when
		// showRoot is set, or otherwise only its children.
		moduleJson = "[";
		moduleJson = moduleTreeToJson(
				service,
				root, 
				moduleJson, 
				showRoot, 
				showOpModule, 
				showCheckbox, 
				showHiddenModule, 
				autoExpand,
				recursion,
				isAuth);
		// JSON数据结束
		
		if (moduleJson.endsWith(",")) {
			// Walkers end each closed node with a comma, so one trailing comma is dropped before
			// the array closes; for example "[{...}," becomes "[{...}]".
			moduleJson = moduleJson.substring(0, (moduleJson.length() - 1));
		}
		moduleJson = moduleJson + "]";
				
		return moduleJson;
	}

	/**
	 * 模块存在层次结构
	 * @param service
	 * @param root		根模块
	 * @param menuJson	JSON字符串
	 * @param showRoot
	 * @param showOpModule
	 * @param showCheckbox
	 * @param showHiddenModule
	 * @param autoExpand
	 * @param recursion
	 * @param isAuth
	 * @return
	 */
	private static String moduleTreeToJson(
			ModelService<Module> service,
			Module root, 
			String menuJson, 
			boolean showRoot,
			boolean showOpModule, 
			boolean showCheckbox, 
			boolean showHiddenModule, 
			boolean autoExpand,
			boolean recursion,
			boolean isAuth) {
		
		// The "0000" root passes the auth check by itself, so with isAuth set the top level still
		// lists whatever granted children it has; children get no such exemption. If this check
		// fails, menuJson is returned unchanged and the whole subtree is omitted.
		boolean hasGranted = 
				(!isAuth || "0000".equals(root.getModuleNo()) || (isAuth && AuthUtils.hasOpRight(root.getId())));
		
		if (hasGranted) {
			// The root object is left open here; one of the branches below closes it, either with
			// a children array or with a bare "}".
			if (showRoot) {
				// A blank icon falls back to "app_boxesIcon" for MODULE-type entries and to
				// "cmpIcon" for all others; extraParam1 to extraParam4 carry the type, the escaped
				// URL, the module number and the property.
				menuJson = menuJson
						+ "{\"id\" : \""
						+ root.getId()
						+ "\", \"text\" : \""
						+ JsonUtils.escape(root.getModuleName())
						+ "\", \"iconCls\" : \""
						+ (StringUtils.isBlank(root.getModuleIcon()) ? 
								(ModuleType.MODULE.code().equals(root.getModuleType()) ? "app_boxesIcon" : "cmpIcon") : root.getModuleIcon())
						+ "\", \"extraParam1\" : \""
						+ root.getModuleType()
						+ "\", \"extraParam2\" : \""
						+ JsonUtils.escape(root.getModuleUrl())
						+ "\", \"extraParam3\" : \""
						+ root.getModuleNo()
						+ "\", \"extraParam4\" : \""
						+ root.getModuleProperty()
						+ "\""
						+ (showCheckbox ? ", \"checked\" : false" : "");
			}

			// The child query uses the same parent number, visible modules only unless
			// showHiddenModule is set, MODULE type only unless showOpModule is set, and
			// moduleOrder ascending. The same filter is rebuilt for each child below, so the
			// grandchild check matches what a recursive call would list.
			Module module = new Module();
			module.setParentModuleNo(root.getModuleNo());
			if (!showHiddenModule) {
				module.setModuleShow(ModuleShow.SHOW.code());
			}
			if (!showOpModule) {
				module.setModuleType(ModuleType.MODULE.code());
			}
			module.addSortField("module.moduleOrder", "asc");
			List<Module> childModules = service.findByCondition(
					service.getStaticSql("SQL_FIND_MODULE_BY_CONDITION_SIMPLE"),
					module);
			if (childModules != null && childModules.size() > 0) {
				if (showRoot) {
					// expanded takes autoExpand at every level, since recursive calls pass it
					// through unchanged.
					menuJson += (",\"expanded\" : " + autoExpand + ", \"children\" : [");
				}
				
				for (Module childModule : childModules) {
					// When isAuth is set, each child needs its own right; a denied child is
					// skipped together with everything below it.
					hasGranted = 
							(!isAuth || (isAuth && AuthUtils.hasOpRight(childModule.getId())));
					
					if(hasGranted) {
						
						Module cm = new Module();
						cm.setParentModuleNo(childModule.getModuleNo());
						if (!showHiddenModule) {
							cm.setModuleShow(ModuleShow.SHOW.code());
						}
						if (!showOpModule) {
							cm.setModuleType(ModuleType.MODULE.code());
						}
						cm.addSortField("module.moduleOrder", "asc");
						List<Module> cModules = service.findByCondition(
								service.getStaticSql("SQL_FIND_MODULE_BY_CONDITION_SIMPLE"),
								cm);
						// With recursion on, a child that has children is written by the recursive
						// call with showRoot forced true, which appends its object, its children
						// array and a closing "]},". With recursion off, such a child is written
						// flat below, without leaf:true.
						if (recursion && cModules != null && cModules.size()>0) {
							menuJson =  moduleTreeToJson(
									service,
									childModule, 
									menuJson, 
									true, 
									showOpModule, 
									showCheckbox, 
									showHiddenModule, 
									autoExpand,
									recursion,
									isAuth);
						} else {
							// This point is reached when the grandchild query found nothing or
							// recursion is off; with showOpModule false, a child that is not of
							// MODULE type is dropped here.
							if (!showOpModule && !ModuleType.MODULE.code().equals(childModule.getModuleType())) {
								continue;
							}
							menuJson = menuJson
									+ "{\"id\" : \""
									+ childModule.getId()
									+ "\", \"text\" : \""
									+ JsonUtils.escape(childModule.getModuleName())
									+ "\", \"iconCls\" : \""
									+ (StringUtils.isBlank(childModule.getModuleIcon()) ? 
											(ModuleType.MODULE.code().equals(childModule.getModuleType()) ? "app_boxesIcon" : "cmpIcon") : childModule.getModuleIcon())
									+ "\", \"extraParam1\" : \""
									+ childModule.getModuleType()
									+ "\", \"extraParam2\" : \""
									+ JsonUtils.escape(childModule.getModuleUrl())
									+ "\", \"extraParam3\" : \""
									+ childModule.getModuleNo()
									+ "\", \"extraParam4\" : \""
									+ childModule.getModuleProperty()
									+ "\""
									+ (showCheckbox ? ", \"checked\" : false" : "");
							
							// leaf is set only when the grandchild query came back empty, so even
							// a non-recursive tree marks nodes that have children as non-leaves.
							if (cModules == null || cModules.size() == 0) {
								menuJson += (", \"leaf\":true");
							}
							menuJson += ("},");
						}
						
					}
					
				}
				
				// Drops the last sibling's comma before the array closes; for example "{A},{B},"
				// becomes "{A},{B}".
				if (menuJson.endsWith(",")) {
					menuJson = menuJson.substring(0, (menuJson.length() - 1));
				}
				if (showRoot) {
					// Closes the children array and the root object, adding the comma the parent
					// level expects between siblings; at the top level, generateModuleTree strips
					// it.
					menuJson += ("]},");
				}
				
			} else {
				if (showRoot) {
					// With no children, the open root object is closed without a comma, so
					// "[{...}" only needs the caller's "]".
					menuJson += ("}");
				}
			}
			
		}
		
		return menuJson;
	}
	
	/**
	 * 组织树形结构
	 * @param service
	 * @param parentOrgNo	父组织编号
	 * @param showRoot		是否显示该组织
	 * @param recursion		是否递归显示该组织的所有下层组织
	 * @param checkbox 		是否默认添加复选框
	 */
	public static String generateOrgTree(
			ModelService<Org> service,
			String parentOrgNo, 
			boolean showRoot, 
			boolean recursion, 
			boolean checkbox) {
		
		String orgJson = "";
		
		parentOrgNo = ((StringUtils.isBlank(parentOrgNo) || "-1".equals(parentOrgNo)) ? 
				"0000" : parentOrgNo);
		
		Org org = new Org();
		org.setOrgNo(parentOrgNo);
		
		Org root = service.findSingleByCondition(
				service.getStaticSql("SQL_FIND_ORG_BY_CONDITION"),
				org);
		// Unlike the module tree, no auth check or show/type filtering applies here; every child
		// org under the start record is listed, ordered by orgOrder.
		orgJson = "[";
		orgJson = orgTreeToJson(
				service,
				root, 
				orgJson, 
				recursion, 
				showRoot, 
				checkbox);
		if (orgJson.endsWith(",")) {
			orgJson = orgJson.substring(0, (orgJson.length() - 1));
		}
		orgJson = orgJson + "]";
		
		return orgJson;
	}

	/**
	 * 组织现在层次结构
	 * @param service
	 * @param root		根组织
	 * @param orgJson	JSON字符串
	 * @param recursion
	 * @param showRoot
	 * @param checkbox
	 * @return
	 */
	private static String orgTreeToJson(
			ModelService<Org> service,
			Org root, 
			String orgJson,
			boolean recursion, 
			boolean showRoot, 
			boolean checkbox) {
		// Writes the id, escaped name and org number into an object left open for the branch below
		// to close.
		if (showRoot) {
			orgJson += ("{\"id\" : \"" 
					+ root.getId() 
					+ "\", \"text\" : \"" 
					+ JsonUtils.escape(root.getOrgName()) 
					+ "\", \"extraParam1\" : \"" 
					+ root.getOrgNo() 
					+ "\"" 
					+ (checkbox ? ", \"checked\" : false" : ""));
		}

		Org org = new Org();
		org.setParentOrgNo(root.getOrgNo());
		org.addSortField("org.orgOrder", "asc");
		List<Org> childOrgs = service.findByCondition(
				service.getStaticSql("SQL_FIND_ORG_BY_CONDITION_SIMPLE"),
				org);
		
		if (childOrgs != null && childOrgs.size() > 0) {
			if (showRoot) {
				// Expansion is set per org from its showChild value: "01" expands, and any other
				// value, null included, does not.
				orgJson += (",\"expanded\" : " + ("01".equals(root.getShowChild()) ? "true" : "false") + ", \"children\" : [");
			}
			for (Org childOrg : childOrgs) {
				Org co = new Org();
				co.setParentOrgNo(childOrg.getOrgNo());
				co.addSortField("org.orgOrder", "asc");
				List<Org> cOrgs = service.findByCondition(
						service.getStaticSql("SQL_FIND_ORG_BY_CONDITION_SIMPLE"),
						co);
				// As in the module walker, a child with its own children recurses with showRoot
				// true when recursion is on; otherwise it is written flat, with leaf:true only if
				// the probe query found no children.
				if (recursion && cOrgs != null && cOrgs.size()>0) {
					orgJson = orgTreeToJson(
							service,
							childOrg, 
							orgJson, 
							recursion, 
							true, 
							checkbox);
				} else {
					orgJson += ("{\"id\" : \"" 
							+ childOrg.getId() 
							+ "\", \"text\" : \"" 
							+ JsonUtils.escape(childOrg.getOrgName()) 
							+ "\", \"extraParam1\" : \"" 
							+ childOrg.getOrgNo() 
							+ "\"" 
							+ (checkbox ? ", \"checked\" : false" : ""));
					if (cOrgs == null || cOrgs.size() == 0) {
						orgJson += (", \"leaf\":true");
					}
					orgJson += ("},");
				}
			}
			// The same comma handling applies: the last sibling's comma is trimmed, and a written
			// root closes with "]}," for its parent to separate or trim.
			if (orgJson.endsWith(",")) {
				orgJson = orgJson.substring(0, (orgJson.length() - 1));
			}
			if (showRoot) {
				orgJson += ("]},");
			}
		} else {
			if (showRoot) {
				orgJson += ("}");
			}
		}

		return orgJson;
	}

	/**
	 * 角色树形结构
	 * @param service
	 * @return
	 */
	public static String generateRoleTree(
			ModelService<Role> service) {
		
		String roleJson = "";
		
		// Lists only roles whose roleType is "01" and whose state is "0", sorted by name
		// ascending, each as a leaf.
		Role searcher = new Role();
		searcher.setRoleType("01");
		searcher.setState("0");
		searcher.addSortField("role.roleName", "asc");
		List<Role> roleList = service.findByCondition(
				service.getStaticSql("SQL_FIND_ROLE_BY_CONDITION"), 
				searcher);
		
		// A null or empty result returns an empty string rather than "[]".
		if (roleList != null && roleList.size() > 0) {
			roleJson = "[";
			for (Role role : roleList) {
				roleJson = roleJson
						+ "{\"id\" : \""
						+ role.getId()
						+ "\", \"text\" : \""
						+ JsonUtils.escape(role.getRoleName())
						+ "\", \"extraParam1\" : \""
						+ role.getRoleType()
						+ "\", \"leaf\" : true},";
			}
			// Every role entry ends with "},", so this always removes the comma of the last one.
			if (roleJson.endsWith(",")) {
				roleJson = roleJson.substring(0, (roleJson.length() - 1));
			}
			roleJson = roleJson + "]";

		}
		
		return roleJson;
	}
	
	/**
	 * 工作流流程树形结构
	 * @param service
	 * @return
	 */
	public static String generateWorkflowTree(
			ModelService<Workflow> service) {
		
		String workflowJson = "";
		
		// Lists only workflows with state "0", sorted by name; each becomes a leaf with the
		// packageIcon icon, its id taken from wfID and its number placed in extraParam1.
		Workflow searcher = new Workflow();
		searcher.setState("0");
		searcher.addSortField("wf.wfName", "asc");
		List<Workflow> workflowList = service.findByCondition(
				service.getStaticSql("SQL_FIND_WORKFLOW_BY_CONDITION"), 
				searcher);
		
		// As with roles, no match yields an empty string instead of "[]".
		if (workflowList != null && workflowList.size() > 0) {
			workflowJson = "[";
			for (Workflow wf : workflowList) {
				workflowJson = workflowJson
						+ "{\"id\" : \""
						+ wf.getWfID()
						+ "\", \"text\" : \""
						+ JsonUtils.escape(wf.getWfName())
						+ "\", \"extraParam1\" : \""
						+ wf.getWfNo()
						+ "\", \"leaf\" : true, \"iconCls\" : \"packageIcon\"},";
			}
			if (workflowJson.endsWith(",")) {
				workflowJson = workflowJson.substring(0, (workflowJson.length() - 1));
			}
			workflowJson = workflowJson + "]";

		}
		
		return workflowJson;
	}
	
}
