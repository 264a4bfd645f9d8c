package zalmevel.eval.pca.math;

/**
 * The results of a principal component analysis of a grid, unrotated or rotated. Rows belong to
 * constructs or elements, columns to components, the largest first.
 */
public interface PCAInterface {

	/**
	 * @return per construct, the sum of its squared loadings
	 */
	public double[] getCommunalities();

	/**
	 * @return constructs x components: the weights that turn standardized ratings into
	 *         standardized component scores
	 */
	public double[][] getCompScoreCoefficients();

	/**
	 * @return constructs x components
	 */
	public double[][] getConstructLoadings();

	/**
	 * @return constructs x constructs
	 */
	public double[][] getCorrelations();

	/**
	 * @return the eigenvalues of the correlation matrix, the largest first
	 */
	public double[] getEigenvalues();

	/**
	 * @return elements x components
	 */
	public double[][] getElementLoadings();

	/**
	 * @return each eigenvalue as percent of their sum
	 */
	public double[] getEvalsInPercent();

	/**
	 * @return elements x components: the standardized component scores of the elements
	 */
	public double[][] getStdCompScores();
}
