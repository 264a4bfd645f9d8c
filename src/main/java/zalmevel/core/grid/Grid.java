/*
 * Keeps a whole grid in memory: the interview details, the rating scale, ordered lists of elements
 * and constructs, and a two-level map from construct to element to rating. Callers address cells
 * by list position, and getRatingAt and setRatingAt turn those positions into the objects that key
 * the map. Reordering or replacing the lists therefore changes which rating a position reaches,
 * while each rating stays with its construct and element objects.
 */
package zalmevel.core.grid;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A repertory grid: elements, constructs and the rating of each element on each construct. A
 * rating of 0 means the cell is not rated. Ratings are kept per construct and element object, so
 * they stay with them when elements or constructs are added.
 */
public class Grid {

	/**
	 * Taken from the clock when the grid is made, like date below; nothing here changes either.
	 */
	private long id = System.currentTimeMillis();
	private String topic = ""; //$NON-NLS-1$
	private String clientName = ""; //$NON-NLS-1$
	private String interviewer = ""; //$NON-NLS-1$
	private String comment = ""; //$NON-NLS-1$
	private String commentElements = ""; //$NON-NLS-1$
	private Date date = new Date();
	/**
	 * A 1 to 5 scale by default; 0 lies outside it and so can mark an unrated cell.
	 */
	private int minRating = 1;
	private int maxRating = 5;
	private List<Element> elements = new ArrayList<Element>();
	private List<Construct> constructs = new ArrayList<Construct>();
	/**
	 * A row exists only once a construct gets its first rating, so a construct with no ratings has
	 * no entry at all.
	 */
	private Map<Construct, Map<Element, Integer>> ratings = new HashMap<Construct, Map<Element, Integer>>();

	public long getId() {
		return id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getInterviewer() {
		return interviewer;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentElements() {
		return commentElements;
	}

	public Date getDate() {
		return date;
	}

	public String getMinRating() {
		return String.valueOf(minRating);
	}

	public String getMaxRating() {
		return String.valueOf(maxRating);
	}

	public int getMinRatingAsInt() {
		return minRating;
	}

	public int getMaxRatingAsInt() {
		return maxRating;
	}

	public int getElementCount() {
		return elements.size();
	}

	public int getConstructCount() {
		return constructs.size();
	}

	public List<Element> getElements() {
		// Returns the grid's own list, so changes made through it change the grid.
		return elements;
	}

	public List<Construct> getConstructs() {
		return constructs;
	}

	public Element getElementAt(int i) {
		return elements.get(i);
	}

	public Construct getConstructAt(int i) {
		return constructs.get(i);
	}

	/**
	 * Replaces the elements; null empties the list. Ratings of elements added again are kept.
	 */
	public void setElements(List<Element> elements) {
		// A new list is made, so later changes to the caller's list do not reach the grid.
		this.elements = new ArrayList<Element>();
		if(elements != null)
			this.elements.addAll(elements);
	}

	public void addElement(Element e) {
		elements.add(e);
	}

	public void addConstruct(Construct c) {
		constructs.add(c);
	}

	/**
	 * @return the rating of element on construct, 0 if the cell is not rated
	 */
	public int getRatingAt(int construct, int element) {
		// Either lookup may find nothing: a missing row for the construct and a missing entry for
		// the element both give 0. A position past the end of either list throws
		// IndexOutOfBoundsException from List.get.
		Map<Element, Integer> row = ratings.get(getConstructAt(construct));
		Integer rating = (row == null) ? null : row.get(getElementAt(element));
		return (rating == null) ? 0 : rating;
	}

	public void setRatingAt(int construct, int element, int value) {
		Construct c = getConstructAt(construct);
		// Storing 0 keeps an entry, but it reads back the same as an unrated cell.
		if(!ratings.containsKey(c))
			ratings.put(c, new HashMap<Element, Integer>());
		ratings.get(c).put(getElementAt(element), value);
	}
}
