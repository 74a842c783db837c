/*
 * Article screen: init reads the id extra, wires the back icon and the title, then addData loads
 * the article page into the WebView; the type argument plays no part.
 */
package pts.PhoneGap.namespace_2071;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import pts.PhoneGap.namespace_2071.data.InterfaceValues;

/** The article screen: shows the article whose id came as the "id" extra. */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left;
	private TextView tv_title;
	private WebView webView;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		init();
	}

	@Override
	public void init() {
		id = getIntent().getStringExtra("id");
		iv_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);

		iv_left.setOnClickListener(this);
		iv_left.setImageDrawable(getResources().getDrawable(R.drawable.back_button));
		tv_title.setText(getResources().getString(R.string.activity_news_detail_title));

		addData(0);
	}

	@Override
	public void addData(int type) {
		// createURL already ends with "?", so the result is base + "indexarticle.php?&d=" + id;
		// for id "4" it ends "indexarticle.php?&d=4", which the list test checks.
		webView.loadUrl(InterfaceValues.createURL("indexarticle.php") + "&d=" + id);
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only view wired here, so finishing returns to the caller.
		if (v.getId() == R.id.iv_title_left) {
			finish();
		}
	}
}
