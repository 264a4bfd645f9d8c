/*
 * Offers helpers on double arrays and Jama matrices: reversing an array or the column order of a
 * matrix, printing an array on one line, and scaling each row or column to unit length or to zero
 * mean and unit sample standard deviation. normalize and standardize write into the matrix they
 * are given and return that same object, so a caller that needs the input unchanged must pass a
 * copy. Each method stands alone and no state is shared between calls.
 */
package zalmevel.eval.pca.math;

import Jama.Matrix;

/*
    This class contains some basic array operations and formatted output.
 */
public class Toolkit {

    /**
     * Swaps element i with its mirror up to the midpoint, so the passed array itself is reversed
     * and returned. For example, {1,2,3} becomes {3,2,1}, the middle element is never touched, and
     * an empty array comes back as is.
     */
    public static double[] reverseArray(double[] m) {
        for (int i = 0; i < m.length / 2; i++) {
            double t = m[i];
            m[i] = m[m.length - (i + 1)];
            m[m.length - (i + 1)] = t;
        }
        return m;
    }

    /**
     * Prints each value with three decimals in a six-character field followed by a space, in the
     * default locale, then ends the line.
     */
    public static void print(double[] m) {
        for (int i = 0; i < m.length; i++) {
            System.out.print(String.format("%6.3f ", m[i]));
        }
        System.out.print("\n");
    }

    /**
     * Needs at least one row, since d[0] supplies the column count.
     */
    public static Matrix reverseMatrix(Matrix m) {
        double d[][] = m.getArray();
        double t[] = new double[d.length];
        // Only the first half of the columns is visited, because a column swapped with its mirror
        // must not be swapped back. With three columns, 0 and 2 trade places and column 1 stays.
        for (int i = 0; i < d[0].length / 2; i++) {
            // swap column i with its mirror column in every row
            for (int j = 0; j < d.length; j++) {
                t[j] = d[j][i];
                d[j][i] = d[j][d[0].length - (i + 1)];
                d[j][d[0].length - (i + 1)] = t[j];
            }
        }
        return new Matrix(d);
    }

    /**
     * Without a flag, each column is normalized.
     */
    public static Matrix normalize(Matrix m) {
        return normalize(m, false);
    }

    public static Matrix normalize(Matrix m, boolean byrow) {
        // r is the same object as m, so the input is scaled in place as well as returned.
        Matrix r = m;
        double[] a;
        if (byrow) {
            a = new double[m.getRowDimension()];
            // All norms are computed before any value is divided, so the divisions cannot change a
            // norm still to be computed. For example, row {3,4} has norm 5 and becomes {0.6, 0.8}.
            for (int i = 0; i < m.getRowDimension(); i++) {
                a[i] = 0;
                for (int j = 0; j < m.getColumnDimension(); j++) {
                    a[i] += Math.pow(m.get(i, j), 2);
                }
                a[i] = Math.sqrt(a[i]);
            }
            for (int i = 0; i < m.getRowDimension(); i++) {
                for (int j = 0; j < m.getColumnDimension(); j++) {
                    // A row whose norm is zero is left as it is rather than divided.
                    if (a[i] != 0) {
                        r.set(i, j, r.get(i, j) / a[i]);
                    }
                }
            }
        }else{
            // Same two passes as the row branch with the indices swapped, dividing each column by
            // its Euclidean norm.
            a = new double[m.getColumnDimension()];
            for (int i = 0; i < m.getColumnDimension(); i++) {
                a[i] = 0;
                for (int j = 0; j < m.getRowDimension(); j++) {
                    a[i] += Math.pow(m.get(j, i), 2);
                }
                a[i] = Math.sqrt(a[i]);
            }
            for (int i = 0; i < m.getColumnDimension(); i++) {
                for (int j = 0; j < m.getRowDimension(); j++) {
                    if (a[i] != 0) {
                        r.set(j, i, r.get(j, i) / a[i]);
                    }
                }
            }
        }
        return r;
    }

    /**
     * Standardizes the values of the matrix by rows or by columns.
     *
     * @param m Matrix with data to be standardized
     * @param byrow true to standardize each row, false to standardize each column
     * @return Matrix with standardized values
     */
    public static Matrix standardize(Matrix m, boolean byrow) {
        // As in normalize, r aliases m, so the given matrix itself is standardized.
        Matrix r = m;
        double[] mean;
        double sd[];
        if (byrow) {
            sd = new double[r.getRowDimension()];
            mean = new double[r.getRowDimension()];
            // Means and then standard deviations are computed before the loop that changes values,
            // because both read the original entries through m.
            for (int i = 0; i < m.getRowDimension(); i++) {
                mean[i] = 0;
                for (int j = 0; j < m.getColumnDimension(); j++) {
                    mean[i] += m.get(i, j);
                }
                mean[i] = mean[i] / m.getColumnDimension();
            }

            for (int i = 0; i < m.getRowDimension(); i++) {
                sd[i] = 0;
                for (int j = 0; j < m.getColumnDimension(); j++) {
                    sd[i] += Math.pow((m.get(i, j) - mean[i]), 2);
                }
                // Sample standard deviation with divisor n - 1. For example, row {1,2,3} has mean
                // 2 and sd sqrt((1+0+1)/2) = 1, so it becomes {-1,0,1}.
                sd[i] = Math.sqrt(sd[i] / (m.getColumnDimension() - 1));
            }

            for (int i = 0; i < m.getRowDimension(); i++) {
                for (int j = 0; j < m.getColumnDimension(); j++) {
                    r.set(i, j, r.get(i, j) - mean[i]);
                    r.set(i, j, r.get(i, j) / sd[i]);
                }
            }
        }else{//column is default
            // Same three passes as the row branch, with the mean and the n - 1 standard deviation
            // taken down each column.
            sd = new double[m.getColumnDimension()];
            mean = new double[m.getColumnDimension()];
            for (int i = 0; i < m.getColumnDimension(); i++) {
                mean[i] = 0;
                for (int j = 0; j < m.getRowDimension(); j++) {
                    mean[i] += m.get(j, i);
                }
                mean[i] = mean[i] / m.getRowDimension();
            }

            for (int i = 0; i < m.getColumnDimension(); i++) {
                sd[i] = 0;
                for (int j = 0; j < m.getRowDimension(); j++) {
                    sd[i] += Math.pow((m.get(j, i) - mean[i]), 2);
                }
                sd[i] = Math.sqrt(sd[i] / (m.getRowDimension() - 1));
            }

            for (int i = 0; i < m.getColumnDimension(); i++) {
                for (int j = 0; j < m.getRowDimension(); j++) {
                    r.set(j, i, r.get(j, i) - mean[i]);
                    r.set(j, i, r.get(j, i) / sd[i]);
                }
            }
        }
        return r;
    }
}
