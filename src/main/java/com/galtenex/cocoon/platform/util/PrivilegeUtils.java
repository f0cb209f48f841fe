/*
 * Works out the SQL condition that limits what data the logged-in user may see on the current
 * request. getDataAccessControlExpression looks up the rules stored for the request path and
 * scores each rule's parameter conditions against the submitted parameters. It keeps the
 * expression of the winning rule and passes it to parseExpression. parseExpression replaces each
 * method-call token in that expression with the string the method returns, found and invoked
 * through reflection. Both methods are static and keep no state between calls.
 */
package com.galtenex.cocoon.platform.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * ------------------------------
 * 权限辅助类
 * ------------------------------
 */
public final class PrivilegeUtils {

    private PrivilegeUtils() {

    }

    /**
     * 从登陆用户的数据权限中解析SQL条件表达式
     * 
     * @return SQL条件表达式
     */
    public static String getDataAccessControlExpression() {
        // Stays empty and is returned as is when there is no logged-in user, when the user's
        // isSuper flag is "1", or when no rule matches.
        String expression = "";
        // 1.判断用户是否为超级管理员
        if (WebContextUtils.getLoginUser() != null
                && !"1".equals(WebContextUtils.getLoginUser().getIsSuper())) {
            // 2.从用户缓存方法 数据权限集合
            Map<String, List<Map<String, String>>> dataRightsMap = WebContextUtils
                    .getLoginUserDataRights();

            // The map is keyed by servlet path without its leading slash, and each key holds rule
            // maps with "params" and "expression" entries.
            if (dataRightsMap != null && dataRightsMap.size() > 0) {
                // 获取请求
                HttpServletRequest request = WebContextUtils.getRequest();

                // 3.获取请求的地址 如：/listLocate.do
                String requestUrl = request.getServletPath();

                // 4.去掉开头的 ‘/’
                requestUrl = requestUrl.startsWith("/") ? requestUrl
                        .substring(1, requestUrl.length()) : requestUrl;

                // 5.获取该请求设置的数据权限
                List<Map<String, String>> dataRightsList = dataRightsMap
                        .get(requestUrl);

                if (dataRightsList != null && dataRightsList.size() > 0) {
                    // 6.请求参数 Map<"key","value">
                    Map<String, String> paramMap = new HashMap<String, String>();
                    // 7.获取参数Map
                    Map<String, Object> requestParamMap = request
                            .getParameterMap();
                    // Only array values are copied, with several values joined by commas, so
                    // a=1&a=2 is matched as "1,2".
                    if (requestParamMap != null && requestParamMap.size() > 0) {
                        for (String param : requestParamMap.keySet()) {
                            // 参数值为数组时以逗号拼接所有值
                            Object obj = requestParamMap.get(param);
                            if (obj instanceof Object[]) {
                                String valueList = "";
                                for (Object value : (Object[]) obj) {
                                    valueList += value + ",";
                                }

                                // Drops the trailing comma; an empty array leaves an empty string,
                                // which the blank check skips.
                                if (StringUtils.isNotBlank(valueList)) {
                                    valueList = valueList.substring(0,
                                            valueList.length() - 1);
                                }
                                paramMap.put(param, valueList);
                            }
                        }
                    }

                    // 8.计算得分
                    int score = 0;
                    // 8.最大得分
                    int maxscore = 0;
                    // 9.某依据参数
                    String[] paramArray;

                    // 10.匹配参数
                    for (Map<String, String> dataRightMap : dataRightsList) {
                        // Reset for each rule so that a rule with blank params is seen below as
                        // having no conditions.
                        paramArray = null;
                        String params = dataRightMap.get("params");
                        // 每一项参数又是一组 key,value
                        if (StringUtils.isNotBlank(params)) {
                            // 11.将参数以 & 拆分
                            paramArray = params.split("&");

                            if (paramArray != null && paramArray.length > 0) {
                                for (String pa : paramArray) {
                                    // 例：pa="orgUnit.unitNo=2203";
                                    // 12.将参数对再以"=" 拆分（保留空值）
                                    String[] kv = pa.split("=", -1);
                                    // 13.通过requestParam取出客户提交的参数值 与设置的参数值进行匹配
                                    // 即：客户提交的参数值=设置的参数值
                                    String v = paramMap.get(kv[0]);

                                    // 14.得分规则定义：只有客户提交的参数与该版本设置的参数完成匹配才给得分
                                    if ((StringUtils.isNotBlank(v) && v
                                            .equals(kv[1]))
                                            || (StringUtils.isBlank(v) && StringUtils
                                                    .isBlank(kv[1]))) {
                                        // A pair counts when the submitted value equals the
                                        // configured one or both are blank, so a condition "x="
                                        // matches a request that omits x or sends it empty.
                                        score++;
                                    }
                                }

                                // A rule with conditions but no match can never win, not even
                                // against a maxscore of 0.
                                if (score == 0) {
                                    score = -1;
                                }
                            }
                        }

                        // 取最后一个最大分数的SQL条件表达式
                        if (-1 == score || score < maxscore) {
                        } else {
                            // A rule is taken only when it has no conditions or every condition
                            // matched, and a later rule with an equal score replaces an earlier
                            // one. A partial match still raises maxscore and so shuts out later
                            // rules with fewer matches. Example, request a=1,b=2: a rule with no
                            // params scores 0 and is taken, "a=1" scores 1 and replaces it, and
                            // "a=1&b=3" scores 1 of 2 and only sets maxscore.
                            if (paramArray == null
                                    || score == paramArray.length) {
                                expression = dataRightMap.get("expression");
                            }
                            maxscore = score;
                        }

                        score = 0;
                    }
                }

                expression = parseExpression(expression);
            }
        }
        return expression;
    }

