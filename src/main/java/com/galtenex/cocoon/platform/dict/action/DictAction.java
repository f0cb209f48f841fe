/*
 * Serves the dictionary maintenance pages as a Spring prototype-scoped Struts action, built on the
 * ExtJSActionSupport hooks, and renders cached dictionaries as a script from a FreeMarker
 * template. Save and delete hooks rebuild the dictionary cache on a background thread through
 * CacheInitializer.initDictCache and record an operation log. dict() reads the comma-separated
 * dictTypes parameter, looks each type up in that cache, builds one DictStore per non-empty type
 * and renders dict.ftl with them. The template configuration is created once in a static block and
 * shared by all instances.
 */
package com.galtenex.cocoon.platform.dict.action;

import com.galtenex.cocoon.core.cache.BucketCacheSupport;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.core.utils.process.ProcessUtils;
import com.galtenex.cocoon.core.utils.process.ThreadJob;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.dict.bean.DictPair;
import com.galtenex.cocoon.platform.dict.bean.DictStore;
import com.galtenex.cocoon.platform.dict.model.Dict;
import com.galtenex.cocoon.platform.message.service.MessageService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.freemarker.FreeMarkerConfigurationFactoryBean;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

@Controller
@Scope("prototype")
public class DictAction extends ExtJSActionSupport<Dict> {

	private static final long serialVersionUID = -5940984794438858970L;

	private static final Logger LOGGER = Logger.getLogger(DictAction.class);

	private String dictTypes;

	private MessageService messageService;

	private static final FreeMarkerConfigurationFactoryBean factory = new FreeMarkerConfigurationFactoryBean();

	/**
	 * Stays null if creation in the static block fails; dict() then fails at getTemplate, and that
	 * exception is caught and logged there.
	 */
	private static Configuration freemarkerConfiguration = null;

	static {
		factory.setTemplateLoaderPath("com/galtenex/cocoon/platform/dict/tpl/");
		try {
			freemarkerConfiguration = factory.createConfiguration();
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("初始化数据字典模板出错！");
			LOGGER.error(ExceptionUtils.getFullStackTrace(e));
			ExceptionUtils.logException(e);
		}
	}

	@Action(results = {
			@Result(name = "success", location = "/WEB-INF/jsp/platform/dict/dictManage.jsp"),
	})
	public String dictManage() {
		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(Dict dict) {
		// Query hook that matches the dictType field with "like" instead of the default condition.
		dict.addCustomerQueryCondition("dict.dictType", "like");
	}

	@Override
	public void afterSaveModel(Dict dict) {
		// The cache rebuild runs asynchronously, so a dict() call right after a save may still
		// return the old pairs.
		ProcessUtils.startThread(new ThreadJob() {

			@Override
			public void run() {
				CacheInitializer.initDictCache();
			}
		});

		super.logOperateDetail(new StringBuilder().append("执行了【")
				.append(super.getIsModifyText()).append("字典】操作。字典类型：")
				.append(dict.getDictType()).toString());
	}

	@Override
	public void afterDeleteModel(String deleteIds) {
		// Same asynchronous rebuild as after a save, so deleted entries leave the cache once the
		// reload finishes.
		ProcessUtils.startThread(new ThreadJob() {

			@Override
			public void run() {
				CacheInitializer.initDictCache();
			}
		});

		super.logOperateDetail(new StringBuilder()
				.append("执行了【删除字典】操作。字典ID：").append(deleteIds).toString());
	}

	public String dict() {
		if (StringUtils.isNotBlank(dictTypes)) {

			// For "sex,status" this gives ["sex", "status"]. Parts are not trimmed, so " status"
			// is looked up with its leading space.
			String[] types = dictTypes.split(",");

			if (types != null) {
				Map<String, Object> dictContext = new HashMap<String, Object>();

				List<DictStore> dictStores = new ArrayList<DictStore>();

				for (String type : types) {
					@SuppressWarnings("unchecked")
					List<DictPair> pairList = (List<DictPair>) BucketCacheSupport
							.getFromCache(CacheInitializer.DICT_CACHE, type);
					// Types absent from the cache or with no pairs are skipped without any
					// message.
					if (pairList != null && pairList.size() > 0) {

						DictStore dictStore = new DictStore();
						dictStore.setType(type);

						String data = "";
						for (DictPair pair : pairList) {
							// Each pair adds a line like {dictValue : "1", dictText : "Yes"}, with
							// both values escaped, and a trailing comma.
							data += new StringBuilder()
									.append("\n\t\t{dictValue : \"")
									.append(JsonUtils.escape(pair.getDictValue()))
									.append("\", dictText : \"")
									.append(JsonUtils.escape(pair.getDictText())).append("\"},")
									.toString();

						}
						if (StringUtils.isNotBlank(data)) {
							// Drops the comma after the last pair, so two pairs yield
							// "{...},\n\t\t{...}".
							data = data.substring(0, data.length() - 1);
						}
						dictStore.setData(data);

						dictStores.add(dictStore);
					}

				}

				// If none of the requested types were found, nothing is written to the response.
				if (dictStores.size() > 0) {
					dictContext.put("dictStores", dictStores);

					try {
						Template template = freemarkerConfiguration.getTemplate("dict.ftl", "UTF-8");
						String content = FreeMarkerTemplateUtils.processTemplateIntoString(template, dictContext);

						// The rendered script is written here directly instead of through a Struts
						// result.
						super.outputMsg(content);
					} catch (Exception e) {
						e.printStackTrace();
						LOGGER.error("生成字典脚本失败！");
						LOGGER.error(ExceptionUtils.getFullStackTrace(e));
						ExceptionUtils.logException(e);
					}
				}
			}

		}

		// NONE tells Struts to render no view, since any output was already written above.
		return NONE;
	}

	@Override
	public void afterRetrieveModel(Dict dict, Map<String, Object> result) {
		// The logged type comes from the retrieved result map, not from the request's Dict.
		super.logOperateDetail(new StringBuilder().append("执行了【获取字典】操作。字典类型：")
				.append(result.get("dictType")).toString());
	}

	@Override
	public void logSaveException(Dict dict, Exception e, JsonMsg msg) {
		super.logOperateDetail(new StringBuilder().append("【")
				.append(super.getIsModifyText()).append("字典】失败。字典类型：")
				.append(dict.getDictType()).toString());
	}

	@Override
	public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
		super.logOperateDetail(new StringBuilder().append("【删除字典】失败。字典ID：")
				.append(deleteIds).toString());
	}

	@Override
	public void logRetrieveException(Dict dict, Map<String, Object> result,
			Exception e, JsonMsg msg) {
		// Only the id is logged on a retrieve failure, since the type may not be known yet.
		super.logOperateDetail(new StringBuilder().append("【获取字典信息】失败。字典ID：")
				.append(dict.getId()).toString());
	}

	public void setDictTypes(String dictTypes) {
		this.dictTypes = dictTypes;
	}

	public String getDictTypes() {
		return dictTypes;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public MessageService getMessageService() {
		return messageService;
	}
}
