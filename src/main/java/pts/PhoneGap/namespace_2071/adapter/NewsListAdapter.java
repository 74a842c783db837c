/*
 * Grid adapter for news: it holds the current page list the same way the comment adapter does, and
 * it draws each cell's picture through the process-wide ImageLoader, which it sets up on first use
 * and whose memory cache release empties.
 */
package pts.PhoneGap.namespace_2071.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import pts.PhoneGap.namespace_2071.R;
import pts.PhoneGap.namespace_2071.data.NewsItemBean;

/** The news grid: each cell shows the article's image and title. */
public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NewsItemBean> list;
	/**
	 * getInstance returns one loader shared by every adapter, so its set-up and its cache belong
	 * to the whole app, not to this grid.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public NewsListAdapter(Context context, List<NewsItemBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		if (!imageLoader.isInited()) {
			// Only the first adapter initialises it, and it does so with the application context
			// so that the shared loader does not hold this screen's context.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void updata(List<NewsItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addMore(List<NewsItemBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/** Frees the items and the images kept in memory. */
	public void release() {
		// Clears the held list in place, and that list is also the caller's list.
		list.clear();
		imageLoader.clearMemoryCache();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_grid, parent, false);
		}
		NewsItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(bean.getTitle());
		imageLoader.displayImage(bean.getImg(), (ImageView) convertView.findViewById(R.id.iv_news_img));
		return convertView;
	}
}
