/*
 * Computes an unrotated principal component analysis of a grid's ratings. The constructor fills
 * each unrated cell with its construct's mean, standardizes the constructs, builds their
 * correlation matrix and decomposes it, keeping the eigenvalues largest first. Every getter
 * derives its result on each call from the stored eigenvalues, eigenvectors and standardized data.
 * Loadings are the eigenvectors scaled by the roots of their eigenvalues, and coefficients,
 * communalities and scores follow from those loadings.
 */
package zalmevel.eval.pca.math;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import zalmevel.core.grid.Grid;

/**
 * Principal component analysis of a grid: the eigenvalues and eigenvectors of the correlation
 * matrix of its constructs over its elements, unrotated.
 */
public class PCAUnrotated implements PCAInterface {

	/* ratings, constructs x elements */
	private double[][] data;
	/* standardized ratings, constructs x elements */
	private Matrix z;
	private double[][] correlations;
	/* largest first */
	private double[] eigenvalues;
	/* eigenvectors as columns, in the order of the eigenvalues */
	private Matrix vectors;

	public PCAUnrotated(Grid grid) {
		int m = grid.getConstructCount();
		int n = grid.getElementCount();
		data = new double[m][n];
		for (int i = 0; i < m; i++) {
			double sum = 0.0;
			int rated = 0;
			for (int j = 0; j < n; j++) {
				data[i][j] = grid.getRatingAt(i, j);
				sum += data[i][j];
				if (data[i][j] != 0)
					rated++;
			}
			// An unrated cell (0) takes the mean of the construct's rated cells, so it adds
			// nothing to the sums of the correlations. A construct without ratings becomes 0
			// throughout, a constant construct.
			for (int j = 0; j < n; j++)
				if (data[i][j] == 0)
					data[i][j] = sum / Math.max(rated, 1);
		}

		z = Toolkit.standardize(new Matrix(data).copy(), true);
		// A constant construct (sd 0) comes out NaN. It has no variance to share, so it is set to
		// 0: it correlates 0 with every construct, itself included, and loads 0 on every
		// component; the eigenvalues then sum to the number of constructs that vary.
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				if (Double.isNaN(z.get(i, j)))
					z.set(i, j, 0.0);
		// The products of the standardized rows, summed over the elements and divided by n - 1,
		// give an m by m matrix of construct correlations.
		correlations = z.times(z.transpose()).times(1.0 / (n - 1)).getArray();

		// Jama sorts ascending; the signs of the eigenvectors are left as Jama gives them.
		EigenvalueDecomposition eig = new Matrix(correlations).eig();
		// The eigenvalues are reversed to put the largest first, and the vectors are reversed with
		// them to keep the order the fields describe.
		eigenvalues = Toolkit.reverseArray(eig.getRealEigenvalues());
		vectors = Toolkit.reverseMatrix(eig.getV());
	}

	@Override
	public double[] getCommunalities() {
		double[][] l = getConstructLoadings();
		double[] c = new double[l.length];
		for (int i = 0; i < l.length; i++)
			for (int k = 0; k < l[i].length; k++)
				c[i] += l[i][k] * l[i][k];
		return c;
	}

	/**
	 * Each loading divided by its eigenvalue, which is the inverse of the correlations times the
	 * loadings; components with eigenvalue 0 have none.
	 */
	@Override
	public double[][] getCompScoreCoefficients() {
		// getConstructLoadings returns a fresh copy, so dividing in place leaves vectors
		// untouched.
		double[][] w = getConstructLoadings();
		for (int i = 0; i < w.length; i++)
			for (int k = 0; k < w[i].length; k++)
				w[i][k] /= eigenvalues[k];
		return w;
	}

	/**
	 * The eigenvectors times the square roots of their eigenvalues.
	 */
	@Override
	public double[][] getConstructLoadings() {
		double[][] l = vectors.getArrayCopy();
		for (int i = 0; i < l.length; i++)
			for (int k = 0; k < l[i].length; k++)
				// an eigenvalue of 0 may come out a hair below 0
				l[i][k] *= Math.sqrt(Math.max(eigenvalues[k], 0.0));
		return l;
	}

	@Override
	public double[][] getCorrelations() {
		return correlations;
	}

	/**
	 * @return the ratings, constructs x elements, unrated cells filled in
	 */
	public double[][] getData() {
		return data;
	}

	@Override
	public double[] getEigenvalues() {
		return eigenvalues;
	}

	/**
	 * The standardized ratings projected on the eigenvectors and divided by the root of (elements
	 * - 1), so that the squares of a component's element loadings, like those of its construct
	 * loadings, sum to its eigenvalue.
	 */
	@Override
	public double[][] getElementLoadings() {
		return z.transpose().times(vectors).times(1.0 / Math.sqrt(z.getColumnDimension() - 1)).getArray();
	}

	@Override
	public double[] getEvalsInPercent() {
		double sum = 0.0;
		for (double e : eigenvalues)
			sum += e;
		double[] p = new double[eigenvalues.length];
		for (int k = 0; k < p.length; k++)
			p[k] = eigenvalues[k] / sum * 100.0;
		return p;
	}

	@Override
	public double[][] getStdCompScores() {
		// Elements x constructs times constructs x components yields a matrix of elements x
		// components.
		return z.transpose().times(new Matrix(getCompScoreCoefficients())).getArray();
	}
}
