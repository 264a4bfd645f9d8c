package zalmevel.eval.pca.math;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import zalmevel.ZalmeVel;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Implements varimax rotation.
 */

public class VarimaxImpl implements PCAInterface {
	
	/**
	 * Messages are logged under the ZalmeVel class name, not this class.
	 */
	private static final Logger logger = Logger.getLogger(ZalmeVel.class.getName());
	
	/* construct loadings */
	private double[][] cLoadings;
	/* rotated construct loadings */
	private double[][] cLoadingsR;
	/* element loadings */
	private double[][] eLoadings;
	/* rotated element loadings */
	private double[][] eLoadingsR;
	/* orthogonal rotation matrix */
	private Matrix T;

	private PCAUnrotated pca;
	private int factors;

	/**
	 * factors is the count of leading loading columns kept for rotation and must lie between 1 and
	 * the loadings' column count.
	 */
	public VarimaxImpl(PCAUnrotated pca, int factors) {
		this.pca = pca;
		this.eLoadings = pca.getElementLoadings();
		this.cLoadings = pca.getConstructLoadings();
		this.factors = factors;
	}

	/**
	 * Must run before the loading and score getters, which read the rotated arrays and otherwise
	 * throw.
	 */
	public void doVarimax() {
		// only loadings on significant factors
		this.cLoadingsR = new Matrix(cLoadings).getMatrix(0, new Matrix(cLoadings).getRowDimension() - 1, 0, factors - 1).getArrayCopy();
		this.eLoadingsR = new Matrix(eLoadings).getMatrix(0, new Matrix(eLoadings).getRowDimension() - 1, 0, factors - 1).getArrayCopy();
		
		// T is fitted on construct loadings only and then applied to both, so elements and
		// constructs share one rotation.
		varimax(cLoadingsR);
		cLoadingsR = new Matrix(cLoadingsR).times(this.T).getArray();
		eLoadingsR = new Matrix(eLoadingsR).times(this.T).getArray();
	}
	
	@Override
	public double[] getCommunalities() {
		return this.pca.getCommunalities();
	}

	@Override
	public double[][] getCompScoreCoefficients() {
		// a copy, so the ridge below leaves the correlations of the PCA as they are
		Matrix r = Matrix.constructWithCopy(pca.getCorrelations());
		double sing = Math.abs(r.det());
		// near-singular correlation matrix: add a small ridge to the diagonal so it can be solved,
		// the same on every call
		if (sing < 1.0E-3){ 
			for (int i=0; i<r.getColumnDimension(); i++)
				r.set(i, i, r.get(i, i) + 1.0E-6);
		}
		Matrix Wpca = new Matrix(cLoadingsR);
		Matrix W = r.solve(Wpca);

		return W.getArray();
	}
	
	@Override
	public double[][] getConstructLoadings() {
		return getRotatedConstructLoadings();
	}

	@Override
	public double[][] getCorrelations() {
		return pca.getCorrelations();
	}

	@Override
	public double[] getEigenvalues() {
		// Uses the unrotated loadings over all columns. Column (0.6,0.8) gives 0.36+0.64=1.0.
		double[] eigenvalues = new double[this.cLoadings[0].length];

		// Eigenvalue is the sum of squared factor loadings per component over
		// all variables
		for (int i = 0; i < eigenvalues.length; i++) {
			for (int j = 0; j < this.cLoadings.length; j++) {
				eigenvalues[i] += Math.pow(cLoadings[j][i], 2);
			}
		}
		Arrays.sort(eigenvalues);
		// Arrays.sort is ascending, so reversing puts the largest first.
		eigenvalues = Toolkit.reverseArray(eigenvalues);
		
		return eigenvalues;
	}
	
	@Override
	public double[][] getElementLoadings() {
		return getRotatedElementLoadings();
	}
	
	@Override
	public double[] getEvalsInPercent() {
		// Eigenvalues (3,1) give (75,25). An all-zero sum gives NaN.
		double[] eigenvalues = getEigenvalues();
		
		double sum = 0.0;
		for (int i = 0; i < eigenvalues.length; i++) {
			sum += eigenvalues[i];
		}

		double[] evalspercent = new double[eigenvalues.length];
		for (int i = 0; i < eigenvalues.length; i++) {
			evalspercent[i] = (eigenvalues[i] / sum) * 100.0;
		}
		
		return evalspercent;
	}

	public int getFactors() {
		return factors;
	}

	private double[][] getRotatedConstructLoadings() {
		if (cLoadingsR == null)
			throw new IllegalStateException("Construct loadings unrotated");
		return cLoadingsR;
	}

	private double[][] getRotatedElementLoadings() {
		if (eLoadingsR == null)
			throw new IllegalStateException("Element loadings unrotated");
		return eLoadingsR;
	}

