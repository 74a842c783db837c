/*
 * Shows a paged grid of news items for the category id and title passed in the launching Intent,
 * and opens NewsDetailActivity when an item is tapped. Each load runs on a new DataRunnable
 * thread. That thread fetches whatever URL is currently in url_newslist, parses it into
 * newsListBean and posts a message to dataHandler, which applies the result on the main thread
 * through addData. A pull on the header resets page to 0 and replaces the list; a pull on the
 * footer requests the next page and appends it. Because the worker thread reads url_newslist when
 * it runs, url_newslist must be set before each thread is started.
 */
package pts.PhoneGap.namespace_2071;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import pts.PhoneGap.namespace_2071.adapter.NewsListAdapter;
import pts.PhoneGap.namespace_2071.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2071.control.ParseData;
import pts.PhoneGap.namespace_2071.data.InterfaceValues;
import pts.PhoneGap.namespace_2071.data.NewsItemBean;
import pts.PhoneGap.namespace_2071.data.NewsListBean;
import pts.PhoneGap.namespace_2071.widget.PullToRefreshView;

public class NewsListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * These codes serve both as DataRunnable types and as dataHandler message codes:
	 * MSG_ADDDATA_LIST replaces the list and MSG_ADDMORE_LIST appends to it.
	 */
	private static final int MSG_ADDDATA_LIST = 1;
	private static final int MSG_ADDMORE_LIST = 2;
	private static final int MSG_FOOTER_CANCEL = 3;
	private static final int MSG_HEADER_CANCEL = 4;
	private static final int MSG_ADDDATA_FAIL = 5;
	
	private PullToRefreshView refreshView;
	private GridView gridView;
	private TextView tv_title, tv_tips;
	private ImageView iv_left;
	private NewsListAdapter newsListAdapter;
	
	/**
	 * page is zero-based; page_count stays -1 until the first successful load fills it from the
	 * response total.
	 */
	private int page = 0, page_count = -1;

	private String id, title, url_newslist, url_newslist_1;
	private GetDateFromHttp getDateFromHttp;
	private NewsListBean newsListBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		
		init();
	}

	@Override
	public void init() {
		getDateFromHttp = new GetDateFromHttp(this);
		// The page size n=10 is fixed here, and each request appends its own p (page) and t
		// (category id).
		url_newslist_1 = InterfaceValues.createURL("indexarticlec.php") + "&n=10";
		try {
			// getIntExtra returns 0 when there is no "id" extra, so a missing extra sends t=0.
			id = String.valueOf(getIntent().getIntExtra("id", 0));
		} catch (Exception e) {
			e.printStackTrace();
			id = null;
		}
		title = getIntent().getStringExtra("title");
		
		iv_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		gridView = (GridView) findViewById(R.id.gridview);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		
		iv_left.setOnClickListener(this);
		
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		iv_left.setImageDrawable(getResources().getDrawable(R.drawable.back_button));
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}else{
			tv_title.setText(getResources().getString(R.string.activity_news_list_title));
		}
		
		//请求新闻列表数据
		url_newslist = url_newslist_1 + "&p=" + page + "&t=" + id;
		// The 150 ms delay is applied inside DataRunnable.run, before the request.
		new Thread(new DataRunnable(MSG_ADDDATA_LIST, 150)).start();
	}

	@Override
	public void addData(int type) {
		// Type 0 replaces the adapter contents and recomputes page_count; type 1 only appends the
		// latest page.
		switch (type) {
		case 0:
			if(newsListBean != null && newsListBean.getList() != null && newsListBean.getList().size() > 0){
				tv_tips.setVisibility(View.GONE);
			}else{
				tv_tips.setVisibility(View.VISIBLE);
			}
			// An empty total gives page_count 1, so onFooterRefresh never loads more: page 0 < 1 -
			// 1 is false.
			if(!TextUtils.isEmpty(newsListBean.getTotal())){
				//数据分页总数计算
				page_count = Integer.valueOf(newsListBean.getTotal());
			}else{
				page_count = 1;
			}
			if(newsListAdapter == null){
				newsListAdapter = new NewsListAdapter(this, newsListBean.getList());
				gridView.setAdapter(newsListAdapter);
			}else{
				newsListAdapter.updata(newsListBean.getList());
			}
			break;
		case 1:
			if(newsListAdapter != null){
				newsListAdapter.addMore(newsListBean.getList());
			}
			break;
		}
	}

	/**
	 * The Handler is created while the activity is being constructed, so it runs on the main
	 * thread and can touch views.
	 */
	private Handler dataHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADDDATA_LIST:
				addData(0);
				break;
			case MSG_ADDMORE_LIST:
				addData(1);
				break;
			case MSG_FOOTER_CANCEL:
				refreshView.onFooterRefreshComplete();
				break;
			case MSG_HEADER_CANCEL:
				refreshView.onHeaderRefreshComplete();
				break;
			case MSG_ADDDATA_FAIL:
				tv_tips.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item is cast to NewsItemBean, and its id is passed on as the "id" extra.
		NewsItemBean itemBean = (NewsItemBean) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("id", itemBean.getId());
		startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With total "3", page_count is 3. From page 1 the check 1 < 2 passes and page 2 is
		// loaded. At page 2 the check 2 < 2 fails and only the footer spinner is stopped.
		if(newsListAdapter != null && newsListAdapter.getCount() > 0){
			//--数据加载判断--//
			if(page < (page_count - 1)){
				page++;
				url_newslist = url_newslist_1 + "&p=" + page + "&t=" + id;
				new Thread(new DataRunnable(MSG_ADDMORE_LIST, 0)).start();
			}else{
				dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
			}
		}else{
			dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull uses MSG_ADDDATA_LIST, so the first page replaces whatever was appended
		// before.
		page = 0;
		url_newslist = url_newslist_1 + "&p=" + page + "&t=" + id;
		new Thread(new DataRunnable(MSG_ADDDATA_LIST, 0)).start();
	}
	
	/**
	 * Performs one network request per instance on its own thread. type picks the branch, and
	 * sleep is a delay in milliseconds before the request.
	 */
	class DataRunnable implements Runnable{
		private int type, sleep=0;
		public DataRunnable(int type, int sleep){
			this.type = type;
			this.sleep = sleep;
		}
		@Override
		public void run() {
			// Gives this worker thread its own Looper, so code that needs one on the current
			// thread can run here.
			Looper.prepare();
			if(sleep > 0){
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 998 goes to pgHandler before the request and 999 after all result messages.
			pgHandler.sendEmptyMessage(998);
			String content; 
			switch (type) {
			case MSG_ADDDATA_LIST:
				content = getDateFromHttp.obtainData(url_newslist, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					newsListBean = ParseData.parseNewsList(content);
					if (newsListBean != null) {
						dataHandler.sendEmptyMessage(MSG_ADDDATA_LIST);
					}else{
						dataHandler.sendEmptyMessage(MSG_ADDDATA_FAIL);
					}
				}else{
					dataHandler.sendEmptyMessage(MSG_ADDDATA_FAIL);
				}
				// Sent on both success and failure, after the result message. Both go to the same
				// handler, so the list is updated before the header animation ends.
				dataHandler.sendEmptyMessage(MSG_HEADER_CANCEL);
				break;
			case MSG_ADDMORE_LIST:
				content = getDateFromHttp.obtainData(url_newslist, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					newsListBean = ParseData.parseNewsList(content);
					if (newsListBean != null) {
						dataHandler.sendEmptyMessage(MSG_ADDMORE_LIST);
					}
				}else{
					// Undoes the increment made in onFooterRefresh, so the next footer pull asks
					// for the same page again.
					page--;
				}
				dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
				break;
			}
			pgHandler.sendEmptyMessage(999);
			// quitSafely is requested before loop(), so loop() delivers messages already queued on
			// this thread and then returns, letting the thread end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(newsListAdapter != null){
			// Lets the adapter free its own resources when the screen is destroyed.
			newsListAdapter.release();
		}
	}

}
