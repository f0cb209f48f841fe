-- Seed data the platform needs to start and be used; run once, after schema.sql, on an empty database.

-- root org (the org tree starts at orgNo '0000')
INSERT INTO CO_ORG (id, orgNo, parentOrgNo, orgName, showChild, orgOrder, creator, createTime, updator, updateTime, state)
VALUES ('org0000', '0000', '-1', '总部', '01', 1, 'admin', sysdate, 'admin', sysdate, '0');

-- super user admin, password admin: stored as JSDesCoder.strEnc("admin", "1", "2", "3"); pwdSign NULL skips the signature check
INSERT INTO CO_USER (id, username, password, pwdSign, realName, orgId, isSuper, isLock, loginFailTimes, initState, creator, createTime, updator, updateTime, state)
VALUES ('usradmin', 'admin', 'AC42C541F8748AF47B26DA364AC059E3', NULL, '系统管理员', 'org0000', '1', '01', 0, '1', 'admin', sysdate, 'admin', sysdate, '0');

-- the role that MessageUtils notifies (sendMessageByRole("系统管理员", ...)), with admin in it
INSERT INTO CO_ROLE (id, roleName, roleType, creator, createTime, updator, updateTime, state) VALUES ('roleadmin', '系统管理员', '01', 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_USER_ROLE (id, userId, roleId, creator, createTime, updator, updateTime, state) VALUES ('usrroleadmin', 'usradmin', 'roleadmin', 'admin', sysdate, 'admin', sysdate, '0');

-- modules: the root '0000', one module (type '01') per screen, one operation (type '02') per save/delete URL of the screen;
-- moduleUrl without a leading '/', as the request's servlet path is compared with it
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module0000', '0000', '-1', '系统平台', '01', '01', NULL, NULL, 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000001', '00000001', '0000', '组织机构', '01', '01', 'org.action', '打开组织机构', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000010001', '000000010001', '00000001', '保存组织机构', '02', '01', 'org!save.action', '保存组织机构', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000010002', '000000010002', '00000001', '删除组织机构', '02', '01', 'org!delete.action', '删除组织机构', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000002', '00000002', '0000', '模块管理', '01', '01', 'module.action', '打开模块管理', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000020001', '000000020001', '00000002', '保存模块', '02', '01', 'module!save.action', '保存模块', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000020002', '000000020002', '00000002', '删除模块', '02', '01', 'module!delete.action', '删除模块', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000003', '00000003', '0000', '角色管理', '01', '01', 'role.action', '打开角色管理', 3, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000030001', '000000030001', '00000003', '保存角色', '02', '01', 'role!save.action', '保存角色', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000030002', '000000030002', '00000003', '删除角色', '02', '01', 'role!delete.action', '删除角色', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000004', '00000004', '0000', '数据字典', '01', '01', 'dict.action', '打开数据字典', 4, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000040001', '000000040001', '00000004', '保存数据字典', '02', '01', 'dict!save.action', '保存数据字典', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000040002', '000000040002', '00000004', '删除数据字典', '02', '01', 'dict!delete.action', '删除数据字典', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000005', '00000005', '0000', '图标管理', '01', '01', 'icon.action', '打开图标管理', 5, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000050001', '000000050001', '00000005', '保存图标', '02', '01', 'icon!save.action', '保存图标', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000050002', '000000050002', '00000005', '删除图标', '02', '01', 'icon!delete.action', '删除图标', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000006', '00000006', '0000', '操作日志', '01', '01', 'log.action', '打开操作日志', 6, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000060001', '000000060001', '00000006', '删除操作日志', '02', '01', 'log!delete.action', '删除操作日志', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000007', '00000007', '0000', '异常日志', '01', '01', 'exception-log.action', '打开异常日志', 7, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000070001', '000000070001', '00000007', '删除异常日志', '02', '01', 'exception-log!delete.action', '删除异常日志', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000008', '00000008', '0000', '消息管理', '01', '01', 'message.action', '打开消息管理', 8, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000080001', '000000080001', '00000008', '发送消息', '02', '01', 'message!sendMessage.action', '发送消息', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000080002', '000000080002', '00000008', '删除消息', '02', '01', 'message!delete.action', '删除消息', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000009', '00000009', '0000', '任务调度', '01', '01', 'schedule-job.action', '打开任务调度', 9, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000090001', '000000090001', '00000009', '保存任务', '02', '01', 'schedule-job!save.action', '保存任务', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000090002', '000000090002', '00000009', '删除任务', '02', '01', 'schedule-job!delete.action', '删除任务', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000010', '00000010', '0000', '登录IP限制', '01', '01', 'login-ip.action', '打开登录IP限制', 10, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000100001', '000000100001', '00000010', '保存登录IP限制规则', '02', '01', 'login-ip!save.action', '保存登录IP限制规则', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000100002', '000000100002', '00000010', '删除登录IP限制规则', '02', '01', 'login-ip!delete.action', '删除登录IP限制规则', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000011', '00000011', '0000', '登录用户限制', '01', '01', 'login-user.action', '打开登录用户限制', 11, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000110001', '000000110001', '00000011', '保存登录用户限制规则', '02', '01', 'login-user!save.action', '保存登录用户限制规则', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000110002', '000000110002', '00000011', '删除登录用户限制规则', '02', '01', 'login-user!delete.action', '删除登录用户限制规则', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000012', '00000012', '0000', '登录会话', '01', '01', 'login-session.action', '打开登录会话', 12, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000120001', '000000120001', '00000012', '删除登录会话', '02', '01', 'login-session!delete.action', '删除登录会话', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000013', '00000013', '0000', '工作流管理', '01', '01', 'workflowManage.action', '打开工作流管理', 13, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000130001', '000000130001', '00000013', '保存工作流', '02', '01', 'workflow-designer!saveWorkflow.action', '保存工作流', 1, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000130002', '000000130002', '00000013', '保存并发布工作流', '02', '01', 'workflow-designer!saveAndDeployWorkflow.action', '保存并发布工作流', 2, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module000000130003', '000000130003', '00000013', '删除工作流', '02', '01', 'workflow-designer!delete.action', '删除工作流', 3, 'admin', sysdate, 'admin', sysdate, '0');
INSERT INTO CO_MODULE (id, moduleNo, parentModuleNo, moduleName, moduleType, moduleShow, moduleUrl, moduleDesc, moduleOrder, creator, createTime, updator, updateTime, state)
VALUES ('module00000014', '00000014', '0000', '流程跟踪', '01', '01', 'workflow-trace.action', '打开流程跟踪', 14, 'admin', sysdate, 'admin', sysdate, '0');

