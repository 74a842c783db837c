/*
 * Screen for publishing a purchase request. At startup a worker thread loads a category list from
 * the server, parses it into typeList_qg and signals dataHandler, which fills a tree list shown in
 * a dialog. Tapping a parent row in that dialog expands or collapses it, and tapping a leaf stores
 * its text and id on btn_type. Publish checks the fields, builds url_buy from the saved token and
 * the form values, then submits it on a second DataRunnable. An "ok" reply finishes the activity
 * through dataHandler.
 */
package pts.PhoneGap.namespace_2071;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2071.control.ChangeTypeListToElementList;
import pts.PhoneGap.namespace_2071.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2071.control.ParseData;
import pts.PhoneGap.namespace_2071.control.SaveInfoService;
import pts.PhoneGap.namespace_2071.control.ToastUtil;
import pts.PhoneGap.namespace_2071.data.InterfaceValues;
import pts.PhoneGap.namespace_2071.data.TypeItem;
import pts.PhoneGap.namespace_2071.treelist.Element;
import pts.PhoneGap.namespace_2071.treelist.TreeViewAdapter;

/** 发布求购Activity
 */

public class PublishBuyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private DisplayMetrics displayMetrics;
	private ImageView iv_left;
	private TextView tv_title;
	/**
	 * Category list address, built in init and fetched by DataRunnable type 0.
	 */
	private String url_buy_type;
	private String url_buy_1;
	/**
	 * Full submit URL, rebuilt on every publish click before DataRunnable type 1 reads it.
	 */
	private String url_buy;
	private SaveInfoService saveInfoService;

	private Button btn_type;
	private EditText edit_title;
	private EditText edit_introduce;
	private Button btn_publish;
	private GetDateFromHttp getDateFromHttp;
	private Dialog dialog;
	private ListView listView;
	/**
	 * Rows currently shown in the dialog list; rebuilt from typeList_qg in addDataProductType.
	 */
	private ArrayList<Element> elements = new ArrayList<Element>();
	private ArrayList<Element> element_totle = new ArrayList<Element>();

	/**
	 * Written by the worker thread and read on the UI thread once MSG_ADDATA_TYPE arrives.
	 */
	private List<TypeItem> typeList_qg;

	private TreeViewAdapter treeViewAdapter;

	private final static int MSG_ADDATA_TYPE = 0x0001;// 将数据添加到View

	private final static int MSG_PUBLISH_SUCCESS = 0x0002;

	/**
	 * Created during construction on the main thread, so its messages are handled on the UI thread
	 * even when sent from DataRunnable.
	 */
	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADDATA_TYPE:
				addData(0);
				break;

			case MSG_PUBLISH_SUCCESS:
                 finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_buy);
		init();
	}

	@Override
	public void init() {
		getDateFromHttp = new GetDateFromHttp(this);
		saveInfoService = new SaveInfoService(this);
		url_buy_type = InterfaceValues.createURL("buy_json.php");
		url_buy_1 = InterfaceValues.createURL("indexbuy_add.php");
		displayMetrics = this.getResources().getDisplayMetrics();
		iv_left = (ImageView) this.findViewById(R.id.iv_title_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		btn_type = (Button) this.findViewById(R.id.btn_1);
		edit_title = (EditText) this.findViewById(R.id.edit_1);
		edit_introduce = (EditText) this.findViewById(R.id.edit_2);
		btn_publish = (Button) this.findViewById(R.id.btn_publish);
		iv_left.setOnClickListener(this);
		btn_type.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		iv_left.setImageDrawable(this.getResources().getDrawable(
				R.drawable.back_button));
		tv_title.setText(this.getResources().getString(
				R.string.activity_publish_buy_title));

		// The dialog must exist before the load starts, because addDataProductType posts through
		// listView, which createTypeDialog assigns; it also needs displayMetrics from the line
		// above.
		createTypeDialog();
		// Category load with a 150 ms delay before the request.
		new Thread(new DataRunnable(0, 150)).start();
	}

	@Override
	public void addData(int type) {
		switch (type) {
		case 0:
			addDataProductType();
			break;
		}
	}

	private void addDataProductType() {
		if (typeList_qg != null) {
			// The first load creates the adapter and attaches it to listView; later loads only
			// hand it the new lists through upData.
			listView.post(new Runnable() {

				@Override
				public void run() {
					PublishBuyActivity.this.elements = ChangeTypeListToElementList
							.parTypeElementsList(typeList_qg);
					PublishBuyActivity.this.element_totle = ChangeTypeListToElementList
							.parTypeTotalElementsList(typeList_qg, null);
					if (treeViewAdapter == null) {
						treeViewAdapter = new TreeViewAdapter(elements,
								element_totle, LayoutInflater
										.from(PublishBuyActivity.this));
						listView.setAdapter(treeViewAdapter);
					} else {
						treeViewAdapter.upData(elements, element_totle);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.btn_1:
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			break;
		case R.id.btn_publish:
			// An empty string means every check passed.
			String str = checkIsNull();
			if (!TextUtils.isEmpty(str)) {
				ToastUtil.showToast(str, PublishBuyActivity.this);
			} else {

				// Publishing needs a saved token; without one only the login prompt is shown.
				if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
					try {
						// Title and content are URL-encoded as UTF-8; the token and the category
						// id from the button's tag are appended as they are.
						url_buy = url_buy_1
								+ "&we="
								+ saveInfoService.getData("token")
								+ "&title="
								+ URLEncoder.encode(edit_title.getText()
										.toString(), "utf-8") + "&typeId="
								+ btn_type.getTag(R.string.tag_id)
								+ "&content="
								+ URLEncoder.encode(edit_introduce.getText()
										.toString(), "utf-8");
						new Thread(new DataRunnable(1, 0)).start();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast("请登录账号!", PublishBuyActivity.this);
				}

			}
			break;
		default:
			break;
		}
	}

	private String checkIsNull() { 
		// For example, an empty title with a filled intro gives "标题,不能为空!", and the category
		// message is appended after that if the button text is empty too.
		String str = "";
		if (TextUtils.isEmpty(edit_title.getText().toString())) {
			str += "标题,";
		}
		if (TextUtils.isEmpty(edit_introduce.getText().toString())) {
			str += "简介,";
		}
		if (!TextUtils.isEmpty(str)) {
			str += "不能为空!";
		}
		if (TextUtils.isEmpty(btn_type.getText().toString())) {
			str += "请选择分类!";
		}
		return str;
	}

	private void createTypeDialog() {
		dialog = new Dialog(this, R.style.RegisterTypeDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.listview);
		// Integer math sizes the dialog relative to the screen; a 1080 by 1920 screen gives 6480/7
		// = 925 wide and 9600/7 = 1371 high.
		dialog.getWindow().getAttributes().width = displayMetrics.widthPixels * 6 / 7;
		dialog.getWindow().getAttributes().height = displayMetrics.heightPixels * 5 / 7;
		dialog.setTitle("选择分类");
		listView = (ListView) dialog.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (treeViewAdapter != null) {
			final Element element = (Element) treeViewAdapter.getItem(position);
			// 获取当前控件的展现列表
			ArrayList<Element> elements = treeViewAdapter.getElements();
			ArrayList<Element> elementDels;
			// 获取当前控件的所有原始数据
			ArrayList<Element> elementsData = treeViewAdapter
					.getElementsData();
			if (element.isHasChildren()) {
				// 判断该节点是否展开,若展开点击后收拢
				if (element.isExpanded()) {
					element.setExpanded(false);
					// 收拢无须遍历数据,直接删除其所有子节点
					elementDels = new ArrayList<Element>();
					// Collapse removes the contiguous run of deeper rows after the clicked one.
					// For example, if a level-0 node at position 2 is followed by level-1 rows at
					// 3 and 4 and a level-0 row at 5, rows 3 and 4 are removed.
					for (int i = position + 1; i < elements.size()
							&& element.getLevel() < elements.get(i)
									.getLevel(); i++) {
						elementDels.add(elements.get(i));
					}
					elements.removeAll(elementDels);
					treeViewAdapter.notifyDataSetChanged();
				} else {
					elementDels = new ArrayList<Element>();
					// Expanding first removes every shown row deeper than the clicked node and
					// marks all same-level nodes collapsed, so only one branch at this level stays
					// open.
					for (Element e : elements) {
						if (e.getLevel() > element.getLevel()) {
							elementDels.add(e);
						} else if (e.getLevel() == element.getLevel()) {
							// 同级节点设置为折叠状态
							e.setExpanded(false);
						}
					}
					elements.removeAll(elementDels);
					element.setExpanded(true);
					int i = 1;
					// 获取添加的位置
					int index = elements.indexOf(element);
					// 在原始数据资源中查找其子节点
					for (Element e : elementsData) {
						if (e.getParendId() == element.getId()) {
							e.setExpanded(false);
							elements.add(index + i, e);
							i++;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					listView.setSelected(true);
					// Scrolls so the expanded node is at the top of the list.
					listView.setSelection(index);
				}
			} else {

				// A leaf is the only selectable category; its id goes into the tag that onClick
				// later sends as typeId.
				btn_type.setText(element.getContentText());
				btn_type.setTag(R.string.tag_id, element.getId());
				dialog.cancel();
			}
		}
	}

	/**
	 * type 0 fetches categories and type 1 submits url_buy; sleep is a delay in milliseconds taken
	 * before the request.
	 */
	class DataRunnable implements Runnable {

		private int type = 0;
		private int sleep = 0;

		public DataRunnable(int type, int sleep) {
			this.type = type;
			this.sleep = sleep;
		}

		@Override
		public void run() {
			// The worker thread gets its own Looper so that ToastUtil.showToast can be called from
			// it. It quits before Looper.loop(), which runs what is queued and returns.
			Looper.prepare();
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			pgHandler.sendEmptyMessage(998);// 显示打开等待
			String jsonRead_now = null;
			switch (type) {
			case 0:
				jsonRead_now = getDateFromHttp.obtainData(url_buy_type, 10000,
						true);
				// An empty reply or a failed parse leaves the list as it was and sends no message.
				if (!TextUtils.isEmpty(jsonRead_now)) {
					typeList_qg = ParseData.parseTypeList(jsonRead_now);
					if (typeList_qg != null) {
						dataHandler.sendEmptyMessage(MSG_ADDATA_TYPE);
					}
				}
				break;
			case 1:
				jsonRead_now = getDateFromHttp.obtainData(url_buy, 10000, true);

				if (!TextUtils.isEmpty(jsonRead_now)) {
					// Only a reply of exactly "ok" counts as success; any other non-empty reply
					// shows the failure toast, and an empty reply shows nothing.
					if(jsonRead_now.equals("ok")){
						ToastUtil.showToast("发布成功!", PublishBuyActivity.this);
						dataHandler.sendEmptyMessage(MSG_PUBLISH_SUCCESS);
					}else{
						ToastUtil.showToast("发布失败!", PublishBuyActivity.this);
					}
				}
				break;
			}
			// Sent after either branch, so the wait indicator is also dismissed when a request
			// returns nothing.
			pgHandler.sendEmptyMessage(999);// 关闭等待
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}

}