    /**
     * 解析表达式中的方法调用，并以方法返回值替换
     * 
     * @return 替换后的表达式
     */
    private static String parseExpression(String expression) {
        // 转义后的最终结果
        String parseResult = expression;

        if (StringUtils.isNotBlank(expression)) {
            // 拆分表达式
            Scanner scanner = new Scanner(expression);
            // Scanner splits on whitespace, so a call is found only if it contains no spaces.
            String token = "";

            // 遍历解析表达式
            while (scanner.hasNext()) {
                token = scanner.next();
                try {
                    // 类名称
                    String className = null;
                    // 方法名称
                    String methodName = null;
                    // 方法返回值
                    Object value;

                    // 如果是：:methodName()格式的方法，调用WebContextUtils中的方法
                    if (token.contains(":") && token.contains("()")) {
                        // Cuts the token down to the call itself, so for a=:foo() the text
                        // replaced later is :foo(), the a= is kept, and foo is looked up on
                        // WebContextUtils. A token holding both ':' and '@' takes this branch.
                        token = token.substring(token.indexOf(":"), token
                                .lastIndexOf("()"))
                                + "()";
                        className = "com.galtenex.cocoon.platform.util.WebContextUtils";
                        methodName = token.substring(1, token.lastIndexOf("()"))
                                .trim();
                    // 如果是：@className@methodName()格式的方法
                    } else if (token.contains("@") && token.contains("()")) {
                        token = token.substring(token.indexOf("@"), token
                                .lastIndexOf("()"))
                                + "()";
                        // For x=@p.Cls@bar() the class is p.Cls, the text between the first and
                        // last '@', and the method is bar.
                        className = token.substring(token.indexOf("@") + 1,
                                token.lastIndexOf("@"));
                        methodName = token.substring(token.lastIndexOf("@") + 1,
                                token.lastIndexOf("()"));
                    }

                    // 如果在上边尝试获取时发现该token是由类名和方法名组成
                    if (StringUtils.isNotBlank(className)
                            && StringUtils.isNotBlank(methodName)) {
                        // 得到对应的类
                        Class clazz = Class.forName(className);
                        // 得到类的实例
                        Object obj = clazz.newInstance();
                        // 得到该类中无参的公共方法
                        Method method = clazz
                                .getMethod(methodName, new Class[] {});
                        // 调用该方法
                        value = method.invoke(obj, new Object[] {});

                        // The class needs a public no-argument constructor, and the method must be
                        // public and take no arguments, since it is invoked on a new instance. A
                        // null result is inserted as an empty string.
                        if (value == null) {
                            value = "";
                        }

                        // 替换
                        parseResult = parseResult.replace(token,
                                value.toString());
                    }
                } catch (Exception e) {
                    // An unknown class or method, or a malformed token, ends the whole lookup with
                    // an unchecked exception naming the token.
                    throw new IllegalStateException("数据权限表达式解析失败：" + token, e);
                }
            }

        }

        // Every occurrence of a call is replaced at once, while tokens still come from the
        // original text, so a repeated call is invoked again but finds nothing left to replace.
        return parseResult;
    }
}
