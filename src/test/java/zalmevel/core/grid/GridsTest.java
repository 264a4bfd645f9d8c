/*
 * Checks Grids.getSimilaritiesMatrix on a grid with one unrated cell: the argument -1 yields the 3
 * by 3 element matrix and -2 the 2 by 2 construct matrix, as the row counts assert. The expected
 * values follow 100 minus the summed absolute differences as a percentage of the largest possible
 * sum, counting only pairs where both cells are rated, so each pair's maximum is 4 per usable cell
 * on a 1..5 scale. For e0 and e1 that is 100 - 100 * 1 / 4 = 75.
 */
package zalmevel.core.grid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Jama.Matrix;

public class GridsTest {

	/**
	 * Scale 1..5. Ratings: c0 = (1, 2, 5), c1 = (3, unrated, 3) for the elements e0, e1, e2.
	 */
	@Test
	public void similaritiesAreMatchingScoresWithoutUnratedCells() {
		Grid g = new Grid();
		for(int i = 0; i < 3; i++)
			g.addElement(new Element(0, "e" + i));
		g.addConstruct(new Construct(0, "a", "b"));
		g.addConstruct(new Construct(1, "c", "d"));
		// The 0 for c1 and e1 is passed to setRatingAt like the others; the expected values show
		// it is treated as unrated.
		int[][] r = { { 1, 2, 5 }, { 3, 0, 3 } };
		for(int c = 0; c < 2; c++)
			for(int e = 0; e < 3; e++)
				g.setRatingAt(c, e, r[c][e]);

		Matrix m = Grids.getSimilaritiesMatrix(g, -1);
		assertEquals(3, m.getRowDimension());
		// e0-e1: only c0 counts, |1-2| = 1 of 4
		assertEquals(75.0, m.get(0, 1), 1e-9);
		assertEquals(75.0, m.get(1, 0), 1e-9);
		// e0-e2: |1-5| + |3-3| = 4 of 8
		assertEquals(50.0, m.get(0, 2), 1e-9);
		// e1-e2: |2-5| = 3 of 4
		assertEquals(25.0, m.get(1, 2), 1e-9);
		// The diagonal is 100, each element matching itself exactly.
		assertEquals(100.0, m.get(1, 1), 1e-9);

		m = Grids.getSimilaritiesMatrix(g, -2);
		assertEquals(2, m.getRowDimension());
		// c0-c1: |1-3| + |5-3| = 4 of 8, e1 left out
		assertEquals(50.0, m.get(0, 1), 1e-9);
		assertEquals(100.0, m.get(0, 0), 1e-9);
	}
}
