/*
 * Robolectric tests of the news list against the backend at the configured base URL, using
 * TestSupport.await to wait for results from the worker threads. They cover the default list and
 * the tap into an article, paging by pulls within one category, and the tips shown for an empty
 * category or a failed load.
 */
package pts.PhoneGap.namespace_2071;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pts.PhoneGap.namespace_2071.TestSupport.await;
import static pts.PhoneGap.namespace_2071.TestSupport.open;
import static pts.PhoneGap.namespace_2071.TestSupport.pullFooter;
import static pts.PhoneGap.namespace_2071.TestSupport.pullHeader;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pts.PhoneGap.namespace_2071.data.InterfaceValues;
import pts.PhoneGap.namespace_2071.data.NewsItemBean;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

	@Test
	public void listsAllNewsAndOpensTheTappedArticle() {
		NewsListActivity activity = open(NewsListActivity.class, new Intent());
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals("新闻资讯", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		await(() -> grid.getAdapter() != null && grid.getCount() == 10);
		// The tips stay hidden once rows have arrived.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());

		NewsItemBean item = (NewsItemBean) grid.getItemAtPosition(3);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Position 3 holds id "4", so the next screen's URL must end with "&d=4".
		assertEquals("4", item.getId());

		NewsDetailActivity detail = open(NewsDetailActivity.class, intent);
		WebView webView = detail.findViewById(R.id.webview);
		// The detail screen is opened from the same intent the grid click produced, so this checks
		// that the id extra reaches its URL.
		assertEquals(InterfaceValues.createURL("indexarticle.php") + "&d=4", shadowOf(webView).getLastLoadedUrl());
		detail.findViewById(R.id.iv_title_left).performClick();
		assertTrue(detail.isFinishing());
		activity.findViewById(R.id.iv_title_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void footerPullAppendsPagesUntilTheLastAndHeaderPullReloads() throws InterruptedException {
		// Category 2 with its own title: 10 rows at first, one footer pull adds the 2-row last
		// page, a second pull adds none, and a header pull reloads page one, whose first item is
		// "新闻 26".
		NewsListActivity activity = open(NewsListActivity.class, new Intent().putExtra("id", 2).putExtra("title", "公司新闻"));
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals("公司新闻", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		await(() -> grid.getAdapter() != null && grid.getCount() == 10);
		pullFooter(grid);
		await(() -> grid.getCount() == 12);
		pullFooter(grid);
		// Still 12: a pull past the last page must leave the rows unchanged.
		await(() -> grid.getCount() == 12);
		assertEquals("新闻 37", ((NewsItemBean) grid.getItemAtPosition(11)).getTitle());

		pullHeader(grid);
		await(() -> grid.getCount() == 10);
		assertEquals("新闻 26", ((NewsItemBean) grid.getItemAtPosition(0)).getTitle());
		TestSupport.assertWorkersEnd();
	}

	@Test
	public void tipsShowForAnEmptyCategoryAndAFailedLoad() {
		NewsListActivity empty = open(NewsListActivity.class, new Intent().putExtra("id", 3));
		await(() -> empty.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);

		String url = System.getProperty(InterfaceValues.BASE_URL_PROPERTY);
		// Pointing the base at a path the backend lacks makes the load fail; the finally block
		// restores it so that later tests reach the backend.
		System.setProperty(InterfaceValues.BASE_URL_PROPERTY, url + "missing/");
		try {
			NewsListActivity failed = open(NewsListActivity.class, new Intent());
			await(() -> failed.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty(InterfaceValues.BASE_URL_PROPERTY, url);
		}
	}
}
