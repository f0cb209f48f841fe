/*
 * Serves module records to an ExtJS front end as a prototype-scoped Struts action built on
 * ExtJSActionSupport, overriding its query, save, delete, retrieve and exception-logging hooks for
 * Module. Before a save it assigns a module number under the chosen parent. After a save or delete
 * it rebuilds the module cache on a separate ThreadJob and records an operation log. getModuleTree
 * turns request flags into a JSON tree, reusing a cached copy for one fixed flag combination. The
 * injected moduleService is the only state the methods share.
 */
package com.galtenex.cocoon.platform.module.action;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.process.ProcessUtils;
import com.galtenex.cocoon.core.utils.process.ThreadJob;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.module.service.ModuleService;
import com.galtenex.cocoon.platform.util.PlatformTreeUtils;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each request its own action instance, so per-request model and request
 * data are not shared between calls.
 */
@Controller
@Scope("prototype")
public class ModuleAction extends ExtJSActionSupport<Module> {

    private static final long serialVersionUID = 8003930218854224270L;
    /**
     * Injected by bean name; the setter below allows the same dependency to be set by hand.
     */
    @Resource(name = "moduleService")
    private ModuleService     moduleService;

    /**
     * Only forwards to the module management JSP; the data arrives through the other actions.
     */
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/module/moduleManage.jsp") })
    public String moduleManage() {
        return SUCCESS;
    }

    @Override
    public void beforeQueryModel(Module module) {
        // Module name is matched with the like operator and the parent number with rlike, as the
        // query support interprets these operator names.
        module.addCustomerQueryCondition("module.moduleName", "like");
        module.addCustomerQueryCondition("module.parentModuleNo", "rlike");
    }

    @Override
    public void beforeSaveModel(Module module) {
        // A blank id marks a new module, which always gets a freshly generated number under its
        // parent.
        if (StringUtils.isBlank(module.getId())) {
            module.setModuleNo(moduleService.generateModuleNo(module
                                                                    .getParentModuleNo()));
        }
        else {
            // For an existing module the parent number must be non-null, since equals is called on
            // it; a number is regenerated only when the parent differs from the old parent.
            if (!module.getParentModuleNo()
                       .equals(module.getOldParentModuleNo())) {
                // The current number is kept as the old number before it is overwritten, so the
                // save still has both values.
                module.setOldModuleNo(module.getModuleNo());
                module.setModuleNo(moduleService
                        .generateModuleNo(module.getParentModuleNo()));
            }
        }
    }

    @Override
    public boolean saveModel(Module module) throws Exception {
        try {
            moduleService.saveModule(module);
            return true;
        }
        catch (Exception e) {
            // Any failure from the service is rethrown wrapped in a plain Exception with the
            // original as its cause; success always returns true.
            throw new Exception(e);
        }
    }

    @Override
    public void afterSaveModel(Module module) {
        // The module cache is rebuilt in a ThreadJob handed to ProcessUtils.startThread rather
        // than inline, unlike OrgAction, which reloads its cache directly.
        ProcessUtils.startThread(new ThreadJob() {
            @Override
            public void run() {
                CacheInitializer.initModuleCache();
            }
        });
        super.logOperateDetail("执行了【"
                + super.getIsModifyText() + "模块】操作。模块名称："
                + module.getModuleName());
    }

    @Override
    public boolean deleteModel(String deleteIds) {
        // The id string is passed to the service unchanged and the method reports success whenever
        // the call does not throw.
        moduleService.deleteModule(deleteIds);
        return true;
    }

    @Override
    public void afterDeleteModel(String deleteIds) {
        ProcessUtils.startThread(new ThreadJob() {
            @Override
            public void run() {
                CacheInitializer.initModuleCache();
            }
        });
        super.logOperateDetail("执行了【删除模块】操作。模块ID：" + deleteIds);
    }

