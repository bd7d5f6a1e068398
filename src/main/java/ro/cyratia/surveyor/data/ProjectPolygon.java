/*
 * Holds one project polygon: its name, description, a pointIds string, and a distance, area and
 * index that are fixed at construction, linked to a project by id and by fingerprint.
 * calculateArea turns an osmdroid Polygon's vertices into a flat east/north plane around the first
 * vertex and applies the shoelace formula. areContentsTheSame compares stored fields one by one.
 */
package ro.cyratia.surveyor.data;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;

import ro.cyratia.surveyor.tools.SimpleCoordinates;

public class ProjectPolygon {
    private int id;
    private int projectId;
    private String name;
    private String description;
    private String pointIds;
    /**
     * These are final, so only the constructors set them; the copy constructor carries them over
     * unchanged.
     */
    private final double distance;
    private final double area;
    private final int polygonIndex;
    private int state;
    private String projectFingerprint;

    public ProjectPolygon(String name, String description, String pointIds, double polygonDistance, double polygonArea, int index)
    {
        projectId = 0;
        this.name = name;
        // String.valueOf turns a null description into the text "null", so description is never
        // null after this constructor.
        this.description = String.valueOf(description);
        this.pointIds = pointIds;
        this.distance = polygonDistance;
        this.area = polygonArea;
        this.polygonIndex = index;
        this.state = 0;
    }

    // Copy constructor
    public ProjectPolygon(ProjectPolygon projectPolygon)
    {
        this.id =projectPolygon.id;
        this.projectId = projectPolygon.projectId;
        this.name = projectPolygon.name;
        this.description = projectPolygon.description;
        this.pointIds = projectPolygon.pointIds;
        this.distance = projectPolygon.distance;
        this.area = projectPolygon.area;
        this.projectFingerprint = projectPolygon.projectFingerprint;
        this.polygonIndex = projectPolygon.polygonIndex;
        this.state = projectPolygon.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {this.description = description;}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {return description; }

    public String getPointIds() { return pointIds; }

    public int getProjectId() {
        return projectId;
    }

    public int getState() {
        return state;
    }

    public double getDistance() { return distance; }

    public double getArea() { return area; }

    public int getPolygonIndex() { return polygonIndex; }

    public String getProjectFingerprint() {
        return projectFingerprint;
    }

    public void setProjectFingerprint(String projectFingerprint) { this.projectFingerprint = projectFingerprint; }

    public void setPointIds(String pointIds) { this.pointIds = pointIds; }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Each vertex becomes x = d·sin(bearing) and y = d·cos(bearing), with d and bearing measured
     * from the first vertex. The first vertex therefore also maps to (0,0) next to the added
     * origin, and their term adds zero. An empty point list makes get(0) throw.
     */
    public static double calculateArea(Polygon myPolygon) {
        // convert the GeoPoint list to [x,y] doubles in meters
        double area = 0;
        List<GeoPoint> projectGeoPoints = myPolygon.getActualPoints();
        List<SimpleCoordinates> simplePoints = new ArrayList<>();
        // add origin - first element of array needed for the shoelace area algorithm
        simplePoints.add(new SimpleCoordinates(0,0));
        GeoPoint firstPoint = projectGeoPoints.get(0);
        for (GeoPoint projectGeoPoint : projectGeoPoints) {
            double bearing = firstPoint.bearingTo(projectGeoPoint) * (Math.PI / 180f); // bearing in radians
            double distance = firstPoint.distanceToAsDouble(projectGeoPoint);
            simplePoints.add(new SimpleCoordinates(distance * Math.sin(bearing), distance * Math.cos(bearing)));
        }
        // shoelace algorithm to calculate area
        for (int i = 0; i < simplePoints.size(); i++) {
            area += determinant(/*x1*/simplePoints.get(i).getX(), /*y1*/simplePoints.get(i).getY(),
                    /*x2*/simplePoints.get((i + 1) % simplePoints.size()).getX(), /*y2*/simplePoints.get((i + 1) % simplePoints.size()).getY());
        }
        area *= 0.5;
        return Math.abs(area);
    }

    // cross product of two consecutive points, summed by the shoelace algorithm
    private static double determinant(double x1, double y1, double x2, double y2) {
        return (x1 * y2) - (x2 * y1);
    }

    /**
     * Calls equals on this object's projectFingerprint, name, description and pointIds, so these
     * must be non-null here. state is not compared.
     */
    public boolean areContentsTheSame(ProjectPolygon projectPolygon) {
        if(id != projectPolygon.getId())
            return false;
        if(!projectFingerprint.equals(projectPolygon.getProjectFingerprint()))
            return false;
        if(projectId != projectPolygon.getProjectId())
            return false;
        if(!name.equals(projectPolygon.getName()))
            return false;
        if(!description.equals(projectPolygon.getDescription()))
            return false;
        if(!pointIds.equals(projectPolygon.getPointIds()))
            return false;
        if(distance != projectPolygon.getDistance())
            return false;
        if(area != projectPolygon.getArea())
            return false;
        if(polygonIndex != projectPolygon.getPolygonIndex())
            return false;
        return true;
    }
}
