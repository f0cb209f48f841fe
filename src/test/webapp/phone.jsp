<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="co" uri="/WEB-INF/tld/cocoon.tld" %>
<co:phone areaCodeName="area" areaCodeDefaultValue="010" hostCodeDefaultValue="12345678" extCodeDefaultValue="%{#parameters.ext[0]}"/>
