-- Schema of the platform, for H2 in Oracle mode (MODE=Oracle), run once on an empty database.
-- One table per entity, CO_ plus the class name in snake case; a column has the name of its field;
-- every table also has the audit columns of core.dao.Model (createTime, updateTime, creator, updator, state).

-- LoginIp (登录IP限制)
CREATE TABLE CO_LOGIN_IP (
	id VARCHAR2(40) PRIMARY KEY,
	startIP VARCHAR2(50),
	endIP VARCHAR2(50),
	effDate VARCHAR2(5),
	expDate VARCHAR2(5),
	ruleType VARCHAR2(2),
	enableState VARCHAR2(2),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- ScheduleJob (任务调度)
CREATE TABLE CO_SCHEDULE (
	id VARCHAR2(40) PRIMARY KEY,
	jobName VARCHAR2(100),
	jobGroup VARCHAR2(50),
	jobStatus VARCHAR2(2),
	cronExpression VARCHAR2(100),
	jobDesc VARCHAR2(100),
	jobExecuteService VARCHAR2(200),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Workflow (工作流)
CREATE TABLE CO_WORKFLOW (
	wfID VARCHAR2(40) PRIMARY KEY,
	wfNo VARCHAR2(40),
	wfName VARCHAR2(100),
	wfDesc VARCHAR2(500),
	wfVersion NUMBER(10),
	wfType VARCHAR2(50),
	wfXML CLOB,
	wfParentNo VARCHAR2(40),
	wfPublishState VARCHAR2(2),
	wfPublishTime TIMESTAMP,
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- WorkflowNode (工作流节点)
CREATE TABLE CO_WORKFLOW_NODE (
	nodeID VARCHAR2(40) PRIMARY KEY,
	wfNo VARCHAR2(40),
	nodeNo VARCHAR2(40),
	nodeName VARCHAR2(100),
	nodeType VARCHAR2(20),
	nodeDesc VARCHAR2(500),
	nodeVersion NUMBER(10),
	nodeCoordinate VARCHAR2(100),
	startEventHandler VARCHAR2(200),
	endEventHandler VARCHAR2(200),
	terminateEventHandler VARCHAR2(200),
	deleteEventHandler VARCHAR2(200),
	nodeProperty VARCHAR2(20),
	assignee VARCHAR2(1000),
	assigneeRole VARCHAR2(500),
	assigneeHandler VARCHAR2(200),
	assignMode VARCHAR2(20),
	executeMode VARCHAR2(20),
	effectiveCondition VARCHAR2(1000),
	effectiveConditionHandler VARCHAR2(200),
	flowMode VARCHAR2(20),
	flowDirectionHander VARCHAR2(200),
	sendBackMode VARCHAR2(20),
	sendBackTaskHandler VARCHAR2(200),
	sendBackTaskAssigneeHandler VARCHAR2(200),
	taskForm VARCHAR2(500),
	taskFormHandler VARCHAR2(200),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- WorkflowRule (工作流流转规则)
CREATE TABLE CO_WORKFLOW_RULE (
	ruleID VARCHAR2(40) PRIMARY KEY,
	wfNo VARCHAR2(40),
	ruleVersion NUMBER(10),
	currNodeNo VARCHAR2(40),
	nextNodeNo VARCHAR2(40),
	flowCondition VARCHAR2(1000),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- User (用户)
CREATE TABLE CO_USER (
	id VARCHAR2(40) PRIMARY KEY,
	username VARCHAR2(50),
	password VARCHAR2(500),
	pwdSign VARCHAR2(32),
	realName VARCHAR2(50),
	orgId VARCHAR2(40),
	isSuper VARCHAR2(1),
	isLock VARCHAR2(2),
	loginFailTimes NUMBER(10),
	initState VARCHAR2(2),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- UserRole (用户角色)
CREATE TABLE CO_USER_ROLE (
	id VARCHAR2(40) PRIMARY KEY,
	userId VARCHAR2(40),
	roleId VARCHAR2(40),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- UserExtraOrg (用户扩展组织)
CREATE TABLE CO_USER_EXTRA_ORG (
	id VARCHAR2(40) PRIMARY KEY,
	userId VARCHAR2(40),
	orgId VARCHAR2(40),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- UserExtraOrgRole (用户扩展组织角色)
CREATE TABLE CO_USER_EXTRA_ORG_ROLE (
	id VARCHAR2(40) PRIMARY KEY,
	extraOrgId VARCHAR2(40),
	userId VARCHAR2(40),
	orgId VARCHAR2(40),
	roleId VARCHAR2(40),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Role (角色)
CREATE TABLE CO_ROLE (
	id VARCHAR2(40) PRIMARY KEY,
	roleName VARCHAR2(50),
	roleType VARCHAR2(2),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- RoleRight (角色操作权限)
CREATE TABLE CO_ROLE_RIGHT (
	id VARCHAR2(40) PRIMARY KEY,
	roleId VARCHAR2(40),
	moduleId VARCHAR2(40),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- RoleDataRight (角色数据权限)
CREATE TABLE CO_ROLE_DATA_RIGHT (
	id VARCHAR2(40) PRIMARY KEY,
	roleId VARCHAR2(40),
	moduleId VARCHAR2(40),
	params VARCHAR2(500),
	expression VARCHAR2(1000),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Org (组织机构)
CREATE TABLE CO_ORG (
	id VARCHAR2(40) PRIMARY KEY,
	orgNo VARCHAR2(100),
	parentOrgNo VARCHAR2(100),
	orgName VARCHAR2(100),
	showChild VARCHAR2(2),
	orgOrder NUMBER(10),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Module (模块)
CREATE TABLE CO_MODULE (
	id VARCHAR2(40) PRIMARY KEY,
	moduleNo VARCHAR2(100),
	parentModuleNo VARCHAR2(100),
	moduleName VARCHAR2(50),
	moduleType VARCHAR2(2),
	moduleShow VARCHAR2(2),
	moduleUrl VARCHAR2(200),
	moduleIcon VARCHAR2(50),
	moduleProperty VARCHAR2(50),
	moduleDesc VARCHAR2(200),
	moduleOrder NUMBER(10),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Dict (数据字典)
CREATE TABLE CO_DICT (
	id VARCHAR2(40) PRIMARY KEY,
	dictType VARCHAR2(50),
	dictValue VARCHAR2(50),
	dictText VARCHAR2(100),
	dictOrder NUMBER(10),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Icon (图标)
CREATE TABLE CO_ICON (
	id VARCHAR2(40) PRIMARY KEY,
	iconClass VARCHAR2(50),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- ExceptionLog (异常日志)
CREATE TABLE CO_EXCEPTION_LOG (
	id VARCHAR2(40) PRIMARY KEY,
	happenTime VARCHAR2(19),
	username VARCHAR2(50),
	userIP VARCHAR2(50),
	requestPath VARCHAR2(200),
	requestParams CLOB,
	exceptionInfo CLOB,
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Log (操作日志)
CREATE TABLE CO_LOG (
	id VARCHAR2(40) PRIMARY KEY,
	startTime VARCHAR2(19),
	endTime VARCHAR2(19),
	operTimes NUMBER(19),
	requestPath VARCHAR2(200),
	requestParams CLOB,
	responseParams CLOB,
	userIP VARCHAR2(50),
	username VARCHAR2(50),
	operModule VARCHAR2(50),
	logDesc VARCHAR2(500),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Message (消息)
CREATE TABLE CO_MESSAGE (
	id VARCHAR2(40) PRIMARY KEY,
	msgType VARCHAR2(2),
	msgContent VARCHAR2(1000),
	sender VARCHAR2(50),
	sendTime TIMESTAMP,
	viewType VARCHAR2(2),
	viewUrl VARCHAR2(200),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- MessageReceiver (消息接收人)
CREATE TABLE CO_MESSAGE_RECEIVER (
	id VARCHAR2(40) PRIMARY KEY,
	msgId VARCHAR2(40),
	receiver VARCHAR2(50),
	receiveState VARCHAR2(2),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- LoginSession (登录会话)
CREATE TABLE CO_LOGIN_SESSION (
	id VARCHAR2(40) PRIMARY KEY,
	username VARCHAR2(50),
	loginIp VARCHAR2(50),
	userAgent VARCHAR2(500),
	sessionId VARCHAR2(100),
	loginTime TIMESTAMP,
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- LoginUser (登录用户限制)
CREATE TABLE CO_LOGIN_USER (
	id VARCHAR2(40) PRIMARY KEY,
	userList VARCHAR2(1000),
	userType VARCHAR2(2),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- ScheduleLog (任务调度日志)
CREATE TABLE CO_SCHEDULE_LOG (
	id VARCHAR2(40) PRIMARY KEY,
	scheduleId VARCHAR2(40),
	startTime TIMESTAMP,
	endTime TIMESTAMP,
	status VARCHAR2(2),
	statusDesc VARCHAR2(200),
	timeUse NUMBER(19),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- WorkflowTask (工作流任务)
CREATE TABLE CO_WORKFLOW_TASK (
	taskID VARCHAR2(40) PRIMARY KEY,
	taskNo VARCHAR2(40),
	taskName VARCHAR2(100),
	taskToken VARCHAR2(40),
	wfNo VARCHAR2(40),
	nodeNo VARCHAR2(40),
	ruleVersion NUMBER(10),
	parentTaskNo VARCHAR2(40),
	backParentTaskNo VARCHAR2(40),
	forkNo VARCHAR2(40),
	joinNo VARCHAR2(40),
	prevNodeNo VARCHAR2(40),
	prevExecutor VARCHAR2(50),
	executor VARCHAR2(50),
	taskState VARCHAR2(20),
	taskIdentity VARCHAR2(20),
	startTime TIMESTAMP,
	endTime TIMESTAMP,
	approveResult VARCHAR2(50),
	approveRemark VARCHAR2(1000),
	extendField1 VARCHAR2(500),
	extendField2 VARCHAR2(500),
	extendField3 VARCHAR2(500),
	extendField4 VARCHAR2(500),
	extendField5 VARCHAR2(500),
	extendField6 VARCHAR2(500),
	extendField7 VARCHAR2(500),
	extendField8 VARCHAR2(500),
	extendField9 VARCHAR2(500),
	extendField10 VARCHAR2(500),
	version NUMBER(10),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- WorkflowVar (工作流任务变量)
CREATE TABLE CO_WORKFLOW_VAR (
	varID VARCHAR2(40) PRIMARY KEY,
	taskNo VARCHAR2(40),
	variableName VARCHAR2(100),
	variableValue VARCHAR2(2000),
	createTime TIMESTAMP,
	updateTime TIMESTAMP,
	creator VARCHAR2(50),
	updator VARCHAR2(50),
	state VARCHAR2(2)
);

-- Oracle's WM_CONCAT, which H2 lacks (source in stubs/h2/oracle/WmConcat.java)
CREATE AGGREGATE WM_CONCAT FOR "h2.oracle.WmConcat";

-- f_get_workflow_finish_state(taskToken): finish state of a workflow run, as text:
-- "1" when no normal task (state '0') of the run is still 'run', else "0" (compared by the trace screen).
-- The Java source is a quoted string, not $$...$$: Spring's script runner splits statements at ';' outside quotes.
CREATE ALIAS F_GET_WORKFLOW_FINISH_STATE AS '
String finishState(java.sql.Connection conn, String taskToken) throws java.sql.SQLException {
	java.sql.PreparedStatement ps = conn.prepareStatement(
		"select count(1) from CO_WORKFLOW_TASK where taskToken = ? and taskState = ''run'' and state = ''0''");
	try {
		ps.setString(1, taskToken);
		java.sql.ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getLong(1) == 0 ? "1" : "0";
	} finally {
		ps.close();
	}
}
';
