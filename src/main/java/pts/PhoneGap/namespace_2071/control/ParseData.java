/*
 * Turns backend JSON text into beans; each public method parses one reply shape, and any
 * JSONException, from bad text or a missing required key, makes the whole result null, so callers
 * need only one check.
 */
package pts.PhoneGap.namespace_2071.control;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2071.data.CommentItemBean;
import pts.PhoneGap.namespace_2071.data.CommentListBean;
import pts.PhoneGap.namespace_2071.data.NewsItemBean;
import pts.PhoneGap.namespace_2071.data.NewsListBean;
import pts.PhoneGap.namespace_2071.data.TypeItem;

/** The backend's JSON to beans; each returns null when the text is not that JSON. */
public class ParseData {

	/** {"total":"pages","list":[{"id","title","img"}]} */
	public static NewsListBean parseNewsList(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// "list" is required, but a missing "total" gives "" through optString.
			JSONArray array = object.getJSONArray("list");
			List<NewsItemBean> list = new ArrayList<NewsItemBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Only "id" is required for each article; a missing title or img becomes "", and
				// one item without an id voids the whole page.
				list.add(new NewsItemBean(item.getString("id"), item.optString("title"), item.optString("img")));
			}
			return new NewsListBean(object.optString("total"), list);
		} catch (JSONException e) {
			return null;
		}
	}

	/** {"totalnumbercomments":"pages","list":[{"mailbox","content"}]} */
	public static CommentListBean parseCommentList(String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("list");
			List<CommentItemBean> list = new ArrayList<CommentItemBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				CommentItemBean bean = new CommentItemBean();
				bean.setMailbox(item.optString("mailbox"));
				// Here "content" is the required key and "mailbox" the optional one.
				bean.setContent(item.getString("content"));
				list.add(bean);
			}
			return new CommentListBean(object.optString("totalnumbercomments"), list);
		} catch (JSONException e) {
			return null;
		}
	}

	/** [{"id":1,"name":"...","list":[sub-categories]}] */
	public static List<TypeItem> parseTypeList(String json) {
		try {
			return parseTypes(new JSONArray(json));
		} catch (JSONException e) {
			return null;
		}
	}

	private static List<TypeItem> parseTypes(JSONArray array) throws JSONException {
		List<TypeItem> list = new ArrayList<TypeItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// A missing or non-array "list" gives an empty child list rather than null, so every
			// TypeItem can be walked without a null check.
			JSONArray sub = item.optJSONArray("list");
			// Each category needs an int "id" and a "name".
			list.add(new TypeItem(item.getInt("id"), item.getString("name"),
					sub == null ? new ArrayList<TypeItem>() : parseTypes(sub)));
		}
		return list;
	}
}
