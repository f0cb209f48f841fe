<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>流程跟踪</title>
</head>
<body>
<h2>流程跟踪</h2>
<form id="search">
	流程 <select name="model.wfNo" id="wfNo"><option value=""></option></select>
	执行人姓名 <input type="text" name="model.executor">
	流程状态 <select name="isWfTaskFinish"><option value=""></option><option value="0">未结束</option><option value="1">已结束</option></select>
	扩展字段1 <input type="text" name="model.extendField1">
	<button type="submit">查询</button>
</form>
<table id="grid" border="1">
	<thead><tr><th></th><th>流程</th><th>任务</th><th>执行人</th><th>任务状态</th><th>任务身份</th><th>开始时间</th><th>结束时间</th><th>流程结束</th><th>扩展字段1</th><th>流程实例</th></tr></thead>
	<tbody></tbody>
</table>
<p><span id="pager"></span> <button type="button" onclick="go(-1)">上一页</button> <button type="button" onclick="go(1)">下一页</button></p>
<p>
	<button type="button" onclick="perWorkflow('terminateWorkflowProcess', 'taskTokens', 'taskToken')">终止流程</button>
	<button type="button" onclick="perWorkflow('resumeWorkflowProcess', 'taskTokens', 'taskToken')">恢复流程</button>
	<button type="button" onclick="perWorkflow('terminateWorkflowTask', 'taskNos', 'taskNo')">终止任务</button>
	<button type="button" onclick="perWorkflow('resumeWorkflowTask', 'taskNos', 'taskNo')">恢复任务</button>
	<button type="button" onclick="copyTasks()">复制任务</button>
	<button type="button" onclick="changeExecutor()">修改执行人</button>
</p>
<script>
var PAGE = 1, LIMIT = 20, TOTAL = 0, ROWS = [];
var COLUMNS = ["wftaskWfName", "taskName", "wftaskRealName", "taskState", "taskIdentity", "startTime", "endTime", "wftaskFinishState", "extendField1", "taskToken"];

// POST <%=request.getContextPath()%>/workflow-trace!<method>.action，回应为 JSON
function call(method, params, callback) {
	var xhr = new XMLHttpRequest();
	xhr.open("POST", "<%=request.getContextPath()%>/workflow-trace!" + method + ".action");
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.setRequestHeader("x-requested-with", "XMLHttpRequest");
	xhr.onload = function() {
		callback(JSON.parse(xhr.responseText));
	};
	xhr.send(params.toString());
}

function query() {
	var params = new URLSearchParams(new FormData(document.getElementById("search")));
	params.append("page", PAGE);
	params.append("limit", LIMIT);
	call("queryWorkflowTaskTrace", params, function(result) {
		if (result.success === false) {
			alert(result.msg);
			return;
		}
		ROWS = result.root;
		TOTAL = result.total;
		var tbody = document.getElementById("grid").tBodies[0];
		tbody.innerHTML = "";
		ROWS.forEach(function(row, i) {
			var tr = tbody.insertRow(-1);
			tr.insertCell(-1).innerHTML = "<input type=\"checkbox\" value=\"" + i + "\">";
			COLUMNS.forEach(function(name) {
				tr.insertCell(-1).textContent = row[name] == null ? "" : row[name];
			});
		});
		document.getElementById("pager").textContent = "共 " + TOTAL + " 条，第 " + PAGE + " 页";
	});
}

function go(step) {
	if (PAGE + step >= 1 && (PAGE + step - 1) * LIMIT < TOTAL) {
		PAGE += step;
		query();
	}
}

function selected() {
	var rows = [];
	document.querySelectorAll("#grid tbody input:checked").forEach(function(check) {
		rows.push(ROWS[check.value]);
	});
	if (rows.length == 0) {
		alert("请选择记录！");
	}
	return rows;
}

function done(result) {
	alert(result.msg);
	query();
}

// 终止/恢复流程或任务：按工作流编号分组，每个流程一次提交 wfNo 与逗号分隔的 taskTokens 或 taskNos
function perWorkflow(method, param, key) {
	var groups = {};
	selected().forEach(function(row) {
		groups[row.wfNo] = (groups[row.wfNo] ? groups[row.wfNo] + "," : "") + row[key];
	});
	for (var wfNo in groups) {
		var params = new URLSearchParams();
		params.append("wfNo", wfNo);
		params.append(param, groups[wfNo]);
		call(method, params, done);
	}
}

function copyTasks() {
	var rows = selected();
	if (rows.length > 0) {
		call("copyWorkflowTask", "taskIDs=" + encodeURIComponent(rows.map(function(row) { return row.taskID; }).join(",")), done);
	}
}

function changeExecutor() {
	var rows = selected(), executor = rows.length == 1 ? prompt("新的执行人（用户名）：", rows[0].executor) : null;
	if (executor) {
		call("updateWorkflowTaskExecutor", "model.taskNo=" + encodeURIComponent(rows[0].taskNo) + "&model.executor=" + encodeURIComponent(executor), done);
	}
}

document.getElementById("search").onsubmit = function() {
	PAGE = 1;
	query();
	return false;
};
// 流程下拉框：[{id, text, extraParam1: wfNo}]
call("getWorkflowTree", "", function(tree) {
	tree.forEach(function(wf) {
		document.getElementById("wfNo").add(new Option(wf.text, wf.extraParam1));
	});
});
query();
</script>
</body>
</html>
