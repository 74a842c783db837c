/*
 * Robolectric test of the launcher: both menu buttons must start the right screens, and two taps
 * on the title icon must hide the menu and then show it again.
 */
package pts.PhoneGap.namespace_2071;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensScreensAndTitleIconToggles() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View menu = activity.findViewById(R.id.menu);

		activity.findViewById(R.id.btn_menu_news).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each assert sees the
		// start caused by the click just before it.
		assertEquals(NewsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_menu_buy).performClick();
		assertEquals(PublishBuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.iv_title_left).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		activity.findViewById(R.id.iv_title_left).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
	}
}
