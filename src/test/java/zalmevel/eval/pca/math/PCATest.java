/*
 * Checks the PCA and varimax classes against hand-worked numbers. grid builds a Grid with one
 * element per column and one construct per row of the rating table, and the plot test uses it too.
 * unrotated and unratedAndConstant test the correlations, eigenvalues, loadings and scores of
 * PCAUnrotated. The varimax tests pass its result to VarimaxImpl with two components and check the
 * rotation against the unrotated loadings and the correlations. assertColumns compares loadings up
 * to a sign per column.
 */
package zalmevel.eval.pca.math;

import static org.junit.Assert.assertEquals;

import Jama.Matrix;

import org.junit.Test;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;

public class PCATest {

	public static Grid grid(int[][] ratings) {
		Grid g = new Grid();
		// The element count comes from row 0, so every row is expected to be as long as row 0.
		for (int j = 0; j < ratings[0].length; j++)
			g.addElement(new Element(0, "e" + j));
		for (int i = 0; i < ratings.length; i++) {
			g.addConstruct(new Construct(i, "l" + i, "r" + i));
			for (int j = 0; j < ratings[i].length; j++)
				g.setRatingAt(i, j, ratings[i][j]);
		}
		return g;
	}

	/*
	 * Deviations (-2,-1,1,2), (-1,-2,2,1), (1,-1,-1,1): r12 = 8/10, c3 uncorrelated. Eigenvalues
	 * 1.8, 1, 0.2 with vectors (1,1,0)/sqrt2, (0,0,1), (1,-1,0)/sqrt2.
	 */
	@Test
	public void unrotated() {
		PCAUnrotated pca = new PCAUnrotated(grid(new int[][] { { 1, 2, 4, 5 }, { 2, 1, 5, 4 }, { 4, 2, 2, 4 } }));
		assertEquals(0.8, pca.getCorrelations()[0][1], 1e-9);
		assertArrayEquals(new double[] { 1.8, 1, 0.2 }, pca.getEigenvalues());
		// Each percentage is an eigenvalue over their sum of 3: 1.8/3 is 60%, 1/3 is 33.3% and
		// 0.2/3 is 6.7%.
		assertArrayEquals(new double[] { 60, 100 / 3.0, 20 / 3.0 }, pca.getEvalsInPercent());
		// A loading is an eigenvector entry times the root of its eigenvalue: sqrt(1.8)/sqrt2 =
		// sqrt(0.9) and sqrt(0.2)/sqrt2 = sqrt(0.1).
		double a = Math.sqrt(0.9), b = Math.sqrt(0.1);
		assertColumns(new double[][] { { a, 0, b }, { a, 0, -b }, { 0, 1, 0 } }, pca.getConstructLoadings());
		// element loadings: (z1 + z2) / sqrt2 / sqrt3 and z3 / sqrt3
		double e = 3 / Math.sqrt(20);
		assertColumns(new double[][] { { -e, 0.5 }, { -e, -0.5 }, { e, -0.5 }, { e, 0.5 } }, cut(pca.getElementLoadings()));
		// All three components are kept, so each construct's squared loadings sum to 1.
		assertArrayEquals(new double[] { 1, 1, 1 }, pca.getCommunalities());
		// standardized scores have variance 1
		double[][] s = pca.getStdCompScores();
		// With divisor n-1 and mean zero, variance 1 means the four scores of component 0 have
		// squares that sum to 3.
		assertEquals(3, s[0][0] * s[0][0] + s[1][0] * s[1][0] + s[2][0] * s[2][0] + s[3][0] * s[3][0], 1e-9);
	}

	@Test
	public void unratedAndConstant() {
		PCAUnrotated pca = new PCAUnrotated(grid(new int[][] { { 1, 2, 0, 5 }, { 2, 1, 5, 4 }, { 3, 3, 3, 3 } }));
		// The 0 in row 0 counts as unrated and must read back as 8/3, the mean of the rated 1, 2
		// and 5.
		assertEquals(8 / 3.0, pca.getData()[0][2], 1e-9);
		double[] ev = pca.getEigenvalues();
		// The constant construct adds nothing, so the eigenvalues sum to 2 rather than 3 and its
		// loadings are all zero.
		assertEquals(2, ev[0] + ev[1] + ev[2], 1e-9);
		assertArrayEquals(new double[] { 0, 0, 0 }, pca.getConstructLoadings()[2]);
	}

