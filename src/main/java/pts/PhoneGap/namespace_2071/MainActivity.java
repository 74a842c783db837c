/*
 * Launcher screen that fills the title bar, turns its left icon into a toggle for the menu panel,
 * and sends the menu's two buttons to the news list and the publish screen; all three clicks go to
 * the one onClick.
 */
package pts.PhoneGap.namespace_2071;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The launcher: the title bar and the app's menu. */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private View menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Kept as a field because toggle reads its current visibility on each click; the panel's
		// starting state comes from the layout.
		menu = findViewById(R.id.menu);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_left.setImageResource(R.drawable.menu_button);
		iv_left.setOnClickListener(this);
		findViewById(R.id.btn_menu_news).setOnClickListener(this);
		findViewById(R.id.btn_menu_buy).setOnClickListener(this);
	}

	/** Shows the menu when it is hidden and hides it when it is shown. */
	public void toggle() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Views not listed here fall through and do nothing.
		switch (v.getId()) {
		case R.id.iv_title_left:
			toggle();
			break;
		case R.id.btn_menu_news:
			startActivity(new Intent(this, NewsListActivity.class));
			break;
		case R.id.btn_menu_buy:
			startActivity(new Intent(this, PublishBuyActivity.class));
			break;
		}
	}
}
