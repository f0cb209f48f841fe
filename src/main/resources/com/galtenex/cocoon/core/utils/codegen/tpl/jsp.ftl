<#assign dictTypes = fields?filter(f -> f.ui && f.combo?? && f.combo == "dict")?map(f -> f.dictType)>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<#if dictTypes?has_content>
<script src="<%=request.getContextPath()%>/dict!dict.action?dictTypes=${dictTypes?join(",")}"></script>
</#if>
<form id="search">
<#list fields?filter(f -> f.ui && f.searchable) as f>
	${f.label?html} <input type="text" name="model.${f.name}">
</#list>
</form>
<script src="<%=request.getContextPath()%>/js/${modulePath}/${classVar}Manage.js"></script>
