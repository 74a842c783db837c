/*
 * Robolectric tests of a product's comment screen: listing and posting with the sign-in and
 * empty-text checks, a failed post, and paging by pulls; the helpers open the screen for a product
 * id, store a sign-in, and type and send a comment.
 */
package pts.PhoneGap.namespace_2071;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pts.PhoneGap.namespace_2071.TestSupport.await;
import static pts.PhoneGap.namespace_2071.TestSupport.pullFooter;
import static pts.PhoneGap.namespace_2071.TestSupport.pullHeader;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pts.PhoneGap.namespace_2071.control.SaveInfoService;
import pts.PhoneGap.namespace_2071.data.CommentItemBean;
import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ProductCommentActivityTest {

	private static ProductCommentActivity open(String id) {
		return TestSupport.open(ProductCommentActivity.class, new Intent().putExtra("id", id));
	}

	private static void signIn(Context context) {
		// commit writes at once, so the activity's next preference read already sees the token and
		// the name.
		context.getSharedPreferences(SaveInfoService.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", "t0k").putString("name", "me@example.com").commit();
	}

	private static void send(ProductCommentActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edit_comment)).setText(text);
		activity.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void listsCommentsAndPostsOneWhenSignedIn() throws InterruptedException {
		ProductCommentActivity activity = open("2");
		ListView list = activity.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null && list.getCount() == 3);

		// When signed out, the sign-in toast comes first even with text present; once signed in,
		// empty text gets the enter-content toast.
		send(activity, "很好用");
		assertEquals("请登录账号!", ShadowToast.getTextOfLatestToast());
		signIn(activity);
		send(activity, "");
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

		send(activity, "很好用");
		// The new row is appended locally with the stored name as its mailbox, and the backend's
		// recorded comments for product "2" hold the token and text as the fourth entry.
		await(() -> list.getCount() == 4);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		CommentItemBean row = (CommentItemBean) list.getItemAtPosition(3);
		assertEquals("me@example.com", row.getMailbox());
		assertEquals("很好用", row.getContent());
		assertEquals("", ((EditText) activity.findViewById(R.id.edit_comment)).getText().toString());
		assertEquals(new BackendStub.Comment("t0k", "很好用"), TestSupport.stub.comments.get("2").get(3));
		TestSupport.assertWorkersEnd();

		activity.findViewById(R.id.iv_title_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aReplyOtherThanOkFails() {
		// Product "9" answers a post with something other than ok, so only the failure toast
		// follows.
		ProductCommentActivity activity = open("9");
		signIn(activity);
		send(activity, "很好用");
		await(() -> "评论失败!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void footerPullAppendsPagesUntilTheLastAndHeaderPullReloads() {
		ListView list = open("1").findViewById(R.id.listview);
		await(() -> list.getAdapter() != null && list.getCount() == 8);
		// Product 1 pages 8 at a time: 8, then 16, then a last page of 4 makes 20, and a further
		// pull leaves 20.
		for (int count : new int[] { 16, 20, 20 }) {
			pullFooter(list);
			await(() -> list.getCount() == count);
		}
		pullHeader(list);
		await(() -> list.getCount() == 8);
	}
}
