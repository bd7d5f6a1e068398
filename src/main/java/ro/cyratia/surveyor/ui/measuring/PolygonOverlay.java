/*
 * Polygon overlay that can print a multi-line label along its first edge. setLabel computes once
 * the midpoint of that edge and an angle perpendicular to it. draw then renders the polygon and
 * places the label there.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Polygon;

public class PolygonOverlay extends Polygon {
    private GeoPoint textLocation;
    private double textAngle;
    private String label;
    private Paint textStyle;

    public PolygonOverlay() {
        super();
    }

    public void setLabel(String label, Paint textStyle) {
        this.label = label;
        this.textStyle = textStyle;
        // Requires at least two vertices, so call it only after the points are set. Later changes
        // to the points do not move the label.
        GeoPoint geoPoint1 = getActualPoints().get(0);
        GeoPoint geoPoint2 = getActualPoints().get(1);
        // Adding 90 to the edge bearing turns the text across the edge; the anchor is placed half
        // the edge length along the same bearing.
        this.textAngle = geoPoint1.bearingTo(geoPoint2) + 90;
        this.textLocation = geoPoint1.destinationPoint(geoPoint1.distanceToAsDouble(geoPoint2) / 2,
                geoPoint1.bearingTo(geoPoint2));
    }

    @Override
    public void draw(Canvas pCanvas, Projection pProjection) {
        super.draw(pCanvas, pProjection);
        if (label != null && textStyle != null && textLocation != null) {
            String[] lines = label.split("\n");
            float lineHeight = textStyle.getTextSize();
            Point point = pProjection.toPixels(textLocation, null);
            int i = 0;
            for (String line : lines) {
                // Each line is rotated around the anchor and then rotated back, so the canvas is
                // left unrotated. Lines are lifted past the outline stroke width and stacked one
                // text height apart.
                pCanvas.rotate((float) textAngle, point.x, point.y);
                pCanvas.drawText(line, point.x, point.y - getOutlinePaint().getStrokeWidth() - 5 - i * lineHeight, textStyle);
                pCanvas.rotate((float) -textAngle, point.x, point.y);
                i++;
            }
        }
    }
}
