// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.Layer), whose native library is not
// available: the columns and features of one layer, kept in memory. Features are read back in
// order with GetNextFeature; a written layer goes to disk when its data source is flushed.
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;

import org.gdal.osr.SpatialReference;

public class Layer {

    final DataSource dataSource;
    final String name;
    final SpatialReference srs;
    final int geomType;
    final FeatureDefn defn = new FeatureDefn();
    final List<Feature> features = new ArrayList<>();
    private int nextFeature;

    Layer(DataSource dataSource, String name, SpatialReference srs, int geomType) {
        this.dataSource = dataSource;
        this.name = name;
        this.srs = srs;
        this.geomType = geomType;
    }

    public int CreateField(FieldDefn field) {
        defn.AddFieldDefn(field);
        return 0;
    }

    public FeatureDefn GetLayerDefn() {
        return defn;
    }

    public int CreateFeature(Feature feature) {
        features.add(feature);
        return 0;
    }

    public long GetFeatureCount() {
        return features.size();
    }

    // null after the last feature.
    public Feature GetNextFeature() {
        if (nextFeature >= features.size()) {
            return null;
        }
        return features.get(nextFeature++);
    }

    public int SyncToDisk() {
        dataSource.FlushCache();
        return 0;
    }
}
