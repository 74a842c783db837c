/*
 * Robolectric tests of the publish screen: before each test the category button opens a dialog
 * holding the tree list. The tests check that only one branch stays open at a time, and that
 * publishing sends the chosen leaf's id along with the fields and the token.
 */
package pts.PhoneGap.namespace_2071;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pts.PhoneGap.namespace_2071.TestSupport.await;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pts.PhoneGap.namespace_2071.control.SaveInfoService;
import pts.PhoneGap.namespace_2071.treelist.Element;

@RunWith(RobolectricTestRunner.class)
public class PublishBuyActivityTest {

	private PublishBuyActivity activity;
	private ListView tree;

	@Before
	public void openTheTree() {
		activity = TestSupport.open(PublishBuyActivity.class, new Intent());
		activity.findViewById(R.id.btn_1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tree = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		await(() -> tree.getAdapter() != null);
	}

	/** The shown rows' texts, an open branch's children one level in. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tree.getCount(); i++) {
			Element e = (Element) tree.getItemAtPosition(i);
			// Level, text and a "-" for an open row, for example "1水果-" for an open first-level
			// branch.
			rows.add(e.getLevel() + e.getContentText() + (e.isExpanded() ? "-" : ""));
		}
		return rows;
	}

	private void tap(int position) {
		shadowOf(tree).performItemClick(position);
	}

	@Test
	public void treeOpensOneBranchAtATimeAndClosesOnASecondTap() {
		assertEquals(List.of("0农产品", "0工业品", "0服务", "0其他"), rows());
		tap(0);
		// Opening 农产品 inserts its children right after it, so position 1 is now 水果.
		tap(1);
		assertEquals(List.of("0农产品-", "1水果-", "2苹果", "2梨", "1蔬菜", "0工业品", "0服务", "0其他"), rows());
		tap(5);
		// Tapping 工业品 at position 5 opens it and closes the whole 农产品 branch, including the open
		// 水果.
		assertEquals(List.of("0农产品", "0工业品-", "1钢材", "1塑料", "0服务", "0其他"), rows());
		tap(1);
		assertEquals(List.of("0农产品", "0工业品", "0服务", "0其他"), rows());
	}

	@Test
	public void publishesTheChosenCategoryWhenSignedIn() throws InterruptedException {
		Button type = activity.findViewById(R.id.btn_1);
		activity.findViewById(R.id.btn_publish).performClick();
		// With every field empty, the toast names both the empty fields and the missing category.
		assertEquals("标题,简介,不能为空!请选择分类!", ShadowToast.getTextOfLatestToast());

		tap(0);
		tap(1);
		// After 农产品 and 水果 are opened, position 2 is the leaf 苹果; picking a leaf sets the button
		// text and closes the dialog.
		tap(2);
		assertEquals("苹果", type.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) activity.findViewById(R.id.edit_1)).setText("求购苹果");
		((EditText) activity.findViewById(R.id.edit_2)).setText("每月十吨");
		activity.findViewById(R.id.btn_publish).performClick();
		assertEquals("请登录账号!", ShadowToast.getTextOfLatestToast());

		activity.getSharedPreferences(SaveInfoService.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", "t0k").commit();
		activity.findViewById(R.id.btn_publish).performClick();
		// Success finishes the activity, and the backend received typeId "111", the id of 苹果, with
		// the token under "we".
		await(activity::isFinishing);
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Map.of("we", "t0k", "title", "求购苹果", "typeId", "111", "content", "每月十吨"),
				TestSupport.stub.buyRequests.get(0));
		TestSupport.assertWorkersEnd();
	}
}
