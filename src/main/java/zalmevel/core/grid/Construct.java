/*
 * Holds one construct: an id and two poles, each a small object around its text. There is no
 * equals or hashCode of its own, so the grid keys ratings by the construct object.
 */
package zalmevel.core.grid;

/**
 * A bipolar construct: the left pole (1) at the minimum of the rating scale, the right pole (2)
 * at its maximum.
 */
public class Construct {

	/**
	 * One pole of a construct.
	 */
	public static class Pole {

		private String value;

		Pole(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	private int id;
	private Pole pole1;
	private Pole pole2;

	public Construct(int id, String leftPole, String rightPole) {
		this.id = id;
		this.pole1 = new Pole(leftPole);
		this.pole2 = new Pole(rightPole);
	}

	public int getId() {
		return id;
	}

	public Pole getPole1() {
		return pole1;
	}

	public Pole getPole2() {
		return pole2;
	}

	@Override
	public String toString() {
		// Joins the texts of the two poles, e.g. "warm - cold".
		return pole1 + " - " + pole2; //$NON-NLS-1$
	}
}
