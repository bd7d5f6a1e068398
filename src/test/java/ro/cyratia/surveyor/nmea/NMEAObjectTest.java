/*
 * Feeds raw NMEA sentences, two of them proprietary PSIC ones, into one NMEAObject and checks the
 * values each parsed sentence exposes. It also checks that sentences with a wrong or missing
 * checksum leave no trace, and that the timestamp uses the best date source available. Each
 * accepted sentence bumps an update counter for its type, and the tests count accepted sentences
 * by these counters.
 */
package ro.cyratia.surveyor.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NMEAObjectTest {
    /**
     * Coordinates are degrees and minutes: 4425.608000 gives 44 + 25.608/60 = 44.4268 and
     * 02606.150000 gives 26 + 6.15/60 = 26.1025. The fix type is 4, the differential age is 1.0
     * and the station is 0012.
     */
    private static final String GGA = "$GPGGA,120000.00,4425.608000,N,02606.150000,E,4,10,0.9,85.000,M,36.500,M,1.0,0012*7C";

    @Test
    public void parsesEverySentenceType() {
        NMEAObject nmea = new NMEAObject();
        nmea.parse(GGA);
        nmea.parse("$GPRMC,120000.00,A,4425.608000,N,02606.150000,E,0.50,87.10,150324,,,A*68");
        nmea.parse("$GNGSA,A,3,02,05,07,09,13,15,18,20,23,25,29,30,1.4,0.8,1.1*2B");
        nmea.parse("$GPGST,120000.00,0.012,0.010,0.008,35.0,0.009,0.011,0.020*63");
        nmea.parse("$GPGSV,3,1,12,02,62,301,48,05,40,065,45,07,18,128,39,09,55,210,47*75");
        nmea.parse("$GPZDA,120000.00,15,03,2024,00,00*66");
        nmea.parse("$PSIC,TCM,120000.00,44.426800000,26.102500000,85.000,,,,3.00,4.00,1.800,,,,1,2,1*59");
        nmea.parse("$PSIC,BSI,,4425.000000,N,02606.000000,E,82.500,,,0012*7D");

        assertEquals(44.4268, nmea.gga.getLatitudeParsed(), 1e-9);
        assertEquals(26.1025, nmea.gga.getLongitudeParsed(), 1e-9);
        assertEquals(121.5, nmea.gga.getAltitude(), 1e-9); // orthometric height plus geoid separation
        assertEquals(4, nmea.gga.getFixType());
        assertEquals(1, nmea.gga.getAge());
        assertEquals("0012", nmea.gga.getStationID());
        assertEquals(GGA, nmea.getGGAMessage());
        assertEquals("2024-03-15", nmea.rmc.getDate());
        assertTrue(nmea.rmc.isValid());
        assertEquals(1.4f, nmea.gsa.getPDOP(), 1e-6);
        assertEquals(1.1f, nmea.gsa.getVDOP(), 1e-6);
        assertEquals(0.009f, nmea.gst.getLatStd(), 1e-6);
        assertEquals(0.020f, nmea.gst.getAltStd(), 1e-6);
        // The expected 4 is the number of satellite blocks in this one sentence, not the 12 it
        // announces for its set of three sentences.
        assertEquals(4, nmea.gsv.getNumSatsInView());
        assertEquals("2024-03-15 12:00:00", nmea.getTimestamp());
        assertEquals(5.0, nmea.psic.getAngleCombined(), 0.01);
        assertEquals(2, nmea.psic.getOrientationStatus());
        // 4425.000000 N gives 44 + 25/60 ≈ 44.4167.
        assertEquals(44.4167, nmea.psic.getLatitudeBSI(), 1e-4);
        // distance between the base station and the rover (fix 4)
        assertEquals(1146, nmea.getBaseDistance(), 5);
        // Every counter must be 1 except the PSIC counter, which both the TCM and the BSI sentence
        // update.
        for (int type = 0; type < NMEAObject.OBJECT_COUNT; type++) {
            assertEquals(type == NMEAObject.COUNTER_PSIC ? 2 : 1, nmea.getUpdateCounter(type));
        }
    }

    @Test
    public void sentenceWithBadChecksumIsDropped() {
        NMEAObject nmea = new NMEAObject();
        // Only the checksum character changes, so the fields stay well formed and the checksum
        // alone must cause the drop.
        nmea.parse(GGA.replace("*7C", "*7D"));
        nmea.parse("$GPZDA,120000.00,15,03,2024,00,00"); // no checksum
        assertEquals(0, nmea.getUpdateCounter(NMEAObject.COUNTER_GGA));
        assertEquals(0, nmea.getUpdateCounter(NMEAObject.COUNTER_ZDA));
        // Dropped sentences leave their fields null rather than partly filled.
        assertNull(nmea.gga.getLatitude());
        assertNull(nmea.zda.getDate());
    }

    @Test
    public void timestampFallsBackFromZdaToRmcAndGga() {
        NMEAObject nmea = new NMEAObject();
        nmea.parse(GGA);
        // With only GGA there is no date, so the timestamp is the time alone; RMC then supplies
        // the date.
        assertEquals("12:00:00", nmea.getTimestamp());
        nmea.parse("$GPRMC,120000.00,A,4425.608000,N,02606.150000,E,0.50,87.10,150324,,,A*68");
        assertEquals("2024-03-15 12:00:00", nmea.getTimestamp());
    }
}
