/*
 * Wraps Apache Commons HttpClient calls to a single host and port in static helpers for GET, form
 * POST, multipart file upload, file download and a reachability probe. Each request helper first
 * builds a response object preset to the unknown-error code. It returns early with the
 * missing-params code when host, port, URI (or file name) are blank, then records the parameters
 * as a key=value&... string and adds the headers. It then runs the request on a new HttpClient: a
 * 200 status fills in the body and a result code, while any other status or an
 * HttpException/IOException maps to the connect-fail code. The connection is released in a finally
 * block. The public GET and POST variants delegate to two private workers that pick the response
 * subclass from a return-type constant.
 */
package com.galtenex.cocoon.core.utils.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no state between calls apart from the logger; each helper creates its own HttpClient, so
 * connections are not reused across calls.
 */
public final class HttpUtils {

	/**
	 * Private so the class cannot be instantiated.
	 */
	private HttpUtils(){}
	
	private static final Logger LOGGER = Logger.getLogger(HttpUtils.class);
	public static final String PLUGIN_RETURN_TRUE = "TRUE";					// 插件调用成功标识符
	public static final String PLUGIN_RETURN_FALSE = "FALSE";				// 插件调用失败标识符
	/**
	 * Passed as returnType to the private workers: BYTEARRAY builds an HttpRspObjectByte, STRING
	 * an HttpRspObjectString, and any other value a plain HttpRspObject that never receives a
	 * body.
	 */
	public static final String HTTP_RETURN_TYPE_BYTEARRAY = "BYTEARRAY";	// 返回结果为byte流标识符
	public static final String HTTP_RETURN_TYPE_STRING = "STRING";			// 返回结果为字符串标识符
	
	
	/**
	 * 调用HTTP，使用HTTP GET方式，返回结果数据流为ByteArray型。
	 */
	public static HttpRspObjectByte doGetWithResponseBody(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap) {
		// The cast holds because BYTEARRAY makes the worker construct an HttpRspObjectByte before
		// any early return, so even the missing-params result has this type.
		return (HttpRspObjectByte)doGetWithResponse(host_address, host_port, serviceURI, requestHeaderMap, paramsMap, HTTP_RETURN_TYPE_BYTEARRAY);
	}
	
	/**
	 * 调用HTTP，使用HTTP GET方式，返回结果数据流为String型。
	 */
	public static HttpRspObjectString doGetWithResponseBodyAsString(String host_address, String host_port, 
			String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap) {
		// Same pattern as the byte variant; STRING makes the worker build an HttpRspObjectString
		// on every path.
		return (HttpRspObjectString)doGetWithResponse(host_address, host_port, serviceURI, 
				requestHeaderMap, paramsMap, HTTP_RETURN_TYPE_STRING);
	}
	
	/**
	 * 调用HTTP，使用HTTP POST方式，返回结果数据流为ByteArray型。
	 */
	public static HttpRspObjectByte doPostWithResponseBody(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap) {
		return (HttpRspObjectByte)doPostWithResponse(host_address, host_port, serviceURI, requestHeaderMap, paramsMap, HTTP_RETURN_TYPE_BYTEARRAY);
	}

	/**
	 * 调用HTTP，使用HTTP POST方式，返回结果数据流为String型。
	 */
	public static HttpRspObjectString doPostWithResponseBodyAsString(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap) {
		return (HttpRspObjectString)doPostWithResponse(host_address, host_port, serviceURI, requestHeaderMap, paramsMap, HTTP_RETURN_TYPE_STRING);
	}
	
