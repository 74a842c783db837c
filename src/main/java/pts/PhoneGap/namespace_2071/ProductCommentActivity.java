/*
 * Lists the comments for a product, whose id arrives as a String "id" extra, eight at a time, and
 * lets a logged-in user post a new comment. DataRunnable threads do the network work: type 0 posts
 * the comment, type 1 loads the first page and type 2 loads the next page. Results come back as
 * messages to dataHandler, which updates the adapter on the main thread. The stored token and name
 * come from SaveInfoService, and a send goes ahead only when a token is stored and the text is not
 * empty. Paging matches the news list: a header pull resets page to 0 and replaces the list, while
 * a footer pull increments page while page < page_count - 1 and appends.
 */
package pts.PhoneGap.namespace_2071;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pts.PhoneGap.namespace_2071.adapter.NewsCommentListAdapter;
import pts.PhoneGap.namespace_2071.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2071.control.ParseData;
import pts.PhoneGap.namespace_2071.control.SaveInfoService;
import pts.PhoneGap.namespace_2071.control.ToastUtil;
import pts.PhoneGap.namespace_2071.data.CommentItemBean;
import pts.PhoneGap.namespace_2071.data.CommentListBean;
import pts.PhoneGap.namespace_2071.data.InterfaceValues;
import pts.PhoneGap.namespace_2071.widget.PullToRefreshView;

