/*
 * Sends messages as the admin to a unique user and reads them from both sides: the sent and
 * received lists, the unread list, and marking one message read. It checks that an unknown message
 * type and a batch without receivers are refused. It also checks, through the service layer, that
 * a role-wide send reaches the role's user.
 */
package com.galtenex.cocoon.platform.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.cocoon.platform.Fixtures;
import com.galtenex.cocoon.platform.message.exception.MessageSendException;
import com.galtenex.cocoon.platform.message.model.Message;
import com.galtenex.cocoon.platform.message.service.MessageService;
import com.galtenex.cocoon.platform.message.util.MessageUtils;

import org.junit.Test;

public class MessageTest extends Fixtures {

	@Test
	public void messagesAreSentListedAndRead() throws Exception {
		String user = unique("msg");
		newUser(user, "pw", null, newRole(user, "m0001"));
		Browser browser = new Browser();
		browser.login(user, "pw");
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String text = unique("hello");
		assertTrue(admin.post("message!sendMessage.action", "model.msgType", "02", "model.receiver", user, "model.msgContent", text)
				.contains("\"success\":true"));
		assertTrue(admin.post("message!sendMessageBatch.action", "model.msgType", "01", "receivers", user + ",nobody",
				"model.msgContent", text + "-batch").contains("\"success\":true"));

		// The admin's sent list (srType 1) counts one row per receiver: one single message plus
		// two batch rows, one for the user and one for "nobody".
		assertTrue(admin.post("message!query.action", "page", "1", "limit", "10", "srType", "1", "model.msgContent", text).contains("\"total\":3"));
		String received = browser.post("message!query.action", "page", "1", "limit", "10", "srType", "2", "model.msgContent", text);
		// The user's received list (srType 2) holds the two rows addressed to it.
		assertTrue(received, received.contains("\"total\":2") && received.contains("\"sender\":\"admin\""));
		// Without srType, the query returns nothing for this text.
		assertTrue(browser.post("message!query.action", "page", "1", "limit", "10", "model.msgContent", text).contains("\"total\":0"));

		String unread = browser.get("message!queryUnReadMessage.action");
		assertTrue(unread, unread.contains("\"total\":2") && unread.contains(text + "-batch"));
		String id = find("\"id\":\"(\\w+)\"", browser.post("message!query.action", "page", "1", "limit", "10", "srType", "2",
				"model.msgContent", text + "-batch"));
		assertTrue(browser.post("message!readMessage.action", "model.id", id).contains("\"success\":true"));
		// Reading one of the two unread messages leaves one.
		assertTrue(browser.get("message!queryUnReadMessage.action").contains("\"total\":1"));

		String wrongType = admin.post("message!sendMessage.action", "model.msgType", "03", "model.receiver", user, "model.msgContent", text);
		assertTrue(wrongType, wrongType.contains("\"success\":false"));
		assertTrue(admin.post("message!sendMessageBatch.action", "model.msgType", "01", "model.msgContent", text).contains("\"success\":false"));
	}

	@Test
	public void sendMessageByRoleReachesEveryUserOfTheRole() throws Exception {
		String user = unique("mrole");
		newUser(user, "pw", null, newRole(user, "m0001"));
		// The role created above shares the user's name, so that name is passed as the role.
		MessageUtils.sendMessageByRole(user, "by role");
		MessageService service = bean("messageService");
		// findMessage with an empty filter lists this user's messages, and the only one is the
		// role message.
		assertEquals("by role", service.findMessage(new Message(), user).get(0).getMsgContent());
		try {
			// An empty receiver array throws MessageSendException with this text instead of
			// sending anything.
			service.sendSystemMessage("admin", new String[0], "x", "01", "");
			fail();
		} catch (MessageSendException e) {
			assertEquals("消息接收人不能为空", e.getMessage());
		}
	}
}