    /**
     * 获取模块树
     * 
     * @Title: getModuleTree
     */
    public String getModuleTree() {
        String parentModuleNo = super.getRequest().getParameter("parentModuleNo");
        // A flag is true only for the value "true" in any case, so a missing parameter means
        // false.
        boolean showOpModule = "true".equalsIgnoreCase(super.getRequest()
                                                             .getParameter("showOpModule"));
        // showRoot also requires the parent number "-1": parentModuleNo=5 with showRoot=true
        // yields false, so the cached tree is always the one rooted at "-1".
        boolean showRoot = "-1".equals(parentModuleNo) && "true"
                                                               .equalsIgnoreCase(super.getRequest()
                                                                                      .getParameter("showRoot"));
        boolean recursion = "true".equalsIgnoreCase(super.getRequest()
                                                         .getParameter("recursion"));
        boolean showCheckbox = "true".equalsIgnoreCase(super.getRequest()
                                                            .getParameter("showCheckbox"));
        boolean showHiddenModule = "true".equalsIgnoreCase(super.getRequest()
                                                                 .getParameter("showHiddenModule"));
        boolean autoExpand = "true".equalsIgnoreCase(super.getRequest()
                                                          .getParameter("autoExpand"));
        // isAuth is the opposite: it is true unless the parameter is exactly "false" in any case,
        // including when it is absent.
        boolean isAuth = !"false".equalsIgnoreCase(super.getRequest()
                                                        .getParameter("isAuth"));
        String moduleJson = null;
        // Only this exact flag combination is served from the cache. It is the full recursive tree
        // with operations, root and checkboxes, without hidden modules, not auto-expanded and
        // without auth. Every other request builds the tree fresh.
        if (recursion && showOpModule && showRoot && showCheckbox
                && !showHiddenModule && !autoExpand && !isAuth) {
            // 获取缓存的信息
            moduleJson = (String) SimpleCacheSupport
                    .getFromCache(CacheInitializer.MODULE_TREE_ALL_CACHE);
            // A blank or missing cache entry triggers a build with the same flags, and the result
            // is stored for later requests.
            if (StringUtils.isBlank(moduleJson)) {
                moduleJson = PlatformTreeUtils.generateModuleTree(moduleService,
                        parentModuleNo, showRoot, showOpModule, showCheckbox,
                        showHiddenModule, autoExpand, recursion, isAuth);
                SimpleCacheSupport.putIntoCache(CacheInitializer.MODULE_TREE_ALL_CACHE,
                        moduleJson);
            }
        }
        else {
            moduleJson = PlatformTreeUtils.generateModuleTree(moduleService,
                    parentModuleNo, showRoot, showOpModule, showCheckbox,
                    showHiddenModule, autoExpand, recursion, isAuth);
        }
        // The JSON is written straight to the response, and NONE tells Struts not to render a
        // result page.
        super.outputMsg(moduleJson);
        return NONE;
    }

    @Override
    public void afterRetrieveModel(Module module, Map<String, Object> result) {
        // The name is taken from the retrieved result map rather than from the module argument.
        super.logOperateDetail("执行了【获取模块】操作。模块名称："
                + result.get("moduleName"));
    }

    @Override
    public void logSaveException(Module module, Exception e, JsonMsg msg) {
        super.logOperateDetail("【"
                + super.getIsModifyText() + "模块】失败。模块名称："
                + module.getModuleName());
    }

    @Override
    public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
        super.logOperateDetail("【删除模块】失败。模块ID：" + deleteIds);
    }

    @Override
    public void logRetrieveException(Module module,
            Map<String, Object> result, Exception e, JsonMsg msg) {
        // The failure log records the module id from the request model.
        super.logOperateDetail("【获取模块信息】失败。模块ID：" + module.getId());
    }

    /**
     * @param moduleService
     *            the moduleService to set
     */
    public void setModuleService(ModuleService moduleService) {
        this.moduleService = moduleService;
    }

    /**
     * @return the moduleService
     */
    public ModuleService getModuleService() {
        return moduleService;
    }
}
