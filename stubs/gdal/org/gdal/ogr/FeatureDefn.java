// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.FeatureDefn), whose native library is not
// available: the ordered attribute columns of a layer, which its features are built from.
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;

public class FeatureDefn {

    private final List<FieldDefn> fields = new ArrayList<>();

    FeatureDefn() {
    }

    void AddFieldDefn(FieldDefn field) {
        fields.add(field);
    }

    int GetFieldCount() {
        return fields.size();
    }

    FieldDefn GetFieldDefn(int i) {
        return fields.get(i);
    }

    // -1 when the layer has no column of that name.
    int GetFieldIndex(String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).GetName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
