package ro.cyratia.surveyor.dataio;

import org.osmdroid.util.GeoPoint;

import java.util.LinkedList;
import java.util.Locale;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.tools.ProjectionTools;

/**
 * An ordered list of columns for CSV export and import. Each column is a position in the
 * io_column_names string array, so that array's order must stay fixed. The template is stored in
 * the database as those positions separated by commas, for example "0,6,7,8".
 */
public class CsvTemplate {
    private static final String SEPARATOR = ",";

    // Positions in io_column_names.
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_DESCRIPTION = 1;
    private static final int COLUMN_LATITUDE = 2;
    private static final int COLUMN_LONGITUDE = 3;
    private static final int COLUMN_ALTITUDE = 4;
    private static final int COLUMN_CODE = 5;
    private static final int COLUMN_X = 6;
    private static final int COLUMN_Y = 7;
    private static final int COLUMN_Z = 8;
    private static final int COLUMN_RECORD_TYPE = 9;
    private static final int COLUMN_DEV_X = 10;
    private static final int COLUMN_DEV_Y = 11;
    private static final int COLUMN_DEV_Z = 12;
    private static final int COLUMN_FIX_TYPE = 13;
    private static final int COLUMN_USED_SATELLITES = 14;
    private static final int COLUMN_INSTRUMENT_HEIGHT = 15;
    private static final int COLUMN_TIMESTAMP = 16;
    private static final int COLUMN_EQUIPMENT_TYPE = 17;
    private static final int COLUMN_EQUIPMENT_SERIAL = 18;
    private static final int COLUMN_CONNECTION_TYPE = 19;
    private static final int COLUMN_CONNECTION_SERVER = 20;
    private static final int COLUMN_MOUNT_POINT = 21;
    private static final int COLUMN_TILT_STATE = 22;
    private static final int COLUMN_TILT_ANGLE = 23;
    private static final int COLUMN_NUM_SAMPLES = 24;
    private static final int COLUMN_COLOR = 25;
    private static final int COLUMN_BASE_DISTANCE = 26;
    private static final int COLUMN_TOTAL_SATELLITES = 27;
    private static final int COLUMN_HDOP = 28;
    private static final int COLUMN_VDOP = 29;
    private static final int COLUMN_PDOP = 30;
    private static final int COLUMN_BASE_ID = 31;
    private static final int COLUMN_AGE = 32;

    private final LinkedList<ColumnDefinition> columns;
    // Numbers the imported rows that have no name column, for example "Ref0007".
    private int importCounter;

    public CsvTemplate() {
        columns = new LinkedList<>();
    }

    /**
     * Reads the comma separated column positions stored in the database. Unless append is set, the
     * columns read replace the current ones. An empty value gives no columns.
     */
    public void parseDatabaseString(String value, boolean append) {
        if (!append) {
            columns.clear();
        }
        if (value.isEmpty()) {
            return;
        }
        for (String s : value.split(SEPARATOR)) {
            columns.add(new ColumnDefinition(Integer.parseInt(s)));
        }
    }

