/*
 * Action for ScheduleLog records that declares nothing of its own and relies on the behavior
 * inherited from ExtJSActionSupport.
 */
package com.galtenex.cocoon.platform.schedule.action;

import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.schedule.model.ScheduleLog;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ScheduleLogAction extends ExtJSActionSupport<ScheduleLog> {

	private static final long serialVersionUID = 2861454092563913795L;
	
}
