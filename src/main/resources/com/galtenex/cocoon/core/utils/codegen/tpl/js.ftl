<#assign formFields = fields?filter(f -> f.ui)>
// ${className}管理页脚本（代码生成器生成），ACTION 由 ${classVar}Manage.jsp 给出
var ID = "${idName}";
var FIELDS = [
<#list formFields as f>
	{name : "${f.name}", label : "${f.label?js_string}", grid : ${(!f.hidden)?c}, defaultValue : "${f.defaultValue?js_string}", allowBlank : ${f.allowBlank?c}, blankText : "${f.blankText?js_string}", minLength : ${f.minLength?c}, minLengthText : "${f.minLengthText?js_string}", maxLength : ${f.maxLength?c}, maxLengthText : "${f.maxLengthText?js_string}"<#if f.minValue??>, minValue : ${f.minValue?c}</#if><#if f.maxValue??>, maxValue : ${f.maxValue?c}</#if><#if f.treeUrl??>, treeUrl : "${f.treeUrl?js_string}"</#if>}<#sep>,</#sep>
</#list>
];

// 调用 ACTION 的方法（query、retrieve、save、delete），返回JSON
function call(method, params, callback) {
	fetch(ACTION + "!" + method + ".action", {
		method : "POST",
		credentials : "same-origin",
		headers : {"Content-Type" : "application/x-www-form-urlencoded; charset=UTF-8", "X-Requested-With" : "XMLHttpRequest"},
		body : params
	}).then(function(response) {
		return response.json();
	}).then(function(result) {
		if (result.success === false) {
			alert(result.msg);
		} else {
			callback(result);
		}
	});
}

function serialize(form, skipBlank) {
	var params = new URLSearchParams();
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name && !(skipBlank && e.value === "")) {
			params.append(e.name, e.value);
		}
	}
	return params.toString();
}

function field(form, name) {
	return form.elements["model." + name];
}

// 下拉框显示选项文字，其它显示值
function text(name, value) {
	var e = field(document.getElementById("editForm"), name);
	if (e && e.options) {
		for (var i = 0; i < e.options.length; i++) {
			if (e.options[i].value == value) {
				return e.options[i].text;
			}
		}
	}
	return value == null ? "" : String(value);
}

// 树形下拉框：把树节点 {id, text, children} 平铺为选项
function loadTree(select, nodes, depth) {
	for (var i = 0; i < nodes.length; i++) {
		select.add(new Option(new Array(depth + 1).join("\u3000") + nodes[i].text, nodes[i].id));
		loadTree(select, nodes[i].children || [], depth + 1);
	}
}

function init() {
	FIELDS.forEach(function(f) {
		if (f.treeUrl) {
			fetch(f.treeUrl, {credentials : "same-origin", headers : {"X-Requested-With" : "XMLHttpRequest"}}).then(function(response) {
				return response.json();
			}).then(function(nodes) {
				[document.getElementById("searchForm"), document.getElementById("editForm")].forEach(function(form) {
					if (field(form, f.name)) {
						loadTree(field(form, f.name), nodes, 0);
					}
				});
			});
		}
	});
	edit();
	query();
}

function query() {
	call("query", serialize(document.getElementById("searchForm"), true) + "&page=1&limit=1000", function(result) {
		var tbody = document.getElementById("grid").tBodies[0];
		tbody.innerHTML = "";
		result.root.forEach(function(row) {
			var tr = tbody.insertRow(-1);
			var check = document.createElement("input");
			check.type = "checkbox";
			check.value = row[ID];
			tr.insertCell(-1).appendChild(check);
			FIELDS.forEach(function(f) {
				if (f.grid) {
					tr.insertCell(-1).textContent = text(f.name, row[f.name]);
				}
			});
			var link = document.createElement("a");
			link.href = "javascript:void(0)";
			link.textContent = "编辑";
			link.onclick = function() {
				edit(row[ID]);
			};
			tr.insertCell(-1).appendChild(link);
		});
	});
}

// 无id为新增（填默认值），有id时获取记录填入表单
function edit(id) {
	var form = document.getElementById("editForm");
	form.reset();
	FIELDS.forEach(function(f) {
		field(form, f.name).value = f.defaultValue;
	});
	if (id) {
		call("retrieve", "model." + ID + "=" + encodeURIComponent(id), function(result) {
			FIELDS.forEach(function(f) {
				var value = result.data[f.name];
				field(form, f.name).value = value == null ? "" : value;
			});
		});
	}
}

function validate(form) {
	for (var i = 0; i < FIELDS.length; i++) {
		var f = FIELDS[i], value = field(form, f.name).value;
		if (!f.allowBlank && value === "") {
			return f.blankText || f.label + "不能为空！";
		}
		if (value !== "" && f.minLength > 0 && value.length < f.minLength) {
			return f.minLengthText || f.label + "最少" + f.minLength + "个字！";
		}
		if (f.maxLength > 0 && value.length > f.maxLength) {
			return f.maxLengthText || f.label + "最多" + f.maxLength + "个字！";
		}
		if (value !== "" && ((f.minValue != null && Number(value) < f.minValue) || (f.maxValue != null && Number(value) > f.maxValue))) {
			return f.label + "超出范围！";
		}
	}
	return null;
}

function save() {
	var form = document.getElementById("editForm");
	var error = validate(form);
	if (error) {
		alert(error);
		return;
	}
	call("save", serialize(form, false), function(result) {
		alert(result.msg);
		edit();
		query();
	});
}

function remove() {
	var ids = [];
	document.querySelectorAll("#grid tbody input:checked").forEach(function(check) {
		ids.push(check.value);
	});
	if (ids.length > 0 && confirm("确定删除选中的记录？")) {
		call("delete", "deleteIds=" + encodeURIComponent(ids.join(",")), function(result) {
			alert(result.msg);
			query();
		});
	}
}
