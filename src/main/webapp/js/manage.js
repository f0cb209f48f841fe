/*
 * 管理页公用脚本，由 /WEB-INF/jsp/common/manage.jsp 引入。页面在 <form id="search"> 之后调用 manage(config)：
 *   title     页面标题
 *   action    Action 名称（如 "org"、"login-session"），请求 <action>!<method>.action
 *   fields    字段 [{name, label, grid, form, options, readOnly, from, param, load}]：
 *             name 模型属性，表单提交为 model.<name>（param 给出时以 param 为参数名）；label 列名/标签；
 *             grid:false 不在列表显示；form:false 不在表单，"hidden" 隐藏域，"textarea" 多行文本；
 *             options {值: 文字} 下拉框（列表显示文字）；readOnly 只读；from 获取记录后取 data[from] 的值；
 *             load 获取记录后以 model.id 调用该方法，取返回 msg 的值；value 新增时的值
 *   id        记录ID属性，默认 "id"；deleteKey 删除时提交的属性，默认同 id
 *   limit     每页条数，默认 20；encrypt 查询参数按 RequestDataDecryptInterceptor 加密（DES，密钥 "1","2","3"）
 *   save      false 时无新增、保存（表单只读）；saveMethod 保存方法，默认 "save"
 *   buttons   [{text, method, param}]：对选中记录调用 method，有 param 时一次提交 param=id1,id2，否则逐条提交 model.id
 * 查询框写在页面的 <form id="search"> 中，参数名即 Action 所要的（model.orgName、happenStartTime 等）；
 * 名为 X.year、X.month、X.day 的三个下拉框合并为一个参数 X=yyyy-MM-dd（三者都选时才提交）。
 */
var CONFIG, PAGE = 1, PAGES = 1;

function manage(config) {
	CONFIG = config;
	CONFIG.id = CONFIG.id || "id";
	CONFIG.deleteKey = CONFIG.deleteKey || CONFIG.id;
	CONFIG.limit = CONFIG.limit || 20;
	document.title = CONFIG.title;

	var body = document.body;
	var h2 = document.createElement("h2");
	h2.textContent = CONFIG.title;
	body.insertBefore(h2, body.firstChild);

	var search = document.getElementById("search");
	if (!search) {
		search = body.appendChild(document.createElement("form"));
		search.id = "search";
	}
	button(search, "查询").type = "submit";
	search.onsubmit = function() {
		PAGE = 1;
		query();
		return false;
	};

	var markup = "<table id=\"grid\" border=\"1\"><thead><tr><th></th>";
	CONFIG.fields.forEach(function(f) {
		if (f.grid !== false && f.form !== "hidden") {
			markup += "<th>" + html(f.label) + "</th>";
		}
	});
	markup += "</tr></thead><tbody></tbody></table><p id=\"pager\"></p><p id=\"buttons\"></p><form id=\"editForm\"></form>";
	body.insertAdjacentHTML("beforeend", markup);

	var pager = document.getElementById("pager");
	pager.appendChild(document.createElement("span"));
	button(pager, "上一页").onclick = function() {
		if (PAGE > 1) {
			PAGE--;
			query();
		}
	};
	button(pager, "下一页").onclick = function() {
		if (PAGE < PAGES) {
			PAGE++;
			query();
		}
	};

	var buttons = document.getElementById("buttons");
	if (CONFIG.save !== false) {
		button(buttons, "新增").onclick = function() {
			edit();
		};
	}
	button(buttons, "删除").onclick = remove;
	(CONFIG.buttons || []).forEach(function(b) {
		button(buttons, b.text).onclick = function() {
			invoke(b);
		};
	});

	var form = document.getElementById("editForm");
	// 记录ID（已有同名字段时不另加），创建人与创建时间随记录带回，保存时不被改写
	if (!CONFIG.fields.some(function(f) { return f.name == CONFIG.id && f.form !== false; })) {
		form.insertAdjacentHTML("beforeend", "<input type=\"hidden\" name=\"model." + CONFIG.id + "\">");
	}
	form.insertAdjacentHTML("beforeend", "<input type=\"hidden\" name=\"model.creator\"><input type=\"hidden\" name=\"model.createTime\">");
	CONFIG.fields.forEach(function(f) {
		if (f.form !== false) {
			var name = f.param || "model." + f.name, control;
			if (f.form === "hidden") {
				control = "<input type=\"hidden\" name=\"" + name + "\">";
			} else if (f.options && !f.readOnly && CONFIG.save !== false) {
				control = "<select name=\"" + name + "\"><option value=\"\"></option>";
				for (var value in f.options) {
					control += "<option value=\"" + html(value) + "\">" + html(f.options[value]) + "</option>";
				}
				control += "</select>";
			} else {
				var readOnly = f.readOnly || CONFIG.save === false ? " readonly" : "";
				control = f.form === "textarea" ? "<textarea name=\"" + name + "\" rows=\"6\" cols=\"80\"" + readOnly + "></textarea>"
						: "<input type=\"text\" name=\"" + name + "\"" + readOnly + ">";
			}
			form.insertAdjacentHTML("beforeend", f.form === "hidden" ? control : "<p><label>" + html(f.label) + " " + control + "</label></p>");
		}
	});
	if (CONFIG.save !== false) {
		button(form, "保存").type = "submit";
	}
	form.onsubmit = function() {
		save();
		return false;
	};

	edit();
	query();
}

