/*
 * Holder that ParseData builds from a comment reply, with both fields set once; the page count
 * stays the raw JSON string, "" when absent.
 */
package pts.PhoneGap.namespace_2071.data;

import java.util.List;

/** One page of a product's comments and the number of pages. */
public class CommentListBean {

	private String totalnumbercomments;
	private List<CommentItemBean> list;

	public CommentListBean(String totalnumbercomments, List<CommentItemBean> list) {
		this.totalnumbercomments = totalnumbercomments;
		this.list = list;
	}

	public String getTotalnumbercomments() {
		return totalnumbercomments;
	}

	public List<CommentItemBean> getList() {
		return list;
	}
}
