package ro.cyratia.surveyor.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A survey code with its properties. The properties are kept in one column as a JSON object of
 * string values, for example {"depth":"2","material":"PVC"}.
 */
@Entity(tableName = "code_tags_table")
public class CodeTag {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String properties;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * Returns the tag's properties as name/value pairs, in stored order. No properties give an
     * empty map.
     */
    public static Map<String, String> parseProperties(CodeTag tag) {
        Map<String, String> result = new LinkedHashMap<>();
        if (tag.getProperties() == null) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(tag.getProperties());
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the properties string that parseProperties reads back.
     */
    public static String buildProperties(Map<String, String> properties) {
        return new JSONObject(properties).toString();
    }
}
