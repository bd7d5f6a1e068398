package ro.cyratia.surveyor.nmea;

/**
 * Holds the DOP values of the last GSA sentence. It ignores the mode and the satellite ID fields.
 */
public class GSAObject {
    private String ID;
    private float PDOP;
    private float HDOP;
    private float VDOP;

    //-------------------------------------------------------------------------------------------------

    public GSAObject() {
        reset();
    }

    //-------------------------------------------------------------------------------------------------

    public void reset() {
        ID = null;
        PDOP = 0.0f;
        HDOP = 0.0f;
        VDOP = 0.0f;
    }

    //-------------------------------------------------------------------------------------------------

    public void update(String[] items) {
        // Clears the DOP values so that a sentence too short to parse leaves all three at 0.
        reset();
        ID = items[0];
        // PDOP, HDOP and VDOP sit at indexes 15 to 17. String.split drops trailing empty fields,
        // so a sentence with an empty VDOP has only 17 items and leaves all three DOP values at 0.
        if (items.length < 18)
            return;

        if (items[15].length() > 0)
            PDOP = Float.parseFloat(items[15]);
        if (items[16].length() > 0)
            HDOP = Float.parseFloat(items[16]);
        if (items[17].length() > 0)
            VDOP = Float.parseFloat(items[17]);
    }

    // getters...
    public float getPDOP() {
        return PDOP;
    }

    public float getHDOP() {
        return HDOP;
    }

    public float getVDOP() {
        return VDOP;
    }

    public String getID() {
        return ID;
    }
}

//-------------------------------------------------------------------------------------------------
// EOF

/*
EXAMPLES
Sentence: $GAGSA,M,3,27,24,12,22,26,2,17,28,42,,,,6.4,3.2,5.6*0F
Sentence: $GNGSA,M,1,,,,,,,,,,,,,9.9,9.9,99*26
Sentence: $BDGSA,M,1,,,,,,,,,,,,,9.9,9.9,99*1B
Sentence: $BDGSA,M,3,07,11,10,09,05,06,02,03,04,,,,9.9,9.9,9.9*05
Sentence: $GNGSA,M,3,27,24,12,22,26,02,17,28,42,03,04,06,15.7,11.8,10.3*07

$GPGSA,m,mm,i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,pdop,hdop,vdop*fc

m       - M=manual, A=automatic 2D/3D
mm      - mode, 1=no fix, 2=2D, 3=3D
i1...i12- IDs of satellites used in fix
hdop    - HDOP
vdop    - VDOP
pdop    - PDOP - Position dilution of precision 3D

*/
