/*
 * One row of the category tree list: its text, depth, id, parent's id and whether it has children
 * are fixed when it is built, and only the open state changes as the user taps.
 */
package pts.PhoneGap.namespace_2071.treelist;

public class Element {

	/** The parent id of the top-level rows. */
	public static final int NO_PARENT = -1;

	private String contentText;
	private int level;
	private int id;
	private int parendId;
	private boolean hasChildren;
	/**
	 * Starts false, so every row is built closed.
	 */
	private boolean isExpanded;

	public Element(String contentText, int level, int id, int parendId, boolean hasChildren) {
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
	}

	public String getContentText() {
		return contentText;
	}

	public int getLevel() {
		return level;
	}

	public int getId() {
		return id;
	}

	public int getParendId() {
		return parendId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
}
