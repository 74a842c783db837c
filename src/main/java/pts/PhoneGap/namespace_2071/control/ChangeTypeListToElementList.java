/*
 * Flattens the parsed category tree into tree-list rows: one method gives just the top rows, the
 * other every row in depth-first order, and toElement builds each row.
 */
package pts.PhoneGap.namespace_2071.control;

import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2071.data.TypeItem;
import pts.PhoneGap.namespace_2071.treelist.Element;

/** The category tree to rows of the tree list. */
public class ChangeTypeListToElementList {

	/** The top-level rows (level 0), the ones shown first. */
	public static ArrayList<Element> parTypeElementsList(List<TypeItem> typeList) {
		ArrayList<Element> elements = new ArrayList<Element>();
		for (TypeItem item : typeList) {
			elements.add(toElement(item, null));
		}
		return elements;
	}

	/**
	 * Every node below parent (null for the top), each child one level below its parent and
	 * carrying its parent's id.
	 */
	public static ArrayList<Element> parTypeTotalElementsList(List<TypeItem> typeList, Element parent) {
		ArrayList<Element> elements = new ArrayList<Element>();
		for (TypeItem item : typeList) {
			Element element = toElement(item, parent);
			elements.add(element);
			// A node's subtree follows it directly, so for 农产品 > 水果 > 苹果, 梨 the rows run 农产品 (0),
			// 水果 (1), 苹果 (2), 梨 (2).
			elements.addAll(parTypeTotalElementsList(item.getList(), element));
		}
		return elements;
	}

	private static Element toElement(TypeItem item, Element parent) {
		// The level and the parent id come from the parent row; hasChildren needs a non-null child
		// list, which parseTypes always supplies.
		return new Element(item.getName(), parent == null ? 0 : parent.getLevel() + 1, item.getId(),
				parent == null ? Element.NO_PARENT : parent.getId(), !item.getList().isEmpty());
	}
}
