<#assign formFields = fields?filter(f -> f.ui)>
<#assign gridFields = formFields?filter(f -> !f.hidden)>
<#assign searchFields = formFields?filter(f -> f.searchable && !f.advSearch)>
<#assign advSearchFields = formFields?filter(f -> f.advSearch)>
<#assign dictFields = formFields?filter(f -> f.combo?? && f.combo == "dict")>
<#macro control f search>
<#if f.combo??>
<select name="model.${f.name}"<#if f.treeId?? && !search> id="${f.treeId}"</#if>><option value=""></option><#if f.combo == "dict"><% for (int i = 0; ${f.name}Dict != null && i < ${f.name}Dict.size(); i++) { %><option value="<%=${f.name}Dict.get(i).getDictValue()%>"><%=${f.name}Dict.get(i).getDictText()%></option><% } %><#else><#list f.options as o><option value="${o.value?html}">${o.text?html}</option></#list></#if></select><#t>
<#elseif f.type == "textarea" && !search>
<textarea name="model.${f.name}"<#if f.maxLength gt 0> maxlength="${f.maxLength?c}"</#if><#if f.readOnly> readonly</#if>></textarea><#t>
<#else>
<input type="<#if search>text<#else>${f.type}</#if>" name="model.${f.name}"<#if f.maxLength gt 0 && !search> maxlength="${f.maxLength?c}"</#if><#if f.readOnly && !search> readonly</#if>><#t>
</#if>
</#macro>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"<#if dictFields?has_content> import="java.util.List,com.galtenex.cocoon.core.cache.BucketCacheSupport,com.galtenex.cocoon.platform.cache.CacheInitializer,com.galtenex.cocoon.platform.dict.bean.DictPair"</#if> %>
<#list dictFields as f>
<% @SuppressWarnings("unchecked") List<DictPair> ${f.name}Dict = (List<DictPair>) BucketCacheSupport.getFromCache(CacheInitializer.DICT_CACHE, "${f.dictType?j_string}"); %>
</#list>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${className}管理</title>
<script>var ACTION = "<%=request.getContextPath()%>/${actionName}";</script>
<script src="<%=request.getContextPath()%>/js/${modulePath}/${classVar}Manage.js"></script>
</head>
<body onload="init()">
<form id="searchForm" onsubmit="query(); return false;">
<#list searchFields as f>
	<label>${f.label?html} <@control f true/></label>
</#list>
<#if advSearchFields?has_content>
	<fieldset><legend>高级查询</legend>
<#list advSearchFields as f>
		<label>${f.label?html} <@control f true/></label>
</#list>
	</fieldset>
</#if>
	<input type="submit" value="查询">
</form>
<table id="grid" border="1">
	<thead><tr><th></th><#list gridFields as f><th>${f.label?html}</th></#list><th></th></tr></thead>
	<tbody></tbody>
</table>
<p><input type="button" value="新增" onclick="edit()"> <input type="button" value="删除" onclick="remove()"></p>
<form id="editForm" onsubmit="save(); return false;">
<#list formFields?filter(f -> f.hidden) as f>
	<input type="hidden" name="model.${f.name}">
</#list>
<#list gridFields as f>
	<label>${f.label?html} <@control f false/></label><#if singleColumn || f?counter % 2 == 0><br></#if>
</#list>
	<input type="submit" value="保存">
</form>
</body>
</html>
