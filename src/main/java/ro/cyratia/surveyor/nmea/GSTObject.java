package ro.cyratia.surveyor.nmea;

/**
 * ..  GST    Pseudorange error
 * 1 = UTC time to which standard deviation parameters are referenced.
 * 2 = Range residual RMS value (standard deviation), unit: meters
 * 3 = Error ellipse semi-major axis standard deviation, unit: meters.
 * 4 = Error ellipse semi-minor axis standard deviation, unit: meters.
 * 5 = Error ellipse orientation in degrees [0-360]
 * 6 = Latitude error standard deviation, unit: meters.
 * 7 = Longitude error standard deviation, unit: meters.
 * 8 = Height error standard deviation, unit: meters.
 * <p>
 * Example: $GPGST,205434.000,0.76,0.76,10.58,8.44,0.00,0.28,0.57*7B
 *
 */

public class GSTObject {
    private String ID;
    private String time;
    private float rms;
    private float smjrStd;
    private float smnrStd;
    private float orient;
    private float latStd;
    private float lonStd;
    private float altStd;

    public void update(String[] items) {
        // Clears everything first so no value from an earlier GST survives into this one.
        reset();

        if (items.length > 0) ID = items[0];
        // The time is kept as the raw hhmmss.ss text, unlike GGA, which reformats it.
        if (items.length > 1) time = items[1];
        if ((items.length > 2) && (items[2].length() > 0)) //rms
            rms = Float.parseFloat(items[2]);
        if ((items.length > 3) && (items[3].length() > 0)) //semi-major axis
            smjrStd = Float.parseFloat(items[3]);
        if ((items.length > 4) && (items[4].length() > 0)) //semi-minor axis
            smnrStd = Float.parseFloat(items[4]);
        if ((items.length > 5) && (items[5].length() > 0)) //orientation
            orient = Float.parseFloat(items[5]);
        if ((items.length > 6) && (items[6].length() > 0)) //latitude
            latStd = Float.parseFloat(items[6]);
        if ((items.length > 7) && (items[7].length() > 0)) //longitude
            lonStd = Float.parseFloat(items[7]);
        if ((items.length > 8) && (items[8].length() > 0)) //height
            altStd = Float.parseFloat(items[8]);

    }

    public void reset() {
        ID = null;
        time = null;
        rms = 0.0f;
        smjrStd = 0.0f;
        smnrStd = 0.0f;
        orient = 0.0f;
        latStd = 0.0f;
        lonStd = 0.0f;
        altStd = 0.0f;
    }

    // getters...

    public String getTime() {
        return time;
    }

    public float getRms() {
        return rms;
    }

    public float getOrient() {
        return orient;
    }

    public float getLatStd() {
        return latStd;
    }

    public float getLonStd() {
        return lonStd;
    }

    public float getAltStd() {
        return altStd;
    }

    public String getID() {
        return ID;
    }

    public float getSmnrStd() {
        return smnrStd;
    }

    public float getSmjrStd() {
        return smjrStd;
    }
}
