/*
 * Adapter for the category tree: elements holds only the rows now shown and drives every count and
 * view, while elementsData is kept alongside for callers through its getter; upData swaps both
 * lists and redraws.
 */
package pts.PhoneGap.namespace_2071.treelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pts.PhoneGap.namespace_2071.R;

/** The shown rows of the category tree, each indented by its level. */
public class TreeViewAdapter extends BaseAdapter {

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private LayoutInflater inflater;

	public TreeViewAdapter(ArrayList<Element> elements, ArrayList<Element> elementsData, LayoutInflater inflater) {
		// Both lists are kept by reference, so a caller that edits elements must still call
		// notifyDataSetChanged or upData.
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<Element> getElements() {
		return elements;
	}

	public ArrayList<Element> getElementsData() {
		return elementsData;
	}

	public void upData(ArrayList<Element> elements, ArrayList<Element> elementsData) {
		this.elements = elements;
		this.elementsData = elementsData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tree, parent, false);
		}
		Element element = elements.get(position);
		// This cast means the root view of item_tree must be a TextView.
		TextView textView = (TextView) convertView;
		// Rows with children are marked "+" when closed and "-" when open.
		String mark = element.isHasChildren() ? (element.isExpanded() ? "- " : "+ ") : "  ";
		// Leaves get two spaces in place of a mark, so their text lines up with marked siblings.
		textView.setText(mark + element.getContentText());
		// The indent is 30 px plus 40 px per level, so a level-2 row starts at 110; only the left
		// padding changes.
		textView.setPadding(30 + element.getLevel() * 40, textView.getPaddingTop(), textView.getPaddingRight(),
				textView.getPaddingBottom());
		return convertView;
	}
}
