<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<script src="<%=request.getContextPath()%>/webjars/cryptojs/3.1.2/rollups/tripledes.js"></script>
<script src="<%=request.getContextPath()%>/webjars/cryptojs/3.1.2/components/mode-ecb-min.js"></script>
<script src="<%=request.getContextPath()%>/webjars/cryptojs/3.1.2/components/pad-nopadding-min.js"></script>
<form id="search">
	字典类型 <input type="text" name="model.dictType">
</form>
<script>
manage({
	title : "数据字典管理",
	action : "dict",
	// dict!query 的参数由 RequestDataDecryptInterceptor 解密
	encrypt : true,
	fields : [
		{name : "dictType", label : "字典类型"},
		{name : "dictValue", label : "字典值"},
		{name : "dictText", label : "字典文字"},
		{name : "dictOrder", label : "排序"}
	]
});
</script>
