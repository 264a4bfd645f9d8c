/*
 * Offers two computations on a grid's ratings: mirroring a rating across the scale, and a square
 * matrix of matching scores between every pair of elements or every pair of constructs.
 */
package zalmevel.core.grid;

import Jama.Matrix;

/**
 * Computations on grids.
 */
public class Grids {

	/**
	 * The rating mirrored on the scale: on 1..5, 1 becomes 5 and 2 becomes 4.
	 */
	public static int getReflectedRating(int max, int min, int rating) {
		// The formula holds for any scale: on 3..9, 4 becomes 8.
		return max + min - rating;
	}

	/**
	 * Matching scores in percent: 100 for the same ratings, 0 for opposite ends of the scale.
	 * Cells that either row leaves unrated are left out.
	 * @param mode -1 elements x elements, -2 constructs x constructs
	 */
	public static Matrix getSimilaritiesMatrix(Grid grid, int mode) {
		// Any mode other than -1 compares constructs, not only -2.
		boolean elements = (mode == -1);
		int size = elements ? grid.getElementCount() : grid.getConstructCount();
		int other = elements ? grid.getConstructCount() : grid.getElementCount();
		double range = grid.getMaxRatingAsInt() - grid.getMinRatingAsInt();
		Matrix m = new Matrix(size, size);
		for(int i = 0; i < size; i++) {
			for(int j = 0; j < size; j++) {
				double sum = 0.0;
				int n = 0;
				for(int k = 0; k < other; k++) {
					int a = elements ? grid.getRatingAt(k, i) : grid.getRatingAt(i, k);
					int b = elements ? grid.getRatingAt(k, j) : grid.getRatingAt(j, k);
					if(a != 0 && b != 0) {
						sum += Math.abs(a - b);
						n++;
					}
				}
				// Example on a 1..5 scale, so range is 4: rows (1, 5, 0) and (2, 5, 3) count only
				// their first two cells, giving sum 1 and n 2, so 100 × (1 − 1/8) = 87.5. Rows
				// with no cell rated in both give 0, and so does a diagonal cell whose row is
				// entirely unrated.
				m.set(i, j, (n == 0) ? 0.0 : 100.0 * (1.0 - sum / (n * range)));
			}
		}
		return m;
	}
}
