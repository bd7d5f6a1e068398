/*
 * Checks that the NTRIP source-table parser returns the mount point of each STR row in order.
 * Answers that hold no source table, including an empty string, must give an empty array.
 */
package ro.cyratia.surveyor.drivers.ntrip;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NtripClientTest {

    @Test
    public void sourceTableGivesTheMountPointOfEachRow() {
        // The mount point is the field right after "STR;", so the rows give RTCM32 and CMR; the
        // header lines and ENDSOURCETABLE add no entries.
        String table = "SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n"
                + "STR;RTCM32;Bucharest;RTCM 3.2;1004(1);2;GPS+GLO;ROU;ROU;44.43;26.10;1;0;sNTRIP;none;B;N;2400;\r\n"
                + "STR;CMR;Cluj;CMR;;2;GPS;ROU;ROU;46.77;23.59;0;0;sNTRIP;none;B;N;2400;\r\n"
                + "ENDSOURCETABLE\r\n";
        assertArrayEquals(new String[]{"RTCM32", "CMR"}, NtripClient.parseSourceTable(table));
    }

    @Test
    public void answerWithoutSourceTableGivesNoMountPoints() {
        assertArrayEquals(new String[0], NtripClient.parseSourceTable("HTTP/1.0 401 Unauthorized\r\n\r\n"));
        assertArrayEquals(new String[0], NtripClient.parseSourceTable(""));
    }
}
