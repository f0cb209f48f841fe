package ${actionPackage};

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import ${modelPackage}.${className};

import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;

/**
 * 功能：${className} Action（代码生成器生成）
 */
public class ${className}Action extends ExtJSActionSupport<${className}> {

    private static final long serialVersionUID = 1L;

    /**
     * 功能：进入${className}管理页
     */
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/${modulePath}/${classVar}Manage.jsp") })
    public String ${classVar}Manage() {
        return "success";
    }
<#assign likeFields = fields?filter(f -> f.ui && f.searchable && !f.combo?? && f.javaType == "String")>
<#if likeFields?has_content>

    @Override
    public void beforeQueryModel(${className} ${classVar}) {
<#list likeFields as f>
        ${classVar}.addCustomerQueryCondition("${identity}.${f.name}", "like");
</#list>
    }
</#if>

    @Override
    public void afterSaveModel(${className} ${classVar}) {
        super.logOperateDetail("执行了【" + super.getIsModifyText() + "${className}】操作。ID：" + ${classVar}.get${idName?cap_first}());
    }

    @Override
    public void afterDeleteModel(String deleteIds) {
        super.logOperateDetail("执行了【删除${className}】操作。ID：" + deleteIds);
    }

    @Override
    public void afterRetrieveModel(${className} ${classVar}, Map<String, Object> result) {
        super.logOperateDetail("执行了【获取${className}】操作。ID：" + ${classVar}.get${idName?cap_first}());
    }

    @Override
    public void logSaveException(${className} ${classVar}, Exception e, JsonMsg msg) {
        super.logOperateDetail("【" + super.getIsModifyText() + "${className}】失败。ID：" + ${classVar}.get${idName?cap_first}());
    }

    @Override
    public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
        super.logOperateDetail("【删除${className}】失败。ID：" + deleteIds);
    }

    @Override
    public void logRetrieveException(${className} ${classVar}, Map<String, Object> result, Exception e, JsonMsg msg) {
        super.logOperateDetail("【获取${className}】失败。ID：" + ${classVar}.get${idName?cap_first}());
    }
}
