/*
 * Robolectric test of BaseFragment inside a real MainActivity. A minimal subclass is attached
 * without a view. toggle is then expected to hide the activity's menu, and pgHandler messages are
 * expected to show and dismiss progressDialog.
 */
package pts.PhoneGap.namespace_2071.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.PhoneGap.namespace_2071.MainActivity;
import pts.PhoneGap.namespace_2071.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

	/**
	 * Empty init and addData, so the test sees only BaseFragment's own behaviour.
	 */
	public static class PlainFragment extends BaseFragment {
		void init() {
		}

		void addData(int p) {
		}
	}

	@Test
	public void toggleReachesMainActivityAndProgressFollowsMessages() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		PlainFragment fragment = new PlainFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commit();
		// Forces the add to happen now, so the fragment is attached before toggle runs.
		activity.getSupportFragmentManager().executePendingTransactions();

		fragment.toggle();
		assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());

		// SHOW is sent twice, yet one DISMISS is expected to hide the dialog, so a repeated show
		// must not stack.
		fragment.pgHandler.sendEmptyMessage(BaseFragment.MSG_PROGRESS_SHOW);
		fragment.pgHandler.sendEmptyMessage(BaseFragment.MSG_PROGRESS_SHOW);
		// Queued messages run only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.progressDialog.isShowing());
		fragment.pgHandler.sendEmptyMessage(BaseFragment.MSG_PROGRESS_DISMISS);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fragment.progressDialog.isShowing());
	}
}
