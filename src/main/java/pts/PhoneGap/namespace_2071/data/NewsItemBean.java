/*
 * Article record built by ParseData, with all three fields fixed at construction; the id stays the
 * string that the JSON gives.
 */
package pts.PhoneGap.namespace_2071.data;

/** One article of the news list: its id, title and picture address. */
public class NewsItemBean {

	private String id, title, img;

	public NewsItemBean(String id, String title, String img) {
		this.id = id;
		this.title = title;
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
