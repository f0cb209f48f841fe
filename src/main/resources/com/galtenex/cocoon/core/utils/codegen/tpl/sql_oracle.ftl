-- ${className}（代码生成器生成）
CREATE TABLE ${tableName} (
<#list fields as f>
	${f.name} <#if f.id && f.javaType == "String">VARCHAR2(40)<#else><#switch f.javaType><#case "String">VARCHAR2(${(f.maxLength > 0)?then(f.maxLength, 255)?c})<#break><#case "Integer"><#case "int"><#case "Short"><#case "short">NUMBER(10)<#break><#case "Long"><#case "long">NUMBER(19)<#break><#case "Boolean"><#case "boolean">NUMBER(1)<#break><#case "Double"><#case "double"><#case "Float"><#case "float"><#case "BigDecimal">NUMBER<#break><#case "Date"><#case "Timestamp">TIMESTAMP<#break><#default>VARCHAR2(255)</#switch></#if><#if f.id> PRIMARY KEY</#if><#sep>,</#sep>
</#list>
);

/* 静态SQL，加入 static-sql.xml：
	<sql name="SQL_FIND_${upperName}_BY_CONDITION"><![CDATA[select ${identity}.* from ${tableName} ${identity} where 1=1]]></sql>
	<sql name="SQL_GET_${upperName}_COUNT_BY_CONDITION"><![CDATA[select count(1) from ${tableName} ${identity} where 1=1]]></sql>
*/
