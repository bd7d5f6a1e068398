/*
 * Interpolates one value from a 4x4 block of sixteen grid values stored 1-based in a[1..16].
 * doBSInterpolation takes the four central values, finite-difference estimates of their slopes
 * along each direction, and their cross slopes, and turns them into sixteen polynomial
 * coefficients written back over a. It then takes the dot product of those coefficients with the
 * sixteen terms in plain. The caller reads the result afterwards through getShift_value.
 */
package ro.cyratia.surveyor.tools;

public class BSplineInterpolation {
    private double shift_value;

    public double getShift_value() {
        return shift_value;
    }

    /**
     * Both arrays need at least 17 entries, and index 0 is never read; because a is overwritten,
     * its grid values are gone after the call. Example: if all sixteen inputs equal c, every
     * difference term is 0, every coefficient except a[1]=c becomes 0, and the shift is
     * c*plain[1].
     */
    public void doBSInterpolation(double plain[], double a[]) {
        double s[] = new double[17];
        s[1] = a[6];
        s[2] = a[7];
        s[3] = a[10];
        s[4] = a[11];
        // Slope terms are three-point one-sided differences, e.g. s[5]=(-3a[6]+4a[7]-a[8])/2 at
        // a[6] along the row a[5..8].
        s[5] = (4 * a[7] - 3 * a[6] - a[8]) / 2.0;
        s[6] = (3 * a[7] - 4 * a[6] + a[5]) / 2.0;
        s[7] = (4 * a[11] - 3 * a[10] - a[12]) / 2.0;
        s[8] = (3 * a[11] - 4 * a[10] + a[9]) / 2.0;
        s[9] = (4 * a[10] - 3 * a[6] - a[14]) / 2.0;
        s[10] = (4 * a[11] - 3 * a[7] - a[15]) / 2.0;
        s[11] = (3 * a[10] - 4 * a[6] + a[2]) / 2.0;
        s[12] = (3 * a[11] - 4 * a[7] + a[3]) / 2.0;
        // Cross terms take the diagonal difference around each central value and divide it by 4.
        s[13] = (a[1] + a[11] - (a[3] + a[9])) / 4.0;
        s[14] = (a[2] + a[12] - (a[4] + a[10])) / 4.0;
        s[15] = (a[5] + a[15] - (a[7] + a[13])) / 4.0;
        s[16] = (a[6] + a[16] - (a[8] + a[14])) / 4.0;
        a[1] = s[1];
        a[2] = s[5];
        a[3] = -3 * s[1] + 3 * s[2] - 2 * s[5] - s[6];
        a[4] = 2 * s[1] - 2 * s[2] + s[5] + s[6];
        a[5] = s[9];
        a[6] = s[13];
        a[7] = -3 * s[9] + 3 * s[10] - 2 * s[13] - s[14];
        a[8] = 2 * s[9] - 2 * s[10] + s[13] + s[14];
        a[9] = -3 * s[1] + 3 * s[3] - 2 * s[9] - s[11];
        a[10] = -3 * s[5] + 3 * s[7] - 2 * s[13] - s[15];
        a[11] = 9 * s[1] - 9 * s[2] - 9 * s[3] + 9 * s[4] + 6 * s[5] + 3 * s[6] - 6 * s[7] - 3 * s[8] + 6 * s[9] - 6 * s[10] + 3 * s[11] - 3 * s[12] + 4 * s[13] + 2 * s[14] + 2 * s[15] + s[16];
        a[12] = -6 * s[1] + 6 * s[2] + 6 * s[3] - 6 * s[4] - 3 * s[5] - 3 * s[6] + 3 * s[7] + 3 * s[8] - 4 * s[9] + 4 * s[10] - 2 * s[11] + 2 * s[12] - 2 * s[13] - 2 * s[14] - s[15] - s[16];
        a[13] = 2 * s[1] - 2 * s[3] + s[9] + s[11];
        a[14] = 2 * s[5] - 2 * s[7] + s[13] + s[15];
        a[15] = -6 * s[1] + 6 * s[2] + 6 * s[3] - 6 * s[4] - 4 * s[5] - 2 * s[6] + 4 * s[7] + 2 * s[8] - 3 * s[9] + 3 * s[10] - 3 * s[11] + 3 * s[12] - 2 * s[13] - s[14] - 2 * s[15] - s[16];
        a[16] = 4 * s[1] - 4 * s[2] - 4 * s[3] + 4 * s[4] + 2 * s[5] + 2 * s[6] - 2 * s[7] - 2 * s[8] + 2 * s[9] - 2 * s[10] + 2 * s[11] - 2 * s[12] + s[13] + s[14] + s[15] + s[16];
        // Reset on every call so the sum reflects only this interpolation.
        shift_value = 0;
        for (int i = 1; i < 17; i++) {
            shift_value += a[i] * plain[i];
        }
    }
}