	@Test
	public void varimax() {
		PCAUnrotated pca = new PCAUnrotated(grid(new int[][] { { 1, 2, 4, 5, 3 }, { 2, 1, 5, 4, 1 }, { 4, 2, 2, 4, 5 }, { 1, 4, 3, 5, 2 } }));
		double[] ev = pca.getEigenvalues();
		// The eigenvalues of a 4x4 correlation matrix sum to its trace, which is 4.
		assertEquals(4, ev[0] + ev[1] + ev[2] + ev[3], 1e-9);
		VarimaxImpl v = new VarimaxImpl(pca, 2);
		v.doVarimax();
		Matrix t = v.getT();
		// T must be orthogonal, so the transpose of T times T equals the 2x2 identity, checked row
		// by row.
		assertArrayEquals(Matrix.identity(2, 2).getArray()[0], t.transpose().times(t).getArray()[0]);
		assertArrayEquals(Matrix.identity(2, 2).getArray()[1], t.transpose().times(t).getArray()[1]);
		double[][] l = pca.getConstructLoadings(), r = v.getConstructLoadings();
		for (int i = 0; i < 4; i++)
			assertEquals(l[i][0] * l[i][0] + l[i][1] * l[i][1], r[i][0] * r[i][0] + r[i][1] * r[i][1], 1e-9);
		// The rotated element loadings must equal the first two unrotated columns times T.
		assertColumns(new Matrix(cut(pca.getElementLoadings())).times(t).getArray(), v.getElementLoadings());
		// the rotation raises the variance of the squared loadings, each row scaled to length 1
		assertEquals(true, simplicity(r) > simplicity(l) + 1e-6);
	}

	/* more constructs than elements: the correlations are singular, and W still solves R·W = L */
	@Test
	public void varimaxScoreCoefficients() {
		PCAUnrotated pca = new PCAUnrotated(grid(new int[][] { { 1, 2, 4, 5 }, { 2, 1, 5, 4 }, { 4, 2, 2, 4 }, { 1, 4, 3, 5 }, { 5, 3, 1, 2 } }));
		VarimaxImpl v = new VarimaxImpl(pca, 2);
		v.doVarimax();
		Matrix r = Matrix.constructWithCopy(pca.getCorrelations());
		double[][] rw = r.times(new Matrix(v.getCompScoreCoefficients())).getArray();
		// The copy is compared with getCorrelations after the coefficients and the product, so
		// neither may change the correlations.
		org.junit.Assert.assertArrayEquals(r.getArray()[0], pca.getCorrelations()[0], 0);
		for (int i = 0; i < rw.length; i++)
			org.junit.Assert.assertArrayEquals(v.getConstructLoadings()[i], rw[i], 1e-4);
	}

	/**
	 * Varimax criterion on the first two columns: each squared loading is divided by its row's
	 * squared length, and the population variance of these ratios over the rows is summed for both
	 * columns. A row whose two loadings are both zero gives 0/0, which is NaN.
	 */
	static double simplicity(double[][] l) {
		double v = 0;
		for (int k = 0; k < 2; k++) {
			double s = 0, s2 = 0;
			for (double[] row : l) {
				double q = row[k] * row[k] / (row[0] * row[0] + row[1] * row[1]);
				s += q;
				s2 += q * q;
			}
			v += s2 / l.length - Math.pow(s / l.length, 2);
		}
		return v;
	}

	/**
	 * Each row needs at least two entries, and the new rows are fresh arrays, so the input is left
	 * unchanged.
	 */
	static double[][] cut(double[][] l) {
		double[][] c = new double[l.length][];
		for (int i = 0; i < l.length; i++)
			c[i] = new double[] { l[i][0], l[i][1] };
		return c;
	}

	static void assertArrayEquals(double[] expected, double[] actual) {
		org.junit.Assert.assertArrayEquals(expected, actual, 1e-9);
	}

	/* equal up to the sign of each column, which an eigenvector leaves open */
	static void assertColumns(double[][] expected, double[][] actual) {
		for (int k = 0; k < expected[0].length; k++) {
			// The sign of each column is taken from its first and last rows. If both products are
			// zero, the sign is 0 and the check fails unless every expected value in that column
			// is zero.
			double sign = Math.signum(expected[0][k] * actual[0][k] + expected[expected.length - 1][k] * actual[expected.length - 1][k]);
			for (int i = 0; i < expected.length; i++)
				assertEquals(expected[i][k], sign * actual[i][k], 1e-9);
		}
	}
}
