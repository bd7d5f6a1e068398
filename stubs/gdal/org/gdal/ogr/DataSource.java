// Stand-in for GDAL/OGR's Java binding (org.gdal.ogr.DataSource), whose native library is not
// available: the layers of one shapefile directory, DXF file or KML file. A data source made with
// Driver.CreateDataSource writes its files on FlushCache and on delete; one opened for reading
// holds what was read.
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;

import org.gdal.osr.SpatialReference;

public class DataSource {

    final String driverName;
    final String path;
    private final boolean writable;
    final List<Layer> layers = new ArrayList<>();

    DataSource(String driverName, String path, boolean writable) {
        this.driverName = driverName;
        this.path = path;
        this.writable = writable;
    }

    public Layer CreateLayer(String name, SpatialReference srs) {
        return CreateLayer(name, srs, ogr.wkbUnknown);
    }

    // DXF layers carry the "Layer" and "Text" columns and KML layers "Name" and "Description",
    // as GDAL gives them. Shapefile layers start without columns.
    public Layer CreateLayer(String name, SpatialReference srs, int geomType) {
        Layer layer = new Layer(this, name, srs, geomType);
        if (ogr.DRIVER_DXF.equals(driverName)) {
            layer.CreateField(new FieldDefn(DxfFormat.FIELD_LAYER, ogr.OFTString));
            layer.CreateField(new FieldDefn(DxfFormat.FIELD_TEXT, ogr.OFTString));
        } else if (ogr.DRIVER_KML.equals(driverName)) {
            layer.CreateField(new FieldDefn(KmlFormat.FIELD_NAME, ogr.OFTString));
            layer.CreateField(new FieldDefn(KmlFormat.FIELD_DESCRIPTION, ogr.OFTString));
        }
        layers.add(layer);
        return layer;
    }

    public int GetLayerCount() {
        return layers.size();
    }

    public Layer GetLayer(int i) {
        return layers.get(i);
    }

    // Writes every layer to disk. Write errors are printed and otherwise ignored, as GDAL only
    // reports them.
    public void FlushCache() {
        if (!writable) {
            return;
        }
        try {
            switch (driverName) {
                case ogr.DRIVER_SHAPEFILE:
                    ShapefileFormat.write(this);
                    break;
                case ogr.DRIVER_DXF:
                    DxfFormat.write(this);
                    break;
                case ogr.DRIVER_KML:
                    KmlFormat.write(this);
                    break;
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    // Closes the data source, writing it first.
    public void delete() {
        FlushCache();
    }
}
