/*
 * Keeps organisations as a hierarchy written into their numbers: a child's number is its parent's
 * number plus a four-digit suffix. Because of this, deleting and re-parenting reach every
 * descendant through a prefix match on the number. generateOrgNo builds the next child number from
 * the largest existing one. saveOrg rewrites descendant numbers only when the parent has changed.
 */
package com.galtenex.cocoon.platform.org.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.format.NumberFormatUtils;
import com.galtenex.cocoon.platform.org.model.Org;
import com.galtenex.cocoon.platform.org.service.OrgService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 机构接口服务实现类
 */
@Service("orgService")
@Scope("singleton")
public class OrgServiceImpl extends AbstractModelService<Org> implements OrgService {
	
	@Override
	public void deleteOrg(String orgNos) {
		// Input is a comma-separated list of numbers; String.split drops trailing empty strings,
		// so "0001,0002," yields two numbers.
		String[] nos = orgNos.split(",");
		
		deleteByIdBatch(this.getStaticSql("SQL_DELETE_ORG_BY_ID"),nos);
		
		// 同时删除各机构的下级机构
		for(String orgNo : nos){
			// The pattern number+"%" is a prefix match, so "0001" reaches "00010001",
			// "000100010003" and so on at any depth.
			deleteObjectBySQLQuery(this.getStaticSql("SQL_DELETE_ORG_BY_PARENTORGNO"), new Object[]{orgNo+"%"});
		}
	}

	@Override
	public String generateOrgNo(String parentOrgNo) {
		String newOrgNo = "";
		String maxOrgNo = (String) findSingleObjectBySQLQuery(this.getStaticSql("SQL_FIND_MAX_ORGNO_BY_PARENTNO"),
				new Object[]{parentOrgNo},null);
		
		// With no existing child the suffix starts at 0001, so parent "0003" gives "00030001".
		if(StringUtils.isBlank(maxOrgNo)){
			newOrgNo = parentOrgNo + "0001";
		} else {
			// 取最大编号的末4位加1
			newOrgNo = parentOrgNo 
					+ NumberFormatUtils.format(Integer.valueOf(maxOrgNo.substring(maxOrgNo.length()-4, maxOrgNo.length())) + 1, "0000");
		}
		// For maximum "00030007" the last four characters "0007" parse to 7, plus 1 is 8,
		// formatted "0008", giving "00030008".
		return newOrgNo;
	}

	@Override
	public void saveOrg(Org org) {
		saveOrUpdate(org);
		// 父机构变化时更新下级机构编号
		if(StringUtils.isNotBlank(org.getOldParentOrgNo())&&!org.getOldParentOrgNo().equals(org.getParentOrgNo())){
			// Runs only when the old parent is non-blank and differs from the new one; rows whose
			// number starts with the old number are updated using the new number.
			this.getModelDao().executeSQLQueryForUpdate(this.getStaticSql("SQL_UPDATE_SUB_ORG_NO"), 
					new Object[]{org.getOrgNo(),org.getOrgNo(),org.getOldOrgNo()+"%"});
		}
	}

}
