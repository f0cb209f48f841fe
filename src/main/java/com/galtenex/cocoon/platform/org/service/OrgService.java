package com.galtenex.cocoon.platform.org.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.org.model.Org;

/**
 * 机构接口服务类
 */
public interface OrgService extends ModelService<Org> {

	/**
	 * 删除指定的机构列表
	 * 
	 * @param orgNos 机构编号串
	 */
	void deleteOrg(String orgNos);

	/**
	 * 根据父机构编号，生成当前机构编号
	 * 
	 * @param parentOrgNo 父机构编号
	 * @return 当前机构编号
	 */
	String generateOrgNo(String parentOrgNo);

	/**
	 * 保存机构
	 * 
	 * @param org 机构对象
	 */
	void saveOrg(Org org);

}