function button(parent, text) {
	var b = document.createElement("button");
	b.type = "button";
	b.textContent = text;
	parent.appendChild(b);
	parent.appendChild(document.createTextNode(" "));
	return b;
}

function html(text) {
	var div = document.createElement("div");
	div.textContent = text == null ? "" : String(text);
	return div.innerHTML.replace(/"/g, "&quot;");
}

// 以 POST 调用 <action>!<method>.action，回应为 JSON；HTTP 999（未登录）、902（会话已失效）转到登录页
function call(method, params, callback) {
	var xhr = new XMLHttpRequest();
	xhr.open("POST", CONTEXT_PATH + "/" + CONFIG.action + "!" + method + ".action");
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.setRequestHeader("x-requested-with", "XMLHttpRequest");
	xhr.onload = function() {
		if (xhr.status == 999 || xhr.status == 902) {
			location.href = CONTEXT_PATH + "/login.jsp";
			return;
		}
		if (xhr.status != 200) {
			alert("请求失败（HTTP " + xhr.status + "）");
			return;
		}
		var result;
		try {
			result = JSON.parse(xhr.responseText);
		} catch (e) {
			alert("请求失败：" + xhr.responseText);
			return;
		}
		callback(result);
	};
	xhr.send(params.toString());
}

// 表单参数；skipBlank 时略去空值；X.year、X.month、X.day 合并为 X=yyyy-MM-dd
function serialize(form, skipBlank) {
	var params = new URLSearchParams(), dates = {};
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i], part = /^(.+)\.(year|month|day)$/.exec(e.name);
		if (part) {
			(dates[part[1]] = dates[part[1]] || {})[part[2]] = e.value;
		} else if (e.name && !(skipBlank && e.value === "")) {
			params.append(e.name, e.value);
		}
	}
	for (var name in dates) {
		if (dates[name].year && dates[name].month && dates[name].day) {
			params.append(name, dates[name].year + "-" + dates[name].month + "-" + dates[name].day);
		}
	}
	return params;
}

// JSDesCoder 格式：4 个 UTF-16 字符为一块（8 字节，高位在前，不足补 0），依次以各密钥的每个 4 字符块做 DES/ECB/无填充，输出大写十六进制
function desBlock(text) {
	var words = [0, 0];
	for (var i = 0; i < text.length; i++) {
		words[i >> 1] |= text.charCodeAt(i) << (i % 2 == 0 ? 16 : 0);
	}
	return CryptoJS.lib.WordArray.create(words, 8);
}

function desEncrypt(data, keys) {
	var keyBlocks = [], hex = "";
	keys.forEach(function(key) {
		for (var i = 0; i < key.length; i += 4) {
			keyBlocks.push(desBlock(key.substr(i, 4)));
		}
	});
	for (var i = 0; i < data.length; i += 4) {
		var block = desBlock(data.substr(i, 4));
		keyBlocks.forEach(function(key) {
			block = CryptoJS.DES.encrypt(block, key, {mode : CryptoJS.mode.ECB, padding : CryptoJS.pad.NoPadding}).ciphertext;
		});
		hex += CryptoJS.enc.Hex.stringify(block);
	}
	return hex.toUpperCase();
}

