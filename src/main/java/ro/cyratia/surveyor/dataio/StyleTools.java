/*
 * Parses a style string such as "pen(w:2,c:red)" into its tool name "pen" and a map of key:value
 * parameters.
 */
package ro.cyratia.surveyor.dataio;

import java.util.HashMap;
import java.util.Map;

public class StyleTools {

    public String toolName;
    public Map<String, String> params;

    public StyleTools(String style) {
        params = new HashMap<>();
        int openPos = style.indexOf("(");
        int closePos = style.indexOf(")", openPos);
        toolName = style.substring(0, openPos);
        // A string with no "(" or ")" makes substring throw; parameters without exactly one colon
        // are skipped.
        String[] parametersString = style.substring(openPos + 1, closePos).split(",");
        for (String p : parametersString) {
            String[] keyVal = p.split(":");
            if (keyVal.length == 2)
            params.put(keyVal[0],keyVal[1]);
        }
    }
}
