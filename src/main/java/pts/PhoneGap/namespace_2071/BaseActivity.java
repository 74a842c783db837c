/*
 * Base for screens that load data on worker threads: each subclass supplies init and addData, and
 * workers show or hide one shared loading dialog by sending messages to pgHandler, which runs on
 * the main thread.
 */
package pts.PhoneGap.namespace_2071;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseActivity extends Activity {

	protected ProgressDialog progressDialog;

	public abstract void init();

	public abstract void addData(int type);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate first, because pgHandler's cases use this dialog and
		// it is null until then.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("数据加载中。。。");
	}

	/**
	 * Created with the activity on the main thread; worker threads send 998 to show the progress
	 * dialog and 999 to dismiss it.
	 */
	protected Handler pgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				progressDialog.dismiss();
				break;
			case 998:
				if (!progressDialog.isShowing())
					progressDialog.show();
				break;
			default:
				break;
			}
		}
	};
}
