/*
 * Test helpers shared by the Robolectric tests. Loading this class starts one BackendStub on a
 * free local port and publishes its address as a system property, before any helper here can run.
 * await pumps the main looper until a condition holds. The pull helpers use await to scroll a list
 * to one end, then feed a synthetic drag to the list's parent.
 */
package pts.PhoneGap.namespace_2071;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import pts.PhoneGap.namespace_2071.data.InterfaceValues;
import stubs.BackendStub;

/** Starts the backend stand-in once, waits on worker threads and drags views. */
public class TestSupport {

	/**
	 * One instance for the whole JVM, so data it stores, such as comments and buy requests,
	 * carries over from one test to the next.
	 */
	public static final BackendStub stub;

	static {
		try {
			// Port 0 lets the OS choose a free port; the real port is read back from
			// server.getAddress() below.
			stub = new BackendStub(0);
		} catch (IOException e) {
			// A static initializer cannot throw the checked IOException, so it is wrapped and the
			// class then fails to initialise.
			throw new RuntimeException(e);
		}
		System.setProperty(InterfaceValues.BASE_URL_PROPERTY, "http://localhost:" + stub.server.getAddress().getPort() + "/");
	}

	/** Opens the activity with the intent, the backend stand-in running. */
	public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	public static void await(BooleanSupplier done) {
		// The deadline is wall-clock time, and done is checked before each pass, so a condition
		// that already holds costs only the final idle.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs tasks already posted to the main thread, then sleeps 20 ms so other threads get
			// time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle, so tasks posted just as done became true also run before the test
		// inspects the UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fails if a worker thread is still alive 5 s on. */
	public static void assertWorkersEnd() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are picked by whether any stack frame mentions DataRunnable, so only threads
			// running it at this moment are checked.
			if (Arrays.toString(t.getStackTrace()).contains("DataRunnable")) {
				t.join(5000);
				assertFalse(t.isAlive());
			}
		}
	}

	/** Scrolls list to its last row, then drags its PullToRefreshView up past the threshold. */
	public static void pullFooter(AbsListView list) {
		// setSelection only requests the scroll, and the await lets layout run until the last row
		// is on screen.
		list.setSelection(list.getCount() - 1);
		await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Upward drag from y=200 to y=0 on the parent; the cast assumes the parent is a View.
		drag((View) list.getParent(), 200, 0);
	}

	/** Scrolls list to its first row, then drags its PullToRefreshView down past the threshold. */
	public static void pullHeader(AbsListView list) {
		list.setSelection(0);
		await(() -> list.getFirstVisiblePosition() == 0);
		// Downward drag from 20 to 220, the same 200 px as the footer pull.
		drag((View) list.getParent(), 20, 220);
	}

	/** A finger put down at fromY, moved past the touch slop, then to toY and lifted there. */
	private static void drag(View view, int fromY, int toY) {
		// Example: fromY 20 and toY 220 give step 20, so the events are DOWN at 20, MOVE at 40,
		// MOVE at 220 and UP at 220, all at the view's horizontal centre.
		int x = view.getWidth() / 2, step = toY > fromY ? 20 : -20;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, fromY }, { MotionEvent.ACTION_MOVE, fromY + step },
				{ MotionEvent.ACTION_MOVE, toY }, { MotionEvent.ACTION_UP, toY } }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, e[0], x, e[1], 0);
			view.dispatchTouchEvent(event);
			// obtain takes the event from a shared pool, so each event is recycled once it has
			// been dispatched.
			event.recycle();
		}
	}
}
