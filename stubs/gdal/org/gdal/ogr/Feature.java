// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.Feature), whose native library is not
// available: one record of a layer, with its id, attribute values (kept as text), geometry and
// OGR style string.
package org.gdal.ogr;

public class Feature {

    private final FeatureDefn defn;
    private final String[] values;
    private Geometry geometry;
    private long fid = -1;
    private String style;

    // The feature gets the columns the definition has at this moment.
    public Feature(FeatureDefn defn) {
        this.defn = defn;
        this.values = new String[defn.GetFieldCount()];
    }

    public int SetFID(long fid) {
        this.fid = fid;
        return 0;
    }

    public long GetFID() {
        return fid;
    }

    // A name the layer has no column for is ignored, as GDAL does after reporting the error.
    public void SetField(String name, String value) {
        int index = defn.GetFieldIndex(name);
        if (index >= 0 && index < values.length) {
            values[index] = value;
        }
    }

    public void SetField(String name, int value) {
        SetField(name, Integer.toString(value));
    }

    // Stores a copy, so later changes to the given geometry do not reach the feature.
    public int SetGeometry(Geometry geometry) {
        this.geometry = geometry == null ? null : geometry.copy();
        return 0;
    }

    public Geometry GetGeometryRef() {
        return geometry;
    }

    public void SetStyleString(String style) {
        this.style = style;
    }

    // null when the feature has no style.
    public String GetStyleString() {
        return style;
    }

    public int GetFieldCount() {
        return values.length;
    }

    public FieldDefn GetFieldDefnRef(int i) {
        return defn.GetFieldDefn(i);
    }

    // An unset value gives "".
    public String GetFieldAsString(int i) {
        return values[i] == null ? "" : values[i];
    }

    public String GetFieldAsString(String name) {
        int index = defn.GetFieldIndex(name);
        if (index < 0 || index >= values.length) {
            return "";
        }
        return GetFieldAsString(index);
    }
}
