/*
 * Checks the set command that a receiver setting builds from its JSON description.
 */
package ro.cyratia.surveyor.settings;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SouthSettingTest {
    @Test
    public void setCommandSendsTheParameterValuesOfTheJson() throws Exception {
        SouthSetting setting = new SouthSetting(new JSONObject("{\"node\":\"rtk\",\"subNode\":\"uhf\",\"attribute\":\"channel\","
                + "\"description\":\"radio\",\"setterEnabled\":true,\"getterEnabled\":true,"
                + "\"paramList\":[{\"name\":\"channel\",\"currentValue\":\"3\"},{\"name\":\"power\",\"currentValue\":\"1\"}]}"));
        // node, subNode and attribute join with dots into rtk.uhf.channel, and each parameter's
        // currentValue joins in list order with '|' into 3|1. The line ends with CRLF.
        assertEquals("#sic,,set,rtk.uhf.channel,3|1\r\n", setting.createSetCommand().getQueryString());
    }
}