    /**
     * The column positions in order, comma separated: columns 0, 6 and 7 give "0,6,7". No columns
     * give "".
     */
    public String getDatabaseString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (ColumnDefinition column : columns) {
            if (first) {
                first = false;
            } else {
                sb.append(SEPARATOR);
            }
            sb.append(column.column);
        }
        return sb.toString();
    }

    public LinkedList<ColumnDefinition> getColumns() {
        return columns;
    }

    public void addColumn(int column) {
        columns.add(new ColumnDefinition(column));
    }

    /**
     * The column names, comma separated and ending with a line break.
     */
    public String getCsvHeader() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (ColumnDefinition column : columns) {
            if (first) {
                first = false;
            } else {
                sb.append(SEPARATOR);
            }
            sb.append(column.getColumnName());
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * One line for the geometry, ending with a line break. Latitude and longitude are written as
     * floatToDMS text and projected coordinates with the projection's format, all with a decimal
     * point. Lines and polygons have no point coordinates, so those cells stay empty.
     */
    public String getCsvRow(ProjectGeometry geometry) {
        ProjectionTools.ProjectionFormatData formatData = new ProjectionTools.ProjectionFormatData(geometry.projection);
        // Each getter returns null for lines and polygons.
        GeoPoint geoPoint = geometry.getGeoPoint();
        GeoPoint geoPointTransformed = geometry.getGeoPointTransformed();

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (ColumnDefinition column : columns) {
            if (first) {
                first = false;
            } else {
                sb.append(SEPARATOR);
            }
            switch (column.column) {
                case COLUMN_NAME:
                    sb.append(textValue(geometry.name));
                    break;
                case COLUMN_DESCRIPTION:
                    sb.append(textValue(geometry.description));
                    break;
                case COLUMN_LATITUDE:
                    if (geoPoint != null) sb.append(ProjectionTools.floatToDMS(geoPoint.getLatitude()));
                    break;
                case COLUMN_LONGITUDE:
                    if (geoPoint != null) sb.append(ProjectionTools.floatToDMS(geoPoint.getLongitude()));
                    break;
                case COLUMN_ALTITUDE:
                    if (geoPoint != null) sb.append(String.format(Locale.US, "%.4f", geoPoint.getAltitude()));
                    break;
                case COLUMN_CODE:
                    sb.append(textValue(geometry.code));
                    break;
                // The projected X sits in the longitude slot and Y in the latitude slot.
                case COLUMN_X:
                    if (geoPointTransformed != null)
                        sb.append(String.format(Locale.US, formatData.getCoordinateFormat(), geoPointTransformed.getLongitude()));
                    break;
                case COLUMN_Y:
                    if (geoPointTransformed != null)
                        sb.append(String.format(Locale.US, formatData.getCoordinateFormat(), geoPointTransformed.getLatitude()));
                    break;
                case COLUMN_Z:
                    if (geoPointTransformed != null)
                        sb.append(String.format(Locale.US, formatData.getAltitudeFormat(), geoPointTransformed.getAltitude()));
                    break;
                case COLUMN_RECORD_TYPE:
                    sb.append(geometry.recordType);
                    break;
                case COLUMN_DEV_X:
                    sb.append(geometry.devX);
                    break;
                case COLUMN_DEV_Y:
                    sb.append(geometry.devY);
                    break;
                case COLUMN_DEV_Z:
                    sb.append(geometry.devZ);
                    break;
                case COLUMN_FIX_TYPE:
                    sb.append(geometry.getQualityString());
                    break;
                case COLUMN_USED_SATELLITES:
                    sb.append(geometry.usedSatellites);
                    break;
                case COLUMN_INSTRUMENT_HEIGHT:
                    sb.append(geometry.instrumentHeight);
                    break;
                case COLUMN_TIMESTAMP:
                    sb.append(textValue(geometry.positionTimestamp));
                    break;
                case COLUMN_EQUIPMENT_TYPE:
                    sb.append(textValue(geometry.equipmentType));
                    break;
                case COLUMN_EQUIPMENT_SERIAL:
                    sb.append(textValue(geometry.equipmentSerialNo));
                    break;
                case COLUMN_CONNECTION_TYPE:
                    sb.append(textValue(geometry.connectionType));
                    break;
                case COLUMN_CONNECTION_SERVER:
                    sb.append(textValue(geometry.connectionServer));
                    break;
                case COLUMN_MOUNT_POINT:
                    sb.append(textValue(geometry.connectionMountPoint));
                    break;
                case COLUMN_TILT_STATE:
                    sb.append(geometry.tiltState);
                    break;
                case COLUMN_TILT_ANGLE:
                    sb.append(geometry.tiltAngle);
                    break;
                case COLUMN_NUM_SAMPLES:
                    sb.append(geometry.numSamples);
                    break;
                case COLUMN_COLOR:
                    sb.append(textValue(geometry.color));
                    break;
                case COLUMN_BASE_DISTANCE:
                    sb.append(geometry.baseDistance);
                    break;
                case COLUMN_TOTAL_SATELLITES:
                    sb.append(geometry.totalSatellites);
                    break;
                case COLUMN_HDOP:
                    sb.append(geometry.hdop);
                    break;
                case COLUMN_VDOP:
                    sb.append(geometry.vdop);
                    break;
                case COLUMN_PDOP:
                    sb.append(geometry.pdop);
                    break;
                case COLUMN_BASE_ID:
                    sb.append(textValue(geometry.baseId));
                    break;
                case COLUMN_AGE:
                    sb.append(geometry.age);
                    break;
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Builds a reference point from one line. The line needs one field per column, and either X and
     * Y or latitude and longitude; X and Y win when both are given. Empty fields are skipped.
     * Latitude and longitude are read as floatToDMS text or as decimal degrees. Returns null for
     * any other line, such as the metadata block, the blank line or the header, where a number
     * does not parse. The record type and tilt state are not read: every imported row is
     * reference data, and without a compensated position the tilt state must stay 0.
     */
    public ProjectGeometry parseCsvRow(String row, Project project) {
        String[] values = splitRow(row);
        if (values.length != columns.size()) {
            return null;
        }
        ProjectGeometry geometry = new ProjectGeometry(project.getProjectFingerprint(), project.getProjection());
        geometry.geomType = ProjectGeometry.GEOM_POINT;
        geometry.recordType = ProjectGeometry.TYPE_REFERENCE;
        Double latitude = null, longitude = null, x = null, y = null;
        double altitude = 0, z = 0;
        try {
            for (int i = 0; i < values.length; i++) {
                String value = values[i].trim();
                if (value.isEmpty()) {
                    continue;
                }
                switch (columns.get(i).column) {
                    case COLUMN_NAME:
                        geometry.name = value;
                        break;
                    case COLUMN_DESCRIPTION:
                        geometry.description = value;
                        break;
                    case COLUMN_LATITUDE:
                        latitude = parseAngle(value);
                        break;
                    case COLUMN_LONGITUDE:
                        longitude = parseAngle(value);
                        break;
                    case COLUMN_ALTITUDE:
                        altitude = Double.parseDouble(value);
                        break;
                    case COLUMN_CODE:
                        geometry.code = value;
                        break;
                    case COLUMN_X:
                        x = Double.parseDouble(value);
                        break;
                    case COLUMN_Y:
                        y = Double.parseDouble(value);
                        break;
                    case COLUMN_Z:
                        z = Double.parseDouble(value);
                        break;
                    case COLUMN_DEV_X:
                        geometry.devX = Float.parseFloat(value);
                        break;
                    case COLUMN_DEV_Y:
                        geometry.devY = Float.parseFloat(value);
                        break;
                    case COLUMN_DEV_Z:
                        geometry.devZ = Float.parseFloat(value);
                        break;
                    case COLUMN_FIX_TYPE:
                        // The text is looked up in fix_type_list. Unknown text leaves quality 0.
                        String[] fixTypes = MyApplication.getAppContext().getResources().getStringArray(R.array.fix_type_list);
                        for (int j = 0; j < fixTypes.length; j++) {
                            if (fixTypes[j].equals(value)) {
                                geometry.quality = j;
                                break;
                            }
                        }
                        break;
                    case COLUMN_USED_SATELLITES:
                        geometry.usedSatellites = Integer.parseInt(value);
                        break;
                    case COLUMN_INSTRUMENT_HEIGHT:
                        geometry.instrumentHeight = Float.parseFloat(value);
                        break;
                    case COLUMN_TIMESTAMP:
                        geometry.positionTimestamp = value;
                        break;
                    case COLUMN_EQUIPMENT_TYPE:
                        geometry.equipmentType = value;
                        break;
                    case COLUMN_EQUIPMENT_SERIAL:
                        geometry.equipmentSerialNo = value;
                        break;
                    case COLUMN_CONNECTION_TYPE:
                        geometry.connectionType = value;
                        break;
                    case COLUMN_CONNECTION_SERVER:
                        geometry.connectionServer = value;
                        break;
                    case COLUMN_MOUNT_POINT:
                        geometry.connectionMountPoint = value;
                        break;
                    case COLUMN_TILT_ANGLE:
                        geometry.tiltAngle = Float.parseFloat(value);
                        break;
                    case COLUMN_NUM_SAMPLES:
                        geometry.numSamples = Integer.parseInt(value);
                        break;
                    case COLUMN_COLOR:
                        geometry.color = value;
                        break;
                    case COLUMN_BASE_DISTANCE:
                        geometry.baseDistance = Double.parseDouble(value);
                        break;
                    case COLUMN_TOTAL_SATELLITES:
                        geometry.totalSatellites = Integer.parseInt(value);
                        break;
                    case COLUMN_HDOP:
                        geometry.hdop = Float.parseFloat(value);
                        break;
                    case COLUMN_VDOP:
                        geometry.vdop = Float.parseFloat(value);
                        break;
                    case COLUMN_PDOP:
                        geometry.pdop = Float.parseFloat(value);
                        break;
                    case COLUMN_BASE_ID:
                        geometry.baseId = value;
                        break;
                    case COLUMN_AGE:
                        geometry.age = Integer.parseInt(value);
                        break;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }

        if (x != null && y != null) {
            // The projected X goes in the longitude slot, so GeoPoint gets Y first.
            geometry.setGeoPointTransformed(new GeoPoint(y, x, z));
        } else if (latitude != null && longitude != null) {
            geometry.setGeoPoint(new GeoPoint(latitude, longitude, altitude));
        } else {
            return null;
        }
        if (geometry.name == null) {
            geometry.name = String.format(Locale.getDefault(), "Ref%04d", ++importCounter);
        }
        return geometry;
    }

    /**
     * Three space separated parts are read as floatToDMS text, anything else as decimal degrees.
     */
    private static double parseAngle(String value) {
        if (value.split(" ").length == 3) {
            return ProjectionTools.dmsToFloat(value);
        }
        return Double.parseDouble(value);
    }

    // A null text field is written as an empty cell. Text holding a separator or a quote is quoted,
    // with inner quotes doubled.
    private static String textValue(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(SEPARATOR) || value.contains("\"")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    // Splits a line at separators outside quotes, keeping empty fields and undoubling inner quotes.
    private static String[] splitRow(String row) {
        LinkedList<String> fields = new LinkedList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < row.length(); i++) {
            char c = row.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < row.length() && row.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.length() == 0) {
                quoted = true;
            } else if (c == SEPARATOR.charAt(0)) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }

    /**
     * One template column, kept as its position in io_column_names.
     */
    public static class ColumnDefinition {
        private final int column;

        public ColumnDefinition(int column) {
            this.column = column;
        }

        public String getColumnName() {
            return MyApplication.getAppContext().getResources().getStringArray(R.array.io_column_names)[column];
        }
    }
}
