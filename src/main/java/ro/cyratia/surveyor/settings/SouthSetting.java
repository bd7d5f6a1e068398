/*
 * Builds read and write commands for one device setting described by a JSON object. The
 * constructor copies the setting's address (node, subNode, attribute), its two enabled flags and
 * its parameter list, and marks the object non-empty only when every required key was read.
 * createGetCommand and createSetCommand turn that address into a SICCommand query. Each returns
 * null when the object is empty or when its direction is disabled.
 */
package ro.cyratia.surveyor.settings;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.nmea.SICCommand;

public class SouthSetting {
    /**
     * Stays true after the no-argument constructor and whenever parsing throws, which makes both
     * create methods return null.
     */
    private boolean isEmpty=true;
    private String node;
    private String subNode;
    private String attribute;
    private String description;
    private boolean setterEnabled;
    private boolean getterEnabled;
    SouthParameter[] paramList;

    private static class SouthParameter {
        private String name;
        private String[] values;
        private String currentValue;

        public SouthParameter(String name) {
            this.name=name;
        }
    }
    public SouthSetting(JSONObject jsonSouthSetting) {
        try {
            node=jsonSouthSetting.getString("node");
            subNode=jsonSouthSetting.getString("subNode");
            attribute=jsonSouthSetting.getString("attribute");
            description=jsonSouthSetting.getString("description");
            setterEnabled=jsonSouthSetting.getBoolean("setterEnabled");
            getterEnabled=jsonSouthSetting.getBoolean("getterEnabled");
            //Retrieve all kinds of parameters for the current setting
            JSONArray jsonParamList=jsonSouthSetting.getJSONArray("paramList");
            paramList=new SouthParameter[jsonParamList.length()];
            for (int i = 0; i < jsonParamList.length(); i++) {
                JSONObject jsonParam=jsonParamList.getJSONObject(i);
                SouthParameter param=new SouthParameter(jsonParam.getString("name"));
                // A missing currentValue becomes null instead of throwing, so the setting still
                // loads.
                param.currentValue=jsonParam.optString("currentValue", null);
                paramList[i]=param;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when every required key was read; a JSONException returns before this line
        // and leaves the object empty.
        isEmpty=false;
    }

    public SouthSetting() { }

    public SICCommand createGetCommand() {
        if(isEmpty)
            return null;
        if(!getterEnabled)
            return null;
        SICCommand bestandCmd=new SICCommand();
        // Joins the three address parts with dots, so node "A", subNode "B" and attribute "C" give
        // "A.B.C".
        bestandCmd.createGetQuery(String.format(Locale.getDefault(),"%s.%s.%s",node,subNode,attribute));
        return bestandCmd;
    }

    public SICCommand createSetCommand() {
        if(isEmpty)
            return null;
        if(!setterEnabled)
            return null;
        SICCommand bestandCmd=new SICCommand();
        String sData;
        // With an empty parameter list the set query is sent with a null payload.
        if(paramList.length==0) { //No setup parameters
            bestandCmd.createSetQuery(String.format(Locale.getDefault(),"%s.%s.%s",node,subNode,attribute),null);
            return bestandCmd;
        }
        // Parameter values are joined with '|' in list order, so values "1", "0" and "5" produce
        // "1|0|5"; a single parameter is sent unchanged.
        sData=paramList[0].currentValue;
        for (int i = 1; i < paramList.length; i++) {
            sData=String.format(Locale.getDefault(),"%s|%s", sData,paramList[i].currentValue);
        }
        bestandCmd.createSetQuery(String.format(Locale.getDefault(),"%s.%s.%s",node,subNode,attribute), sData);
        return bestandCmd;
    }
}
