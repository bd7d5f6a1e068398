package ro.cyratia.surveyor.tools;

/**
 * A point on a local plane, in metres: x east and y north of the origin the caller chose.
 */
public class SimpleCoordinates {

    private final double x;
    private final double y;

    public SimpleCoordinates(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
