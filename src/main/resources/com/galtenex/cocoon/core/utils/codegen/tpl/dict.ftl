-- ${className} 字典数据（代码生成器生成）
<#list fields?filter(f -> f.dictType??) as f>
<#list f.options as o>
INSERT INTO CO_DICT (id, dictType, dictValue, dictText, dictOrder, state) VALUES ('${o.id}', '${f.dictType?replace("'", "''")}', '${o.value?replace("'", "''")}', '${o.text?replace("'", "''")}', ${o?counter}, '${stateNormal}');
<#else>
-- ${f.name}：字典类型 ${f.dictType} 的数据未在 @ComboBoxLocal 中给出
</#list>
</#list>
