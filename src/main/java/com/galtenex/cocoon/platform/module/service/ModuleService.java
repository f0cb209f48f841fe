package com.galtenex.cocoon.platform.module.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.module.model.Module;

/**
 * A module number is its parent's number plus a four-digit suffix. A number prefix therefore
 * selects a module and its whole subtree.
 */
public interface ModuleService extends ModelService<Module> {
    /**
     * 生成模块编码（父模块下的子模块编码）
     * 
     * @param parentModuleNo
     *            父模块编码
     * @return 子模块编码
     **/
    String generateModuleNo(String parentModuleNo);

    /**
     * 保存模块（修改上级模块的所有下级模块编码）
     * 
     * @Title: saveModule
     * @param module
     *            模块信息
     */
    void saveModule(Module module);

    /**
     * 删除模块
     * 
     * @Title: deleteModule
     * @param deleteIds
     *            所有被删除的模块编号，逗号(半角)隔开
     */
    void deleteModule(String deleteIds);
}
