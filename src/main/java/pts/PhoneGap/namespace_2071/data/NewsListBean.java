/*
 * Record of one parsed news page, with fields fixed at construction; total stays the raw JSON
 * string, "" when the reply had none.
 */
package pts.PhoneGap.namespace_2071.data;

import java.util.List;

/** One page of the news list and the number of pages. */
public class NewsListBean {

	private String total;
	private List<NewsItemBean> list;

	public NewsListBean(String total, List<NewsItemBean> list) {
		this.total = total;
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public List<NewsItemBean> getList() {
		return list;
	}
}