	@Override
	public double[][] getStdCompScores() {
		double x[][] = pca.getData();
		double l[][] = new double[x.length][];
		for (int i = 0; i < x.length; i++) {
			l[i] = Arrays.copyOf(x[i], x[i].length);
		}

		Matrix data = new Matrix(l);
		data = Toolkit.standardize(data, true);

		Matrix r = new Matrix(pca.getCorrelations());
		Matrix Wpca = new Matrix(cLoadingsR);
		// W solves R·W = rotated construct loadings.
		Matrix W = r.solve(Wpca);

		// Data are standardized per row and then transposed, so each result row belongs to one
		// data column.
		Matrix compscores = data.transpose().times(W);
		
		return compscores.getArray();
	}

	public Matrix getT() {
		if (this.T == null)
			throw new IllegalStateException(
					"No transformation matrix calculated yet!");
		return T;
	}

	public void setT(Matrix t) {
		this.T = t;
	}


	/**
	 * Works on a copy of x. normalize works in place, so L itself becomes row-normalized and B
	 * starts as the same object. The loop has no iteration cap. Because d=0 and dold=1 at the
	 * start, at least one pass runs and H is never null when stored.
	 */
	public void varimax(double x[][]) {
		double l[][] = new double[x.length][];
		for (int i = 0; i < x.length; i++) {
			l[i] = Arrays.copyOf(x[i], x[i].length);
		}
		Matrix H = null;
		int i = 0;
		double d = 0.0, dold = 1.0;
		Matrix L = new Matrix(l);
		Matrix B = Toolkit.normalize(L, true);

		while (Math.abs(d - dold) > 1.0e-8) {
			Matrix Beta = this.calcBeta(B, 0);
			Matrix C = L.transpose().times(Beta);
			SingularValueDecomposition svd = new SingularValueDecomposition(C.transpose().times(C));
			Matrix S = this.sqrtD(svd.getS());
			dold = d;
			d = this.sumD(svd.getS());
			// H = C·U·S⁻¹·Vᵀ gives the orthogonal factor of C, since S holds square roots of the
			// singular values of CᵀC.
			H = C.times(svd.getU()).times(S.inverse()).times(svd.getV().transpose());
			B = L.times(H);
			i++;
		}
		logger.info("Varimax needed " + i	+ " iterations.");
		setT(H);
	}
	
	/**
	 * Square-roots only the diagonal. Diag(4,9) becomes diag(2,3).
	 */
	private Matrix sqrtD(Matrix L) {
		Matrix R = L.copy();
		for (int i = 0; i < R.getColumnDimension(); i++)
			R.set(i, i, Math.sqrt(R.get(i, i)));
		return R;
	}
	/**
	 * The trace of a square matrix.
	 * @param L
	 * @return The sum of the diagonal elements
	 */
	private double sumD(Matrix L) {
		double d = 0.0;
		for (int i = 0; i < L.getColumnDimension(); i++)
			d += L.get(i, i);
		return d;
	}
	/**
	 * Calculates the Beta matrix of input L.
	 * 
	 * @param L -
	 *            rotated factor loadings matrix
	 * @param k -
	 *            unused
	 */
	private Matrix calcBeta(Matrix L, int k) {
		int n = L.getRowDimension();
		Matrix D = this.calcD(L);
		// Beta = L∘L∘L − L·diag(LᵀL)/n, with n the row count and ∘ elementwise.
		return (L.arrayTimes(L.arrayTimes(L))).minus(L.times(D.times(1.0 / n)));
	}

	/**
	 * Calculates the D Matrix of input B for use in calculating the Beta
	 * matrix.
	 * 
	 * @param B
	 * @return A Matrix
	 */
	private Matrix calcD(Matrix B) {
		// The diagonal of BᵀB holds each column's sum of squares. Off-diagonal entries stay 0 from
		// the identity.
		Matrix tmp = B.transpose().times(B);
		Matrix R = Matrix.identity(tmp.getColumnDimension(), tmp
				.getColumnDimension());
		for (int i = 0; i < R.getColumnDimension(); i++)
			R.set(i, i, tmp.get(i, i));
		return R;
	}

	/**
	 * Flips the sign of every column of g whose signed sum of squared
	 * projections onto the data is negative.
	 * 
	 * @param g
	 *            The eigenvectors with unclear sign
	 * @param data
	 *            The original data set
	 * @return The sign corrected eigenvectors
	 */
	private double[][] signCorrection(double g[][], double[][] data) {
		for (int i = 0; i < g[0].length; i++) {
			double sum = 0.0;
			for (int k = 0; k < data[0].length; k++) {
				double crp = 0.0;
				double tmp = 0.0;
				for (int j = 0; j < data.length; j++) {
					tmp += g[j][i] * data[i][k];
					crp += (tmp * tmp);
				}
				if (tmp < 0)
					sum += -1.0 * crp;
				else
					sum += crp;
			}
			if (sum < 0.0)
				for (int j = 0; j < g.length; j++) {
					g[j][i] = -1.0 * g[j][i];
				}
		}
		return g;
	}
}
