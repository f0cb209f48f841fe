// ${className}管理页脚本（代码生成器生成），由 ${classVar}Manage.jsp 引入，manage(config) 见 /js/manage.js
<#if fields?filter(f -> f.ui && f.combo?? && f.combo == "dict")?has_content>
// 字典下拉框：dict!dict.action 给出的 dict_<类型> 转为 {值: 文字}
function dictOptions(type) {
	var options = {};
	(window["dict_" + type] || []).forEach(function(d) {
		options[d.dictValue] = d.dictText;
	});
	return options;
}

</#if>
manage({
	title : "${className}管理",
	action : "${actionName}",
<#if idName != "id">
	id : "${idName}",
</#if>
	fields : [
<#list fields?filter(f -> f.ui && !f.id) as f>
		{name : "${f.name}", label : "${f.label?js_string}"<#if f.hidden>, form : "hidden"<#elseif f.type == "textarea">, form : "textarea"</#if><#if f.readOnly>, readOnly : true</#if><#if f.combo?? && f.combo == "dict">, options : dictOptions("${f.dictType?js_string}")<#elseif f.options?has_content>, options : {<#list f.options as o>"${o.value?js_string}" : "${o.text?js_string}"<#sep>, </#sep></#list>}</#if>}<#sep>,</#sep>
</#list>
	]
});
