/*
 * Loads reference data through the Spring bean "modelService" and publishes it in shared caches
 * keyed by the constants below. Dictionary entries are grouped by type into the DICT_CACHE bucket,
 * and the module, organization, role and workflow trees and two module lookup maps go into the
 * simple cache. The constructor runs all five loaders in sequence, and each loader is static so
 * callers such as the dictionary action can refresh one cache alone. Every loader logs its start
 * and end, and wraps any exception in a RuntimeException after logging it, so a failure in the
 * constructor skips the loaders after it.
 */
package com.galtenex.cocoon.platform.cache;

import com.galtenex.cocoon.core.cache.BucketCacheSupport;
import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.dict.bean.DictPair;
import com.galtenex.cocoon.platform.dict.model.Dict;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.util.PlatformTreeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CacheInitializer {

	private static final Logger LOGGER = Logger
			.getLogger(CacheInitializer.class);

	public static final String DICT_CACHE = "__DICT_CACHE__";
	public static final String MODULE_TREE_ALL_CACHE = "__MODULE_TREE_ALL_CACHE__";
	public static final String ORG_TREE_ALL_CACHE = "__ORG_TREE_ALL_CACHE__";
	public static final String MODULE_WITH_LOG_CACHE = "__MODULE_WITH_LOG_CACHE__";
	public static final String MODULE_WITH_PRIVILEGE_CACHE = "__MODULE_WITH_PRIVILEGE_CACHE__";
	public static final String ROLE_TREE_ALL_CACHE = "__ROLE_TREE_ALL_CACHE__";
	public static final String WORKFLOW_TREE_ALL_CACHE = "__WORKFLOW_TREE_ALL_CACHE__";
	public static final String LOGIN_SESSION_ALL_CACHE = "__LOGIN_SESSION_ALL_CACHE__";

	public CacheInitializer() {
		initDictCache();// 数据字典缓存
		initModuleCache();// 模块信息缓存
		initOrgCache();// 组织机构信息缓存
		initRoleCache();// 角色信息缓存
		initWorkflowCache();//流程信息缓存
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initDictCache() {

		LOGGER.info("正在初始化【数据字典】缓存...");

		try {
			ModelService<Dict> modelService = (ModelService<Dict>) SpringContextUtils.getBean("modelService");
			Dict dt = new Dict();
			// Sorting by type and then by order keeps each type's entries contiguous, which the
			// grouping loop below needs; a type split into two runs would be put into the cache
			// twice with separate lists.
			dt.addSortField("dict.dictType", "asc");
			dt.addSortField("dict.dictOrder", "asc");
			List<Dict> dictList = modelService.findByCondition(
					modelService.getStaticSql("SQL_FIND_DICT_BY_CONDITION"), dt);

			// On a null or empty result the bucket is neither cleared nor refilled, so the
			// previously cached dictionaries stay in place.
			if (dictList != null && dictList.size() > 0) {

				// Clearing before refilling drops types that no longer exist in the table.
				BucketCacheSupport.clearBucket(DICT_CACHE);

				String prevDictType = null;
				List<DictPair> pairList = null;
				for (Dict dict : dictList) {

					// A group is flushed when the type changes. For example, types A, A, B: at the
					// first B, the list [A1, A2] is stored under A and reset, and B starts a new
					// list.
					if (prevDictType != null) {
						if (!dict.getDictType().equals(prevDictType)) {
							BucketCacheSupport.putIntoCache(DICT_CACHE,
									prevDictType, pairList);
							pairList = null;
						}
					}

					if (pairList == null) {
						pairList = new ArrayList<DictPair>();
					}

					pairList.add(new DictPair(dict.getDictValue(), dict
							.getDictText()));

					prevDictType = dict.getDictType();
				}
				// The loop only flushes on a type change, so the last group is stored here.
				BucketCacheSupport.putIntoCache(DICT_CACHE, prevDictType,
						pairList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("【数据字典】缓存初始化失败", e);

			// Rethrowing lets the caller, including the constructor, see the failure rather than
			// continue with a partial cache.
			throw new RuntimeException(e);
		}

		LOGGER.info("【数据字典】缓存初始化完成");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initModuleCache() {

		LOGGER.info("正在初始化【系统模块】缓存...");

		try {
			ModelService<Module> modelService = (ModelService<Module>) SpringContextUtils.getBean("modelService");

			SimpleCacheSupport.putIntoCache(
					MODULE_TREE_ALL_CACHE,
					PlatformTreeUtils.generateModuleTree(modelService, "-1",
							true, true, true, false, false, true, false));

			List<Module> moduleList = (List<Module>) modelService
					.findObjectBySQLQuery(
							modelService.getStaticSql("SQL_FIND_MODULE_FOR_LOG"),
							null, new Class[] { Module.class });

			// When no modules are found, both URL maps keep their previous cached contents.
			if (moduleList != null && moduleList.size() > 0) {

				Map<String, Module> moduleMap = new HashMap<String, Module>();
				Map<String, Module> modulePrivilegeMap = new HashMap<String, Module>();
				for (Module module : moduleList) {
					// For "a/list.do?x=1", the log map key is "a/list.do" and the privilege map
					// key is the full URL. Modules sharing a key overwrite earlier ones in the
					// HashMap.
					int index = module.getModuleUrl().indexOf("?");

					String moduleUrl = -1 != index ? module.getModuleUrl()
							.substring(0, index) : module.getModuleUrl();

					moduleMap.put(moduleUrl, module);

					modulePrivilegeMap.put(module.getModuleUrl(), module);
				}
				SimpleCacheSupport.putIntoCache(MODULE_WITH_LOG_CACHE,
						moduleMap);
				SimpleCacheSupport.putIntoCache(MODULE_WITH_PRIVILEGE_CACHE, modulePrivilegeMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("【系统模块】缓存初始化失败", e);

			throw new RuntimeException(e);
		}

		LOGGER.info("【系统模块】缓存初始化完成");
	}

	public static void initOrgCache() {

		LOGGER.info("正在初始化【组织机构】缓存...");

		try {

			@SuppressWarnings({ "unchecked", "rawtypes" })
			ModelService modelService = (ModelService) SpringContextUtils
					.getBean("modelService");

			SimpleCacheSupport.putIntoCache(
					ORG_TREE_ALL_CACHE,
					PlatformTreeUtils.generateOrgTree(modelService, "-1", true,
							true, false));

		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("【组织机构】缓存初始化失败", e);

			throw new RuntimeException(e);
		}

		LOGGER.info("【组织机构】缓存初始化完成");
	}

	public static void initRoleCache() {

		LOGGER.info("正在初始化【角色】缓存...");

		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ModelService modelService = (ModelService) SpringContextUtils.getBean("modelService");

			SimpleCacheSupport.putIntoCache(ROLE_TREE_ALL_CACHE,
					PlatformTreeUtils.generateRoleTree(modelService));

		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("【角色】缓存初始化失败", e);

			throw new RuntimeException(e);
		}

		LOGGER.info("【角色】缓存初始化完成");
	}
	
	public static void initWorkflowCache() {

		LOGGER.info("正在初始化【流程】缓存...");

		try {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ModelService modelService = (ModelService) SpringContextUtils.getBean("modelService");

			SimpleCacheSupport.putIntoCache(WORKFLOW_TREE_ALL_CACHE,
					PlatformTreeUtils.generateWorkflowTree(modelService));

		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("【流程】缓存初始化失败", e);

			throw new RuntimeException(e);
		}

		LOGGER.info("【流程】缓存初始化完成");
	}

}
