// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.FieldDefn), whose native library is not
// available: an attribute column's name and type (ogr.OFTInteger, OFTReal or OFTString).
package org.gdal.ogr;

public class FieldDefn {

    private final String name;
    private final int type;

    public FieldDefn(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String GetName() {
        return name;
    }

    int GetFieldType() {
        return type;
    }
}
