/*
 * Wraps one adapter view between a header bar and a footer bar that both start hidden. It watches
 * drags through the intercept and touch handlers, stretches the dragged bar by half the drag, and
 * on release either fires the listener or collapses the bar. The refreshing flag then blocks new
 * pulls until a complete call.
 */
package pts.PhoneGap.namespace_2071.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a GridView or ListView. Dragging it down while it shows its first row shows a header and,
 * released past a threshold, calls onHeaderRefresh; dragging up while it shows its last row does
 * the same with a footer and onFooterRefresh. The complete calls hide them again.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** pulling is the header or the footer while one is dragged out, else null. */
	private TextView header, footer, pulling;
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/**
	 * threshold is in pixels, derived from 60 dp; downY is the raw Y of the last finger-down.
	 */
	private int touchSlop, threshold, downY;
	/**
	 * True from a fired listener until a complete call; no pull can start in the meantime.
	 */
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 2 this gives 120 px, and because a bar shows half the drag, the finger must
		// travel 240 px to fire.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		footer = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child from XML must be an AdapterView; it gets weight 1 and height 0 so that
		// it fills whatever space the bars leave.
		adapterView = (AdapterView<?>) getChildAt(0);
		adapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Both bars start at height 0, that is, hidden; the layout params set here are what
		// setBarHeight later edits.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		setBarHeight(header, 0);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setBarHeight(footer, 0);
	}

	private boolean isAtTop() {
		View first = adapterView.getChildAt(0);
		// An empty adapter counts as both top and bottom, so either bar can be pulled on an empty
		// list.
		return adapterView.getCount() == 0 || (adapterView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isAtBottom() {
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getCount() == 0 || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last != null && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
	}

	/** Starts a pull when a drag by dy goes past the slop towards a shown end; true while one goes on. */
	private boolean startPull(int dy) {
		if (pulling == null && !refreshing) {
			// A direction is chosen once per gesture: with a slop of, say, 16, dy 20 at the top
			// picks the header, dy -20 at the bottom picks the footer, and dy 10 picks neither.
			pulling = dy > touchSlop && isAtTop() ? header : dy < -touchSlop && isAtBottom() ? footer : null;
		}
		return pulling != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) e.getRawY();
			pulling = null;
		}
		// Returning true takes the gesture away from the adapter view, so later moves arrive in
		// onTouchEvent; until then the list scrolls normally.
		return e.getAction() == MotionEvent.ACTION_MOVE && startPull((int) e.getRawY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int dy = (int) e.getRawY() - downY;
		if (e.getAction() == MotionEvent.ACTION_MOVE && startPull(dy)) {
			setBarHeight(pulling, pulledOut(dy));
			pulling.setText(pulling == header ? "下拉刷新" : "上拉加载更多");
		} else if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && pulling != null) {
			boolean down = pulling == header;
			// Fires only when the bar is out by at least threshold and that direction has a
			// listener; otherwise the bar snaps back.
			if (pulledOut(dy) >= threshold && (down ? headerListener != null : footerListener != null)) {
				refreshing = true;
				pulling.setText(down ? "正在刷新..." : "正在加载...");
				if (down) {
					headerListener.onHeaderRefresh(this);
				} else {
					footerListener.onFooterRefresh(this);
				}
			} else {
				setBarHeight(pulling, 0);
			}
			pulling = null;
		}
		return true;
	}

	/** How far the bar being pulled comes out for a drag by dy: half the drag towards it. */
	private int pulledOut(int dy) {
		// Dragging back past the start gives 0 rather than a negative height; a 200 px pull on the
		// header shows 100.
		return Math.max(pulling == header ? dy : -dy, 0) / 2;
	}

	private void setBarHeight(View bar, int height) {
		bar.getLayoutParams().height = height;
		bar.requestLayout();
	}
}