function query() {
	var params = serialize(document.getElementById("search"), true);
	params.append("page", PAGE);
	params.append("limit", CONFIG.limit);
	if (CONFIG.encrypt) {
		var encrypted = new URLSearchParams();
		params.forEach(function(value, name) {
			encrypted.append(name, desEncrypt(value, ["1", "2", "3"]));
		});
		params = encrypted;
	}
	call("query", params, function(result) {
		if (result.success === false) {
			alert(result.msg);
			return;
		}
		var tbody = document.getElementById("grid").tBodies[0];
		tbody.innerHTML = "";
		result.root.forEach(function(row) {
			var tr = tbody.insertRow(-1);
			var check = document.createElement("input");
			check.type = "checkbox";
			check.value = row[CONFIG.deleteKey];
			check.setAttribute("data-id", row[CONFIG.id]);
			tr.insertCell(-1).appendChild(check);
			CONFIG.fields.forEach(function(f) {
				if (f.grid !== false && f.form !== "hidden") {
					var value = row[f.name];
					tr.insertCell(-1).textContent = f.options && f.options[value] != null ? f.options[value] : (value == null ? "" : value);
				}
			});
			tr.onclick = function(event) {
				if (event.target != check) {
					edit(row[CONFIG.id]);
				}
			};
		});
		PAGES = Math.max(1, Math.ceil(result.total / CONFIG.limit));
		document.getElementById("pager").firstChild.textContent = "共 " + result.total + " 条，第 " + PAGE + "/" + PAGES + " 页 ";
	});
}

// 无id时清空表单（新增，有 value 的字段取该值），有id时获取记录填入表单
function edit(id) {
	var form = document.getElementById("editForm");
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].tagName != "BUTTON") {
			form.elements[i].value = "";
		}
	}
	CONFIG.fields.forEach(function(f) {
		if (f.value != null) {
			form.elements[f.param || "model." + f.name].value = f.value;
		}
	});
	if (!id) {
		return;
	}
	call("retrieve", "model." + CONFIG.id + "=" + encodeURIComponent(id), function(result) {
		if (!result.success) {
			alert(result.msg);
			return;
		}
		form.elements["model." + CONFIG.id].value = id;
		form.elements["model.creator"].value = result.data.creator || "";
		// JSON 的 yyyy-MM-dd HH:mm:ss 以 yyyy-MM-ddTHH:mm:ss 提交，Struts 转回同一时间
		form.elements["model.createTime"].value = (result.data.createTime || "").replace(" ", "T");
		CONFIG.fields.forEach(function(f) {
			if (f.form !== false && !f.load) {
				var value = result.data[f.from || f.name];
				form.elements[f.param || "model." + f.name].value = value == null ? "" : value;
			}
		});
	});
	CONFIG.fields.forEach(function(f) {
		if (f.load) {
			call(f.load, "model." + CONFIG.id + "=" + encodeURIComponent(id), function(result) {
				form.elements[f.param || "model." + f.name].value = result.success && result.msg != null ? result.msg : "";
			});
		}
	});
}

function save() {
	call(CONFIG.saveMethod || "save", serialize(document.getElementById("editForm"), false), function(result) {
		alert(result.msg);
		if (result.success) {
			edit();
			query();
		}
	});
}

function checked(attribute) {
	var values = [];
	document.querySelectorAll("#grid tbody input:checked").forEach(function(check) {
		values.push(attribute ? check.getAttribute(attribute) : check.value);
	});
	return values;
}

function remove() {
	var ids = checked();
	if (ids.length == 0) {
		alert("请选择要删除的记录！");
	} else if (confirm("确定删除选中的记录？")) {
		call("delete", "deleteIds=" + encodeURIComponent(ids.join(",")), function(result) {
			alert(result.msg);
			query();
		});
	}
}

function invoke(b) {
	var ids = checked("data-id");
	if (ids.length == 0) {
		alert("请选择记录！");
		return;
	}
	var done = function(result) {
		alert(result.msg);
		query();
	};
	if (b.param) {
		call(b.method, b.param + "=" + encodeURIComponent(ids.join(",")), done);
	} else {
		ids.forEach(function(id) {
			call(b.method, "model." + CONFIG.id + "=" + encodeURIComponent(id), done);
		});
	}
}