	/**
	 * 调用HTTP，使用HTTP GET方式，返回结果数据流可以为ByteArray或String型。
	 */
	private static HttpRspObject doGetWithResponse(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap, String returnType) {
		// The response is created before validation so the early return below already has the
		// subclass the public wrapper casts to.
		HttpRspObject rsp = null;

		String callMethodName = "doGetWithResponse";
		if(HTTP_RETURN_TYPE_BYTEARRAY.equals(returnType)){
			rsp = new HttpRspObjectByte(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
			callMethodName = "doGetWithResponseByte";
		} else if(HTTP_RETURN_TYPE_STRING.equals(returnType)){
			rsp = new HttpRspObjectString(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
			callMethodName = "doGetWithResponseString";
		} else {
			rsp = new HttpRspObject(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
		}
		// Host, port and URI are required; paramsMap and requestHeaderMap may be null or empty.
		if(StringUtils.isBlank(host_address) || StringUtils.isBlank(host_port) || StringUtils.isBlank(serviceURI)){
			LOGGER.error("调用" + callMethodName + "方法参数缺失");
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_MISS_PARAMS"));
			return rsp;
		}

		// Builds two views of the parameters: a readable string stored on the response and the
		// NameValuePair array that becomes the query string. Example: {a=1, b=2} gives "a=1&b=2",
		// with the order following the map's key iteration.
		StringBuilder params = new StringBuilder();
		NameValuePair[] nameValuePair = null;
		if(paramsMap != null && paramsMap.size() > 0){
			nameValuePair = new NameValuePair[paramsMap.size()];
			int i = 0;
			for (String key : paramsMap.keySet()) {
				params.append(key).append("=").append(paramsMap.get(key)).append("&");
				nameValuePair[i++] = new NameValuePair(key, paramsMap.get(key));
			}
			// Drops the trailing '&'; this runs only for a non-empty map, so the builder is never
			// empty here.
			params.delete(params.length() - 1, params.length());
		}
		rsp.setParams(params.toString());

		GetMethod get = new GetMethod(serviceURI);
		// With no parameters the array stays null and no query string is set.
		if(nameValuePair != null) get.setQueryString(nameValuePair);

		if(requestHeaderMap != null && requestHeaderMap.size() > 0){
			for (String key : requestHeaderMap.keySet()) {
				get.addRequestHeader(key, requestHeaderMap.get(key));
			}
		}

		HttpClient httpClient = new HttpClient();
		// host_port must parse as a decimal integer; a non-numeric value throws
		// NumberFormatException here, outside the try, straight to the caller.
		httpClient.getHostConfiguration().setHost(host_address, Integer.valueOf(host_port).intValue());

		int status = 0;

		try {
			status = httpClient.executeMethod(get);
			// Only exactly 200 counts as success; any other status, including other 2xx codes,
			// becomes CODE_HTTP_CONNECT_FAIL.
			if (200 == status) {
				if(rsp instanceof HttpRspObjectByte){
					// The GET byte variant reports CODE_READ_RESULT_FROM_STREAM, while the string
					// variant reports CODE_SUCCESS. A plain HttpRspObject matches neither branch
					// and keeps CODE_UNKNOW_ERROR even on 200.
					rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_READ_RESULT_FROM_STREAM"));
					((HttpRspObjectByte)rsp).setResponseBody(get.getResponseBody());
				} else if(rsp instanceof HttpRspObjectString){
					rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_SUCCESS"));
					((HttpRspObjectString)rsp).setResponseBody(get.getResponseBodyAsString());
				}
				LOGGER.info(callMethodName + "请求执行成功！");
			} else {
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
				LOGGER.info(callMethodName + "请求执行失败。HTTP返回代码：" + status);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} catch (IOException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} finally {
			// Runs after success, a non-200 status or a caught exception, so the connection is
			// returned in each case.
			get.releaseConnection();
			LOGGER.info(callMethodName + "关闭连接。");
		}

		return rsp;
	}

	/**
	 * 调用HTTP，使用HTTP POST方式，返回结果数据流可以为ByteArray或String型。
	 */
	private static HttpRspObject doPostWithResponse(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap, String returnType) {
		HttpRspObject rsp = null;

		String callMethodName = "doPostWithResponse";
		if(HTTP_RETURN_TYPE_BYTEARRAY.equals(returnType)){
			rsp = new HttpRspObjectByte(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
			callMethodName = "doPostWithResponseByte";
		} else if(HTTP_RETURN_TYPE_STRING.equals(returnType)){
			rsp = new HttpRspObjectString(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
			callMethodName = "doPostWithResponseString";
		} else {
			rsp = new HttpRspObject(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));
		}
		if(StringUtils.isBlank(host_address) || StringUtils.isBlank(host_port) || StringUtils.isBlank(serviceURI)){
			LOGGER.error("调用" + callMethodName + "方法参数缺失");
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_MISS_PARAMS"));
			return rsp;
		}

		StringBuilder params = new StringBuilder();
		NameValuePair[] postParams = null;
		if(paramsMap != null && paramsMap.size() > 0){
			postParams = new NameValuePair[paramsMap.size()];
			int i = 0;
			for (String key : paramsMap.keySet()) {
				postParams[i++] = new NameValuePair(key, paramsMap.get(key));
				params.append(key).append("=").append(paramsMap.get(key)).append("&");
			}
			params.delete(params.length() - 1, params.length());
		}
		rsp.setParams(params.toString());

		PostMethod post = new PostMethod(serviceURI);
		// Makes the form-encoded body encode parameter values as UTF-8.
		post.getParams().setContentCharset("UTF-8");
		// setRequestBody with name/value pairs sends them as an application/x-www-form-urlencoded
		// body rather than in the URL.
		if(postParams != null) post.setRequestBody(postParams);

		if(requestHeaderMap != null && requestHeaderMap.size() > 0){
			for (String key : requestHeaderMap.keySet()) {
				post.addRequestHeader(key, requestHeaderMap.get(key));
			}
		}

		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost(host_address, Integer.valueOf(host_port).intValue());

		int status = 0;

		try {
			status = httpClient.executeMethod(post);
			if (200 == status) {
				// Unlike the GET worker, POST sets CODE_SUCCESS for both byte and string variants
				// before the body is read.
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_SUCCESS"));
				if(rsp instanceof HttpRspObjectByte){
					((HttpRspObjectByte)rsp).setResponseBody(post.getResponseBody());
				} else if(rsp instanceof HttpRspObjectString){
					((HttpRspObjectString)rsp).setResponseBody(post.getResponseBodyAsString());
				}
				LOGGER.info(callMethodName + "请求执行成功！");
			} else {
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
				LOGGER.info(callMethodName + "请求执行失败。HTTP返回代码：" + status);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} catch (IOException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} finally {
			post.releaseConnection();
			LOGGER.info(callMethodName + "关闭连接。");
		}

		return rsp;
	}
	
	/**
	 * 调用HTTP，使用HTTP POST方式上传文件，返回结果数据流为字符串。
	 */
	public static HttpRspObjectString doPostFileWithResponseAsString(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap, String fileName) {
		HttpRspObjectString rsp = null;

		String callMethodName = "doPostFileWithResponseAsString";
		rsp = new HttpRspObjectString(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));

		// Unlike the other helpers, a file path is also required here.
		if(StringUtils.isBlank(host_address) || StringUtils.isBlank(host_port) || StringUtils.isBlank(serviceURI) || StringUtils.isBlank(fileName)){
			LOGGER.error("调用" + callMethodName + "方法参数缺失");
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_MISS_PARAMS"));
			return rsp;
		}

		File uploadFile = new File(fileName);
		if(!uploadFile.exists()){
			LOGGER.error("调用" + callMethodName + "方法失败！上传文件不存在！路径：" + fileName);
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_PLUGIN_FILE_OPEN_ERROR"));
			return rsp;
		}

		StringBuilder params = new StringBuilder();
		// This string only records the parameters on the response; the values actually sent are
		// the StringParts built below.
		if(paramsMap != null && paramsMap.size() > 0){
			for (String key : paramsMap.keySet()) {
				params.append(key).append("=").append(paramsMap.get(key)).append("&");
			}
			params.delete(params.length() - 1, params.length());
		}
		rsp.setParams(params.toString());

		PostMethod post = new PostMethod(serviceURI);

		if(requestHeaderMap != null && requestHeaderMap.size() > 0){
			for (String key : requestHeaderMap.keySet()) {
				post.addRequestHeader(key, requestHeaderMap.get(key));
			}
		}

		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost(host_address, Integer.valueOf(host_port).intValue());
		// 设置连接超时为20秒
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(20000);

		int status = 0;

		try {
			// 使用POST方式提交数据
			Part[] parts = null;
			// One slot for the file plus one per parameter. Example: two parameters give size 3,
			// with the file at index 0 and the parameters at 1 and 2.
			int size = 1;
			if(paramsMap != null && paramsMap.size() > 0){
				size = size + paramsMap.size();
			}
			parts = new Part[size];
			// The file is sent under form field "upload" with its base name as the filename.
			parts[0] = new FilePart("upload", uploadFile.getName(), uploadFile);
			if(paramsMap != null && paramsMap.size() > 0){
				int index = 1;
				for (String key : paramsMap.keySet()) {
					// Each parameter becomes a text part encoded as UTF-8.
					parts[index++] = new StringPart(key, paramsMap.get(key), "UTF-8");
				}
			}
			
			// The multipart entity generates the multipart/form-data body and boundary and
			// replaces any other request body.
			post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
			status = httpClient.executeMethod(post);
			if (200 == status) {
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_SUCCESS"));
				rsp.setResponseBody(post.getResponseBodyAsString());
				LOGGER.info(callMethodName + "请求执行成功！");
			} else {
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
				LOGGER.info(callMethodName + "请求执行失败。HTTP返回代码：" + status);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} catch (IOException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} finally {
			post.releaseConnection();
			LOGGER.info(callMethodName + "关闭连接。");
		}

		return rsp;
	}

	/**
	 * 调用HTTP，使用HTTP GET方式下载文件，并保存到指定路径。
	 */
	public static HttpRspObjectString doGetFileWithResponseAsString(String host_address, String host_port, String serviceURI, Map<String, String> requestHeaderMap, Map<String, String> paramsMap, String fileName) {
		HttpRspObjectString rsp = null;

		String callMethodName = "doGetFileWithResponseAsString";
		rsp = new HttpRspObjectString(ReturnCodeUtils.getReturnCode("CODE_UNKNOW_ERROR"));

		if(StringUtils.isBlank(host_address) || StringUtils.isBlank(host_port) || StringUtils.isBlank(serviceURI)
				|| StringUtils.isBlank(fileName)){
			LOGGER.error("调用" + callMethodName + "方法参数缺失");
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_MISS_PARAMS"));
			return rsp;
		}

		StringBuilder params = new StringBuilder();
		// The array is never null (zero length for no parameters), so setQueryString below is
		// always called.
		NameValuePair[] nameValuePair = new NameValuePair[paramsMap == null ? 0 : paramsMap.size()];
		if(paramsMap != null && paramsMap.size() > 0){
			int i = 0;
			for (String key : paramsMap.keySet()) {
				params.append(key).append("=").append(paramsMap.get(key)).append("&");
				nameValuePair[i++] = new NameValuePair(key, paramsMap.get(key));
			}
			params.delete(params.length() - 1, params.length());
		}
		rsp.setParams(params.toString());

		GetMethod get = new GetMethod(serviceURI);
		// The query string is the pairs of params, each name and value UTF-8 form-encoded, or ""
		// when there are none.
		get.setQueryString(nameValuePair);

		if(requestHeaderMap != null && requestHeaderMap.size() > 0){
			for (String key : requestHeaderMap.keySet()) {
				get.addRequestHeader(key, requestHeaderMap.get(key));
			}
		}

		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost(host_address, Integer.valueOf(host_port).intValue());

		int status = 0;

		try {
			status = httpClient.executeMethod(get);
			if (200 == status) {
				// When the body stream is null, nothing is written, the code stays
				// CODE_UNKNOW_ERROR, and success is still logged.
				InputStream in = get.getResponseBodyAsStream();
				if (in != null) {
					FileOutputStream out = null;
					try {
						// 路径中没有目录部分时不创建目录
						int separatorIndex = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
						if (separatorIndex > 0) {
							File file = new File(fileName.substring(0, separatorIndex));
							if (!file.exists()) {
								file.mkdirs();
							}
						}
						// Creates or overwrites the target file.
						out = new FileOutputStream(fileName);
						byte[] data = new byte[1024];
						int readByte = 0;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while (-1 != (readByte = in.read(data))) {
							out.write(data, 0, readByte);
						}
						out.flush();

						rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_SUCCESS"));
					} catch (IOException e) {
						e.printStackTrace();
						LOGGER.error("下载文件保存失败！");
						rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_DL_FILE_SAVE_ERROR"));
					} finally {
						if (out != null) {
							// An IOException from close is caught by the outer handler and
							// overwrites the code with CODE_HTTP_CONNECT_FAIL.
							out.close();
						}
					}
				}
				LOGGER.info(callMethodName + "请求执行成功！");
			} else {
				rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
				LOGGER.info(callMethodName + "请求执行失败。HTTP返回代码：" + status);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} catch (IOException e) {
			e.printStackTrace();
			rsp.setReturnCode(ReturnCodeUtils.getReturnCode("CODE_HTTP_CONNECT_FAIL"));
			LOGGER.error(callMethodName + "请求执行失败。" + e);
		} finally {
			get.releaseConnection();
			LOGGER.info(callMethodName + "关闭连接。");
		}

		return rsp;
	}

	/**
	 * 判断是否可以连接主机。
	 */
	public static boolean isConnect(String host_address, String host_port, String serviceURI) {
		HttpClient httpClient = new HttpClient();
		// Blank arguments are not checked here; a non-numeric port throws NumberFormatException to
		// the caller.
		httpClient.getHostConfiguration().setHost(host_address, Integer.valueOf(host_port).intValue());
		// 设置连接超时为20秒
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(20000);
		GetMethod get = new GetMethod(serviceURI);
		// Starts at a non-200 value so any swallowed HttpException or IOException yields false.
		int status = 500;
		try {
			status = httpClient.executeMethod(get);
		} catch (HttpException e) {
		} catch (IOException e) {
		} finally {
			get.releaseConnection();
		}
		return 200 == status ? true : false;
	}
	
}
