<#-- 数据字典脚本（DictAction.dict）：每个字典类型一个数组 dict_<类型>，元素为 {dictValue, dictText} -->
<#list dictStores as dictStore>
var dict_${dictStore.type} = [${dictStore.data}
];
</#list>
