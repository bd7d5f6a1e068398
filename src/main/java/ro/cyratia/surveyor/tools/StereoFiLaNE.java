package ro.cyratia.surveyor.tools;

/**
 * Forward oblique stereographic projection centred at 46° N, 25° E, with scale 0.99975 and false
 * origin 500000/500000. It works on the ellipsoid given by the semi-major axis and the inverse
 * flattening; Fi and La are in radians.
 */
public class StereoFiLaNE {

    private double east;
    private double North;
    private double a;
    private double nf;

    public StereoFiLaNE(double ca, double cnf) {
        this.a = ca;
        this.nf = cnf;
    }

    public double getNorth() {
        return this.North;
    }

    public double getEast() {
        return this.east;
    }

    // Fi and La in radians
    public void doConversion1(double Fi, double La) {
        ////////////////////////// some values computing
        //// variables
        double f = 1 / nf;// flattening
        double b; // small axis
        double e;  // excentricity
        double e2;  // excentricity square
        double w;
        double N; // radius of the conformal sphere
        double Fi0;
        double La0;
        double US = 0.99975; // scale coefficient
        //// value of Fi0 (46 degrees) and La0 (25 degrees) at center of projection, in radians
        Fi0 = 0.8028514559173915;
        La0 = 0.4363323129985824;
        //////
        b = (1.0 - f) * a; // a = big axis
        e = Math.sqrt((a * a - b * b) / (a * a));
        e2 = e * e;
        w = Math.sqrt(1.0 - Math.sin(Fi0) * e2 * Math.sin(Fi0));
        // Radius of the conformal sphere: the geometric mean of the meridian and prime-vertical
        // radii at Fi0.
        N = Math.sqrt(a * (1.0 - e2) / (w * w * w) * a / w);
        double n;
        double n1;
        n = Math.sqrt(e2 * Math.cos(Fi0) * Math.cos(Fi0) * Math.cos(Fi0) * Math.cos(Fi0) / (1.0 - e2) + 1.0);
        n1 = Math.sin(Fi0);
        double t = Math.exp(Math.log((n1 + 1.0) / (1.0 - n1)
                * Math.exp(Math.log((1.0 - n1 * e) / (n1 * e + 1.0)) * e)) * n);

        double k;
        double s = (t - 1.0) / (t + 1.0);
        k = (n1 + n) * (1.0 - s) / ((n - n1) * (s + 1.0));

        double R0;// R for P0
        double R;//R for Fi
        R0 = t * k;
        R0 = (R0 - 1.0) / (R0 + 1.0);
        R0 = Math.atan(R0 / Math.sqrt(1.0 - R0 * R0));
        // Maps Fi to its latitude on the conformal sphere. This is the same expression as t*k, so
        // Fi = Fi0 gives R = R0, and the projection centre lands at exactly 500000, 500000.
        R = k * Math.exp(Math.log((Math.sin(Fi) + 1.0) / (1.0 - Math.sin(Fi))
                * Math.exp(e * Math.log((1.0 - Math.sin(Fi) * e) / (Math.sin(Fi) * e + 1.0)))) * n);
        R = (R - 1.0) / (R + 1.0);
        R = Math.atan(R / Math.sqrt(1.0 - R * R));

        // longitude on the sphere relative to La0
        double dLa = n * (La - La0) + La0 - La0;
        double beta;
        beta = Math.sin(R) * Math.sin(R0) + 1.0 + Math.cos(R) * Math.cos(R0) * Math.cos(dLa);
        double twoNk = N * 2.0 * US;
        ///// compute X(East) and Y(North)
        east = Math.cos(R) * twoNk * Math.sin(dLa) / beta;
        //// translate Xs,and Ys
        double translateX = 500000;
        double translateY = 500000;
        North = twoNk * (Math.cos(R0) * Math.sin(R) - Math.sin(R0) * Math.cos(R) * Math.cos(dLa)) / beta + translateY;
        east += translateX;
    }
}