-- every module is a right of the role 系统管理员
INSERT INTO CO_ROLE_RIGHT (id, roleId, moduleId, creator, createTime, updator, updateTime, state)
SELECT 'roleright' || moduleNo, 'roleadmin', id, 'admin', sysdate, 'admin', sysdate, '0' FROM CO_MODULE WHERE moduleNo <> '0000';

-- dicts: the codes the code checks, one type per coded field
INSERT INTO CO_DICT (id, dictType, dictValue, dictText, dictOrder, creator, createTime, updator, updateTime, state) VALUES
('dictmoduleType01', 'moduleType', '01', '模块', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictmoduleType02', 'moduleType', '02', '操作', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictmoduleShow01', 'moduleShow', '01', '显示', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictmoduleShow02', 'moduleShow', '02', '隐藏', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictroleType01', 'roleType', '01', '操作权限角色', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictroleType02', 'roleType', '02', '数据权限角色', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisLock01', 'isLock', '01', '正常', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisLock02', 'isLock', '02', '锁定', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisSuper0', 'isSuper', '0', '否', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisSuper1', 'isSuper', '1', '是', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictshowChild01', 'showChild', '01', '展开', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictshowChild02', 'showChild', '02', '不展开', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictmsgType01', 'msgType', '01', '系统消息', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictmsgType02', 'msgType', '02', '用户消息', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictreceiveState01', 'receiveState', '01', '未读', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictreceiveState02', 'receiveState', '02', '已读', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictjobStatus01', 'jobStatus', '01', '新建', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictjobStatus02', 'jobStatus', '02', '运行中', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictjobStatus03', 'jobStatus', '03', '暂停', 3, 'admin', sysdate, 'admin', sysdate, '0'),
('dictscheduleLogStatus01', 'scheduleLogStatus', '01', '成功', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictscheduleLogStatus02', 'scheduleLogStatus', '02', '失败', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictenableState0', 'enableState', '0', '停用', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictenableState1', 'enableState', '1', '启用', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictuserType01', 'userType', '01', '指定用户', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictuserType02', 'userType', '02', '全部用户', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dictwfPublishState01', 'wfPublishState', '01', '未发布', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictwfPublishState02', 'wfPublishState', '02', '已发布', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dicttaskStaterun', 'taskState', 'run', '运行', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dicttaskStatefinish', 'taskState', 'finish', '完成', 2, 'admin', sysdate, 'admin', sysdate, '0'),
('dicttaskStateterminate', 'taskState', 'terminate', '终止', 3, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisWfTaskFinish0', 'isWfTaskFinish', '0', '未完成', 1, 'admin', sysdate, 'admin', sysdate, '0'),
('dictisWfTaskFinish1', 'isWfTaskFinish', '1', '已完成', 2, 'admin', sysdate, 'admin', sysdate, '0');

-- LoginSessionCheckJob, not started (status '01' new; started from the schedule screen)
INSERT INTO CO_SCHEDULE (id, jobName, jobGroup, jobStatus, cronExpression, jobDesc, jobExecuteService, creator, createTime, updator, updateTime, state)
VALUES ('schedulejobloginsession', 'LoginSessionCheckJob', 'ExecuteClassGroup', '01', '0 0/10 * * * ?', '清除超时的登录会话',
        'com.galtenex.cocoon.platform.security.job.LoginSessionCheckJob', 'admin', sysdate, 'admin', sysdate, '0');
