/*
 * Holds one element, an id and its text; it has no equals or hashCode of its own, so two elements
 * with the same text stay separate keys in the grid's ratings.
 */
package zalmevel.core.grid;

/**
 * An element of a grid: a person, object or situation the client rates. Elements are not told
 * apart by their id, which the interview leaves at 0.
 */
public class Element {

	private int id;
	private String value;

	public Element(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
