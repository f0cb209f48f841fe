/*
 * Maps the index action to the index JSP. Its single result has no name, so Struts uses it for the
 * default "success" that SUCCESS returns.
 */
package com.galtenex.cocoon.platform.index.action;

import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class IndexAction extends ActionSupport {

	private static final long serialVersionUID = -7903632090604673436L;

	@Action(value="index",
			results = { 
		            @Result(location = "/WEB-INF/jsp/index.jsp")	
	})
		public String index() {
		return SUCCESS;
	}
}
