/*
 * Provides static geometry helpers for osmdroid GeoPoints, and no state is shared between calls.
 * getPointsOnSegment steps along one bearing from the start point at a fixed spacing, optionally
 * shifting each point sideways. calculateArea flattens the polygon into a local east/north plane
 * around its first vertex and applies the shoelace formula. The target methods turn a polyline or
 * a closed polygon ring into a point list, and calculateTargetOnLine then keeps the nearest vertex
 * or perpendicular foot, which closestPoint computes in Web Mercator through GDAL.
 */
package ro.cyratia.surveyor.tools;

import java.util.ArrayList;
import java.util.List;

import org.gdal.osr.CoordinateTransformation;
import org.gdal.osr.SpatialReference;
import org.gdal.osr.osr;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class GeometryTools {

    /**
     * RP is the spacing and PO the sideways offset, both in the units of distanceToAsDouble.
     * Points start at RP, never at the start point itself. For a 25 m segment with RP 10 and
     * maximumPoints 5, points fall at 10 and 20, and then 30 > 25 stops the loop. With
     * extendBeyond, all five points are placed, at 10 to 50.
     */
    public static List<GeoPoint> getPointsOnSegment(GeoPoint startPoint, GeoPoint endPoint, int maximumPoints, float RP, float PO, boolean extendBeyond) {

        List<GeoPoint> pointList = new ArrayList<>(); // The list of interpolated points
        if ( RP <= 0 || maximumPoints <= 0 ) { // invalid interval or number of points
            return pointList;
        }
        double totalD = startPoint.distanceToAsDouble(endPoint); // Total distance of the segment
        double currentD = RP; // The distance to be covered before a new point is added to the list
        boolean offsetPositivePerpendicular = false;
        double offsetPerpendicularAngle = 0;
        boolean offsetNegativePerpendicular = false;
        double finalPerpDistance = PO;
        // The bearing is computed once, so every point, and every offset direction, comes from the
        // start point's bearing.
        double commonRouteAngle = startPoint.bearingTo(endPoint); // bearing from the start point to the end point

        // A positive PO shifts points to the right, a negative PO to the left by its absolute
        // value, and zero leaves them on the line; at most one flag is set.
        if( PO > 0 ) {
            offsetPositivePerpendicular = true;
            offsetPerpendicularAngle = commonRouteAngle + 90; // Perpendicular to the segment, to the right
        }
        if( PO < 0) {
            offsetNegativePerpendicular = true;
            offsetPerpendicularAngle = commonRouteAngle - 90; // Perpendicular to the segment, to the left
            finalPerpDistance = (double)Math.abs(PO);
        }

        for ( int k = 0; k < maximumPoints ; k++ ) {

            if ( currentD > totalD && !extendBeyond) {
                break; // we went too far, no need to do more maths
            }

            // Each point is measured from startPoint rather than from the previous point, so steps
            // do not accumulate error.
            GeoPoint interPoi = startPoint.destinationPoint(currentD, commonRouteAngle);
            currentD += RP;

            //if required, the point is shifted perpendicular to the segment
            if ( offsetPositivePerpendicular ) {
                interPoi = interPoi.destinationPoint( finalPerpDistance, offsetPerpendicularAngle );
            }
            if ( offsetNegativePerpendicular ) {
                interPoi = interPoi.destinationPoint( finalPerpDistance, offsetPerpendicularAngle );
            }

            pointList.add(interPoi);
        }

        return pointList;
    }

    /**
     * points.get(0) needs at least one vertex. The origin is added once up front and again by the
     * first vertex itself; the duplicate contributes a zero determinant.
     */
    public static double calculateArea(Polygon polygon) {
        List<GeoPoint> points = polygon.getActualPoints();
        List<SimpleCoordinates> splist = new ArrayList<>();
        GeoPoint firstPoint;
        //convert to Simple Cartesian points
        splist.add(new SimpleCoordinates(0.0, 0.0)); // add the initial point

        firstPoint = points.get(0); // memorize the first point
        for (GeoPoint p : points) { // loop all points defining the polygon
            double angl = Math.toRadians(firstPoint.bearingTo(p));//default bearingTo returns degree
            double dis = firstPoint.distanceToAsDouble(p);
            // Gives x as the east and y as the north component of each vertex's distance from the
            // first vertex.
            splist.add(new SimpleCoordinates(Math.sin(angl) * dis, Math.cos(angl) * dis));
        }
        double area = 0.0;
        // Uses the shoelace sum with wraparound through the modulo. For a 10 m square
        // (0,0),(10,0),(10,10),(0,10), the terms 100 and 100 give 200, and halving gives 100; abs
        // makes the vertex order irrelevant.
        for (int i = 0; i < splist.size(); i++) {
            area += determinant(splist.get(i).getX(), splist.get(i).getY(), splist.get((i + 1) % splist.size()).getX(), splist.get((i + 1) % splist.size()).getY());
        }
        area = area * 0.5;
        return Math.abs(area);
    }

    public static GeoPoint calculateTargetOnPolyline(GeoPoint p, Polyline polyline) {
        List<GeoPoint> points = new ArrayList<>(polyline.getActualPoints());
        return calculateTargetOnLine(p,points);
    }

    public static GeoPoint calculateTargetOnPolygon(GeoPoint p, Polygon polygon) {
        // Copies the list so that appending the closing vertex leaves the polygon untouched. Only
        // rings of three or more points are closed.
        List<GeoPoint> points = new ArrayList<>(polygon.getActualPoints());
        if(points.size()>2)
            points.add(points.get(0));
        return calculateTargetOnLine(p,points);
    }

    /**
     * Returns null for fewer than two points. Otherwise it starts from the first vertex and
     * replaces the candidate only when a vertex or foot is strictly closer, so ties keep the
     * earlier one.
     */
    private static GeoPoint calculateTargetOnLine(GeoPoint p, List<GeoPoint> points) {
        if (points.size()<2) {
            return null;
        }
        GeoPoint target = points.get(0);
        GeoPoint m1 = target;
        double minDistance = target.distanceToAsDouble(p);
        double currentD;
        GeoPoint m2;
        for (int i = 1; i < points.size(); i++) {
            m2 = points.get(i);
            currentD = m2.distanceToAsDouble(p);
            if (currentD < minDistance){
                minDistance = currentD;
                target = m2;
            }
            // The result is null when the foot falls outside the segment or the endpoints are
            // equal, so only vertices are compared then.
            GeoPoint perp = closestPoint(m1, m2, p);
            if(perp!=null){
                currentD = perp.distanceToAsDouble(p);
                if(currentD < minDistance){
                    minDistance = currentD;
                    target = perp;
                }
            }
            m1 = m2;
        }
        return target;
    }

    // projection of p onto the segment dP1-dP2, or null if it falls outside the segment
    private static GeoPoint closestPoint (GeoPoint dP1, GeoPoint dP2, GeoPoint p){

        GeoPoint pMet;  //intersection of lines

        if (dP1.equals(dP2))
            return null;

        SpatialReference sourceSRS=ProjectionTools.getSpatialReference(0);
        SpatialReference webMercator=ProjectionTools.getSpatialReferenceE(3857);
        CoordinateTransformation toWMercator = osr.CreateCoordinateTransformation(sourceSRS,webMercator);
        CoordinateTransformation toUTM = osr.CreateCoordinateTransformation(webMercator,sourceSRS);

        double [] sourceCoordinates_dP1 = toWMercator.TransformPoint(dP1.getLongitude(), dP1.getLatitude());
        double [] sourceCoordinates_dP2 = toWMercator.TransformPoint(dP2.getLongitude(), dP2.getLatitude());
        double [] sourceCoordinates_p = toWMercator.TransformPoint(p.getLongitude(), p.getLatitude());

        // u is the dot product of p−dP1 with dP2−dP1, divided by the squared segment length. For
        // dP1 (0,0), dP2 (10,0) and p (4,3), u = 40/100 = 0.4 gives the foot (4,0); p (12,3) gives
        // 1.2, and the result is null.
        double u = ((sourceCoordinates_p[0] - sourceCoordinates_dP1[0]) * (sourceCoordinates_dP2[0] - sourceCoordinates_dP1[0]) + (sourceCoordinates_p[1] - sourceCoordinates_dP1[1]) * (sourceCoordinates_dP2[1] - sourceCoordinates_dP1[1])) / ((sourceCoordinates_dP2[0]-sourceCoordinates_dP1[0])*(sourceCoordinates_dP2[0]-sourceCoordinates_dP1[0]) + (sourceCoordinates_dP2[1]-sourceCoordinates_dP1[1])*(sourceCoordinates_dP2[1]-sourceCoordinates_dP1[1]));

        if ( (u>=0) && (u<=1) ) {
            double x = sourceCoordinates_dP1[0]+ u*(sourceCoordinates_dP2[0]-sourceCoordinates_dP1[0]);
            double y = sourceCoordinates_dP1[1]+ u*(sourceCoordinates_dP2[1]-sourceCoordinates_dP1[1]);

            double[] targetCoordinates = toUTM.TransformPoint(x,y);
            // TransformPoint returns x first, while GeoPoint takes latitude first, hence the
            // swapped indices.
            pMet = new GeoPoint(targetCoordinates[1],targetCoordinates[0]);
        }else
            pMet = null;

        return pMet;
    }

    private static double determinant (double x1,double y1,double x2,double y2){
        return x1*y2-x2*y1;
    }
}
