/*
 * Category node built recursively by ParseData.parseTypes, which always supplies a list, empty for
 * leaves; ChangeTypeListToElementList walks these lists into tree rows.
 */
package pts.PhoneGap.namespace_2071.data;

import java.util.List;

/** One category of the backend's tree, with its sub-categories. */
public class TypeItem {

	private int id;
	private String name;
	private List<TypeItem> list;

	public TypeItem(int id, String name, List<TypeItem> list) {
		this.id = id;
		this.name = name;
		this.list = list;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TypeItem> getList() {
		return list;
	}
}
