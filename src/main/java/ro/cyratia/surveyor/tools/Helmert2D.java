package ro.cyratia.surveyor.tools;

/**
 * Four-parameter similarity transform: shift, scale in parts per million, and rotation in arc
 * seconds.
 */
public class Helmert2D {

    // Shifts in Easting,Northing and diff between two scales
    private final double tE, tN, dm;
    // Rotation in arc seconds
    private double Rz,Eastt,Northt;

    public Helmert2D(double cte, double ctn, double cdm, double cRz){
        tE = cte;
        tN = ctn;
        dm = cdm;
        Rz = cRz;
    }

    public double getEastt() {
        return Eastt;
    }

    public double getNortht() {
        return Northt;
    }

    /**
     * Results are stored for getEastt and getNortht; both read 0 before the first call.
     */
    public void doTransformation(double Easts, double Norths) {
        double k = dm * 0.000001 + 1; // k=1+dm*10^-6 -Diff of scales
        // 648000 arc seconds make π radians; e.g. dm 2 gives k 1.000002.
        double rz = (Rz * Math.PI) / 648000; // Convert rotation from arc seconds to radians

        Eastt = (Easts * k * Math.cos(rz)) - (Norths * k * Math.sin(rz)) + tE;
        Northt = (Norths * k * Math.cos(rz)) + (Easts * k * Math.sin(rz)) + tN;
    }
}