public class ProductCommentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * These are dataHandler message codes only. DataRunnable uses the literal types 0, 1 and 2,
	 * which do not match these values.
	 */
	private static final int MSG_COMMENT_SUCCESS = 1;
	private static final int MSG_ADDDATA = 2;
	private static final int MSG_ADDMORE = 3;
	private static final int MSG_FOOTER_CANCEL = 4;
	private static final int MSG_HEADER_CANCEL = 5;
	
	private int page = 0, page_count = -1;
	
	private ListView listView;
	private TextView tv_top_title;
	private ImageView iv_left;
	private EditText edit_comment;
	private Button btn_send;
	private PullToRefreshView refreshView;
	private GetDateFromHttp getDateFromHttp;
	private String url_comment, url_commentlist, id, url_commentlist_1 , url_comment_1;
	private NewsCommentListAdapter newsCommentListAdapter;
	private SaveInfoService saveInfoService;
	private CommentListBean commentListBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		
		init();
	}

	@Override
	public void init() {
		getDateFromHttp = new GetDateFromHttp(this);
		saveInfoService = new SaveInfoService(this);
		url_comment_1 = InterfaceValues.createURL("indexcomments.php");
		// Comment pages use n=8, and each list request appends p (page) and d (product id).
		url_commentlist_1 = InterfaceValues.createURL("indexproduct.php") + "&n=8";
		
		iv_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_top_title = (TextView) findViewById(R.id.tv_title);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		btn_send = (Button) findViewById(R.id.btn_send);
		listView = (ListView) findViewById(R.id.listview);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		
		iv_left.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		iv_left.setImageDrawable(getResources().getDrawable(R.drawable.back_button));
		tv_top_title.setText(getResources().getString(R.string.activity_news_comment_title));
		
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		
		try {
			// getStringExtra gives null when the extra is absent; the TextUtils.isEmpty check
			// below treats null and "" alike.
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
			id = "";
		}
		
		//在请求网络数据前判断其数据完整性
		if(!TextUtils.isEmpty(id)){
			// Without an id no first load starts and the adapter stays null, so later footer pulls
			// only stop the spinner.
			url_commentlist = url_commentlist_1 + "&p=" + page + "&d=" + id;
			new Thread(new DataRunnable(1, 150)).start();
		}
	}
	
	@Override
	public void addData(int type) {
		switch (type) {
		case 0:
			// The total is used as a page count by onFooterRefresh. When it is empty, page_count 1
			// stops further paging.
			if(!TextUtils.isEmpty(commentListBean.getTotalnumbercomments())){
				page_count = Integer.valueOf(commentListBean.getTotalnumbercomments());
			}else{
				page_count = 1;
			}
			if(newsCommentListAdapter == null){
				newsCommentListAdapter = new NewsCommentListAdapter(this, commentListBean.getList());
				listView.setAdapter(newsCommentListAdapter);
			}else{
				newsCommentListAdapter.updata(commentListBean.getList());
			}
			break;
		case 1:
			if(newsCommentListAdapter != null){
				newsCommentListAdapter.addMore(commentListBean.getList());
			}
			break;
		}
	}

	private Handler dataHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMMENT_SUCCESS:
				// The new item is built from the text still in edit_comment, so the field must not
				// change between the send and this message. It is cleared afterwards even when
				// there is no adapter to show the item.
				CommentItemBean itemBean = new CommentItemBean();
				itemBean.setMailbox(saveInfoService.getData("name"));
				itemBean.setContent(edit_comment.getText().toString());
				if(newsCommentListAdapter != null){
					newsCommentListAdapter.addOne(itemBean);
				}
				edit_comment.setText("");
				break;
			case MSG_ADDDATA:
				addData(0);
				break;
			case MSG_ADDMORE:
				addData(1);
				break;
			case MSG_FOOTER_CANCEL:
				refreshView.onFooterRefreshComplete();
				break;
			case MSG_HEADER_CANCEL:
				refreshView.onHeaderRefreshComplete();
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
		case R.id.btn_send:
			if(!TextUtils.isEmpty(saveInfoService.getData("token"))){
				if(!TextUtils.isEmpty(edit_comment.getText().toString())){
					try {
						// The comment text is URL-encoded as UTF-8, so "a b&c" is sent as
						// "a+b%26c" and cannot break the query string. tid is always 2.
						url_comment = url_comment_1 + "&we=" + saveInfoService.getData("token") + "&tid=2" + "&zptsid=" 
								+ id + "&content=" + URLEncoder.encode(edit_comment.getText().toString(), "utf-8");
						new Thread(new DataRunnable(0, 0)).start();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast("请输入评论内容!", this);
				}
			}else{
				ToastUtil.showToast("请登录账号!", this);
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(newsCommentListAdapter != null && newsCommentListAdapter.getCount() > 0){
			//--数据加载判断--//
			if(page < (page_count - 1)){
				page++;
				url_commentlist = url_commentlist_1 + "&p=" + page + "&d=" + id;
				new Thread(new DataRunnable(2, 0)).start();
			}else{
				dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
			}
		}else{
			dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts type 1, so the first page replaces the current list and the header spinner is
		// stopped afterwards.
		page = 0;
		url_commentlist = url_commentlist_1 + "&p=" + page + "&d=" + id;
		new Thread(new DataRunnable(1, 0)).start();
	}

	/**
	 * Performs one request per instance on its own thread, waiting sleep milliseconds first. type
	 * chooses between posting a comment and loading a list page.
	 */
	class DataRunnable implements Runnable{
		private int type, sleep=0;
		public DataRunnable(int type, int sleep){
			this.type = type;
			this.sleep = sleep;
		}
		@Override
		public void run() {
			// The Looper is prepared because this thread calls ToastUtil.showToast directly in
			// type 0.
			Looper.prepare();
			if(sleep > 0){
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			pgHandler.sendEmptyMessage(998);
			String content; 
			switch (type) {
			case 0:
				content = getDateFromHttp.obtainData(url_comment, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					// Only the exact reply "ok" counts as success. Any other non-empty reply shows
					// the failure toast, and an empty reply shows nothing.
					if(content.equals("ok")){
						ToastUtil.showToast("评论成功!", ProductCommentActivity.this);
						dataHandler.sendEmptyMessage(MSG_COMMENT_SUCCESS);
					}else{
						ToastUtil.showToast("评论失败!", ProductCommentActivity.this);
					}
				}
				break;
			case 1:
				content = getDateFromHttp.obtainData(url_commentlist, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					commentListBean = ParseData.parseCommentList(content);
					if (commentListBean != null) {
						dataHandler.sendEmptyMessage(MSG_ADDDATA);
					}
				}
				// Always sent after a first-page load, whether or not data arrived, so the header
				// spinner never stays open.
				dataHandler.sendEmptyMessage(MSG_HEADER_CANCEL);
				break;
			case 2:
				content = getDateFromHttp.obtainData(url_commentlist, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					commentListBean = ParseData.parseCommentList(content);
					if (commentListBean != null) {
						dataHandler.sendEmptyMessage(MSG_ADDMORE);
					}
				}else{
					// Undoes the footer increment when the reply is empty, so the same page is
					// retried on the next pull.
					page--;
				}
				dataHandler.sendEmptyMessage(MSG_FOOTER_CANCEL);
				break;
			}
			pgHandler.sendEmptyMessage(999);
			// quitSafely is requested before loop(), so loop() handles messages already queued on
			// this thread and then returns, letting the thread end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}

}
