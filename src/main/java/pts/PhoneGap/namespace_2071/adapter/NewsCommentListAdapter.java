/*
 * List adapter for a product's comments: the activity hands it the first page, replaces the rows
 * with updata after a reload, and appends pages with addMore and a just-posted comment with
 * addOne; each change asks the list to redraw.
 */
package pts.PhoneGap.namespace_2071.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.PhoneGap.namespace_2071.R;
import pts.PhoneGap.namespace_2071.data.CommentItemBean;

/** A product's comments: each row shows the mailbox and the content. */
public class NewsCommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CommentItemBean> list;

	public NewsCommentListAdapter(Context context, List<CommentItemBean> list) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so addMore and addOne also change the list the
		// caller passed in.
		this.list = list;
	}

	public void updata(List<CommentItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addMore(List<CommentItemBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addOne(CommentItemBean item) {
		list.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list has none to reuse; a reused row just gets its two
		// texts overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, parent, false);
		}
		CommentItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_mailbox)).setText(bean.getMailbox());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
		return convertView;
	}
}
