/*
 * Inverts an oblique stereographic projection centred at 46° N, 25° E with scale 0.99975 and false
 * easting and northing of 500000, turning north/east into latitude and longitude in radians on the
 * ellipsoid given by semi-major axis and inverse flattening. The constructor stores the ellipsoid;
 * doConversion2 writes Fi and La, which getFi and getLa then read.
 */
package ro.cyratia.surveyor.tools;

class StereoNEFiLa {

    private double Fi;
    private double La;
    private double a;
    private double nf;

    StereoNEFiLa(double ca, double cnf) {
        this.a = ca;
        this.nf = cnf;
    }

    public double getFi() {
        return this.Fi;
    }

    public double getLa() {
        return this.La;
    }

    // result Fi and La in radians
    public void doConversion2(double North, double East) {
        Fi = 0;
        La = 0;
        /////////////////////////////reverse computing
        double f = 1 / nf;// flattening
        double b; // small axis
        double e;  // excentricity
        double e2;  // excentricity square
        double w;
        double N; // radius of the conformal sphere
        double Fi0;
        double La0;
        double US = 0.99975; // scale coefficient
        double psi;
        double n;
        double n1;
        double t;
        double k;
        double s;
        double R0, RFi;
        double temporaryRadiansCentral;
        //// center of projection: Fi0 = 46 degrees, La0 = 25 degrees, in radians
        Fi0 = 0.8028514559173915;
        La0 = 0.4363323129985824;
        b = a * (1.0 - f);
        e = Math.sqrt((a * a - b * b) / (a * a));
        e2 = e * e;
        w = Math.sqrt(1.0 - e2 * Math.sin(Fi0) * Math.sin(Fi0));
        temporaryRadiansCentral = a * (1.0 - e2) / (w * w * w);
        N = Math.sqrt(temporaryRadiansCentral * a / w);
        //// For the initial ellipsoidal latitude Fi0 find the initial value Chi0
        n = Math.sqrt(1.0 + Math.cos(Fi0) * e2 * Math.cos(Fi0) * Math.cos(Fi0) * Math.cos(Fi0) / (1.0 - e2));
        n1 = Math.sin(Fi0);
        t = Math.exp(Math.log((n1 + 1.0) / (1.0 - n1)
                * Math.exp(Math.log((1.0 - n1 * e) / (n1 * e + 1.0)) * e)) * n);
        s = (t - 1.0) / (t + 1.0);
        k = (n + n1) * (1.0 - s) / ((n - n1) * (s + 1.0));
        R0 = t * k;
        R0 = ((R0 - 1.0) / (R0 + 1.0));
        R0 = Math.atan(R0 / Math.sqrt(1.0 - R0 * R0));
        double twoNk = N * 2.0 * US;
        // r0 and r1 are distances from the origin of the projection plane, used with the east
        // offset to form the two angles below.
        double r0 = Math.tan(Math.PI / 4.0 - R0 / 2.0) * twoNk;
        double r1 = N * 4.0 * US * Math.tan(R0) + r0;
        double dE = East - 500000.0;
        double dN = North - 500000.0;
        double angle1 = Math.atan(dE / (r1 + dN));
        double angle2 = Math.atan(dE / (r0 - dN)) - angle1;
        //// Find La //
        La = (angle2 + angle1 * 2.0 + La0 - La0) / n + La0;
        //// Find Fi //
        RFi = R0 + Math.atan((dN - dE * Math.tan(angle2 / 2.0)) / twoNk) * 2.0;
        // psi is the isometric latitude recovered from the conformal latitude RFi; the loop below
        // solves for the ellipsoidal latitude with this psi.
        psi = Math.log((Math.sin(RFi) + 1.0) / (k * (1.0 - Math.sin(RFi)))) * 0.5 / n;
        Fi = Math.atan(Math.exp(psi)) * 2.0 - Math.PI / 2.0;
        //// iterative solution for Latitude starting with the pre-calculated initial value
        int j = 0;
        double Fi0Loc = 0;
        double delta = 100;
        // Stops once a step changes latitude by no more than 1e-6 arc seconds or after 50
        // iterations; in either case the last Fi is kept and no failure is reported.
        while (Math.abs(delta) > 1.0e-6 && j < 50) {
            j += 1;
            Fi0Loc = Fi;
            t = Fi / 2.0 + Math.PI / 4.0;
            double t0;
            t0 = Math.log(Math.tan(t) * Math.exp(e / 2.0 * Math.log((1.0 - Math.sin(Fi) * e) / (1.0 + Math.sin(Fi) * e))));
            Fi = Fi - (t0 - psi) * Math.cos(Fi) * (1 - Math.sin(Fi) * e2 * Math.sin(Fi)) / (1 - e2);
            // change in arc seconds
            delta = 180 * Fi * 60 * 60 / Math.PI - 180 * Fi0Loc * 60 * 60 / Math.PI;
            delta = Math.abs(delta);
        }
    }
}
