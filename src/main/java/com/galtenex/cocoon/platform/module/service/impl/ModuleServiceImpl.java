/*
 * Generates and maintains hierarchical module codes in which each level appends four digits to its
 * parent's code, so a descendant's code starts with its ancestor's. Saving a moved module rewrites
 * descendant codes and syncs the module property downward by code prefix. Deleting removes modules
 * by id and then by code prefix. All SQL text is looked up by key through getStaticSql.
 */
package com.galtenex.cocoon.platform.module.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.format.NumberFormatUtils;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.module.service.ModuleService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("moduleService")
@Scope("singleton")
public class ModuleServiceImpl extends AbstractModelService<Module> implements
        ModuleService {

    @Override
    public String generateModuleNo(String parentModuleNo) {
        String newModuleNo = "";
        // 获取同级子模块最大编码
        String maxModuleNo = (String) findSingleObjectBySQLQuery(
                getStaticSql("SQL_FIND_MAX_MODULENO_BY_PARENTNO"),
                new Object[] { parentModuleNo }, null);
        // If there is no existing child, the first code under parent 0001 is 00010001.
        if (StringUtils.isBlank(maxModuleNo)) {
            newModuleNo = parentModuleNo + "0001";
        }
        else {
            // Otherwise the last four characters of the largest sibling code are parsed,
            // incremented and zero-padded with the pattern 0000. For example, max 00010007 gives
            // 0008 and the new code 00010008.
            newModuleNo = parentModuleNo
                    + NumberFormatUtils
                                       .format((Integer
                                                       .valueOf(maxModuleNo
                                                                       .substring(maxModuleNo
                                                                                      .length() - 4,
                                                                               maxModuleNo
                                                                                          .length())) + 1),
                                               "0000");
        }
        return newModuleNo;
    }

    @Override
    public void saveModule(Module module) {
        // The module row is saved first; the updates below match other rows by code prefix.
        saveOrUpdate(module);
        // The recode runs only when an old parent is known and differs from the new one. It passes
        // the new code twice and the old code plus % as a prefix pattern, relying on oldModuleNo
        // set in ModuleAction.beforeSaveModel.
        if (StringUtils.isNotBlank(module.getOldParentModuleNo())) {
            if (!module.getParentModuleNo()
                       .equals(module.getOldParentModuleNo())) {
                // 不是新增而且修改了父模块
                // 更改历史编码
                getModelDao()
                        .executeSQLQueryForUpdate(getStaticSql("SQL_UPDATE_SUB_MODULE_NO"), new  Object[] {
                                        module.getModuleNo(),
                                        module.getModuleNo(),
                                        module.getOldModuleNo() + "%" });
            }
        }
        // Setting a blank property to "" keeps the equals call below from failing on null. If the
        // old property is null, the values differ and the sync runs.
        if (StringUtils.isBlank(module.getModuleProperty())) {
            module.setModuleProperty("");
        }
        if (!module.getModuleProperty()
                   .equals(module.getOldModuleProperty())) {
            // 同步下级模块的模块属性
            executeSQLQueryForUpdate(getStaticSql("SQL_UPDATE_SUB_MODULE_PROPERTY"),
                    new Object[] {
                                    module.getModuleProperty(),
                                    module.getModuleNo() + "%" });
        }
    }

    @Override
    public void deleteModule(String deleteIds) {
        // Each comma-separated entry is used both as an id for the batch delete and as a code
        // prefix, so modules whose code starts with it are removed too.
        String[] nos = deleteIds.split(",");
        if (nos != null && nos.length > 0) {
            deleteByIdBatch(getStaticSql("SQL_DELETE_MODULE_BY_ID"), nos);
            for (String moduleNo : nos) {
                deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_MODULE_BY_PARENTMODULENO"),
                        new Object[] { moduleNo + "%" });
            }
        }
    }
}
