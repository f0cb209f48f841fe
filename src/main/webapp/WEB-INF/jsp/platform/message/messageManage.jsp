<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	<select name="srType"><option value="2">我接收的</option><option value="1">我发送的</option></select>
	消息内容 <input type="text" name="model.msgContent">
</form>
<script>
manage({
	title : "消息管理",
	action : "message",
	// 表单发送消息
	saveMethod : "sendMessage",
	fields : [
		{name : "msgType", label : "消息类型", options : {"01" : "系统消息", "02" : "用户消息"}},
		{name : "sender", label : "发送人", form : false},
		{name : "receiver", label : "接收人"},
		{name : "msgContent", label : "消息内容", form : "textarea"},
		{name : "sendTime", label : "发送时间", form : false},
		{name : "msgReceiveState", label : "状态", form : false, options : {"01" : "未读", "02" : "已读"}},
		{name : "viewType", label : "查看方式", grid : false},
		{name : "viewUrl", label : "查看地址", grid : false}
	],
	buttons : [{text : "设为已读", method : "readMessage"}]
});
</script>
