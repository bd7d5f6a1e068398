/*
 * Routes each incoming NMEA sentence to the matching per-type holder after checking its framing
 * and checksum, and counts how many sentences of each type were applied. parse strips the
 * checksum, splits the rest on commas and picks the holder from the last three letters of the
 * header, so a "$PSIC" header reaches psic through "SIC". The holders are public and keep the
 * latest values, which getTimestamp and getBaseDistance combine across sentence types.
 */
package ro.cyratia.surveyor.nmea;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.tools.GeneralTools;

public class NMEAObject {
    public static final int COUNTER_GGA = 0;
    public static final int COUNTER_PSIC = 1;
    public static final int COUNTER_GSA = 2;
    public static final int COUNTER_GST = 3;
    public static final int COUNTER_ZDA = 4;
    public static final int COUNTER_GSV = 5;
    public static final int COUNTER_RMC = 6;
    public static final int OBJECT_COUNT = 7;
    /**
     * Indexed by the COUNTER_ constants and sized by OBJECT_COUNT, so a new type needs its own
     * constant below OBJECT_COUNT.
     */
    private final int[] updateCounter = new int[OBJECT_COUNT];
    public RMCObject rmc;
    public GGAObject gga;
    public GSAObject gsa;
    public GSTObject gst;
    public GSVObject gsv;
    public ZDAObject zda;
    public PSICObject psic;

    public NMEAObject() {
        rmc = new RMCObject();
        gga = new GGAObject();
        psic = new PSICObject();
        gsa = new GSAObject();
        gst = new GSTObject();
        zda = new ZDAObject();
        gsv = new GSVObject();
    }

    //-------------------------------------------------------------------------------------------------

    public void parse(String allData) {
        if (!isMessageValid(allData))
            return;
        // Cuts at the first '*'. split then drops trailing empty strings, so holders get shorter
        // arrays when the last fields are blank.
        String data = allData.substring(0, allData.indexOf("*"));
        // Split data into items
        String[] items = data.split(",");

        String ID = items[0];
        ID = ID.substring(ID.length() - 3);

        switch (ID) {
            case "RMC":
                rmc.update(items);
                updateCounter[COUNTER_RMC]++;
                break;
            case "GGA":
                gga.update(items);
                // Only GGA keeps the raw sentence; getGGAMessage returns it.
                gga.setFullMessage(allData);
                updateCounter[COUNTER_GGA]++;
                break;
            case "SIC":
                psic.update(items);
                updateCounter[COUNTER_PSIC]++;
                break;
            case "GSA":
                gsa.update(items);
                updateCounter[COUNTER_GSA]++;
                break;
            case "ZDA":
                zda.update(items);
                updateCounter[COUNTER_ZDA]++;
                break;
            case "GST":
                gst.update(items);
                updateCounter[COUNTER_GST]++;
                break;
            case "GSV":
                gsv.update(items);
                // Types with no matching case leave every holder and counter unchanged.
                updateCounter[COUNTER_GSV]++;
        }
    }   //  parse

    //-------------------------------------------------------------------------------------------------

    private boolean isMessageValid(String message) {
        // First character is '$'
        if (!message.startsWith("$")) {
            return false;
        }
        // '*' must precede the two checksum characters
        if (message.length() < 3 || message.charAt(message.length() - 3) != '*') {
            return false;
        }
        // calculate checksum
        byte checksum = 0;
        // XORs every character between '$' and '*', e.g. "$AB*xx" gives 'A' ^ 'B' = 0x03.
        for (int i = 1; i < message.length() - 3; i++)  // checksum calculated for all chars between '$' & '*'
            checksum ^= (byte) message.charAt(i);

        // Compare with the checksum of the message in HEX format
        final String hexChecksum = GeneralTools.bytesToHex(new byte[]{checksum});

        // The last two characters must equal the hex text that bytesToHex makes from the computed
        // sum.
        if (!message.endsWith(hexChecksum)) {
            return false;
        }
        return true;
    }

    public String getGGAMessage() {
        return gga.getFullMessage();
    }

    public int getUpdateCounter(int type) {
        // A type at or past OBJECT_COUNT returns 0.
        if (type >= updateCounter.length) {
            return 0;
        } else
            return updateCounter[type];
    }

    public String getTimestamp() {
        String dateTime = "";
        // Prefers the ZDA date and time, then the RMC date with the GGA time, then the GGA time
        // alone, which is empty when no GGA has been parsed.
        if (null != zda.getDate())
            dateTime = String.format("%s %s", zda.getDate(), zda.getTime());
        else if (null != rmc.getDate()) {
            dateTime = String.format("%s %s", rmc.getDate(), gga.getTime());
        } else {
            dateTime = String.format("%s", gga.getTime());
        }
        return dateTime;
    }

    //-------------------------------------------------------------------------------------------------

    public double getBaseDistance() {
        // Only fix types 4 and 5 give a distance; any other fix type returns 0.0.
        if ((gga.getFixType() != 4) && (gga.getFixType() != 5))
            return 0.0;

        GeoPoint b = new GeoPoint(psic.getLatitudeBSI(), psic.getLongitudeBSI(), psic.getAltitudeBSI());
        GeoPoint r = new GeoPoint(gga.getLatitudeParsed(), gga.getLongitudeParsed(), gga.getAltitude());

        // osmdroid's GeoPoint distance from the base, built from the PSIC BSI fields, to the
        // rover, built from GGA; if no BSI sentence has arrived, the base sits at latitude 0,
        // longitude 0.
        return (b.distanceToAsDouble(r));
    }

}

//-------------------------------------------------------------------------------------------------
// EOF
