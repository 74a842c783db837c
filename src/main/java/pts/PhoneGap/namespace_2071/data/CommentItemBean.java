/*
 * Mutable holder for one comment, which ParseData fills through the setters and the comment
 * adapter displays.
 */
package pts.PhoneGap.namespace_2071.data;

public class CommentItemBean {

	private String mailbox, content;

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
