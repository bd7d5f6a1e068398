/*
 * Draws an osmdroid polyline together with an optional multi-line text label beside the middle of
 * its first segment, turned across that segment's bearing. setLabel computes the anchor and angle
 * once from the current points, and draw reuses them on every frame after painting the line.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Polyline;

public class PolylineOverlay extends Polyline {

    private String label;
    private GeoPoint textLocation;
    private double textAngle;

    private Paint textStyle;

    /**
     * Set the text label to be displayed at the middle of the first segment of the polyline
     *
     * @param label label to be displayed
     * @param style paint used to draw the label
     */
    public void setLabel(String label, Paint style) {
        this.label = label;
        this.textStyle = style;
        // Needs at least two points, else get(1) throws; the anchor is p1 moved half the p1-p2
        // distance along their bearing.
        GeoPoint p1 = (GeoPoint) getActualPoints().get(0);
        GeoPoint p2 = (GeoPoint) getActualPoints().get(1);
        textAngle = p1.bearingTo(p2) + 90;
        textLocation = p1.destinationPoint(p1.distanceToAsDouble(p2) / 2, p1.bearingTo(p2));
    }

    @Override
    public void draw(final Canvas pCanvas, final Projection pProjection) {
        super.draw(pCanvas, pProjection);
        if (label != null && textStyle != null && textLocation != null) {
            String[] texts = label.split("\n");
            float textHeight = textStyle.getTextSize();
            Point pt = pProjection.toPixels(textLocation, null);
            int lineNo = texts.length;
            for (int i = 0; i < lineNo; i++) {
                String line = texts[i];
                // Rotating about the anchor and back for each line leaves the canvas unrotated
                // afterwards; line i sits i text heights above the first.
                pCanvas.rotate((float) textAngle, pt.x, pt.y);
                pCanvas.drawText(line, pt.x, pt.y - getOutlinePaint().getStrokeWidth() - 5 - i * textHeight, textStyle);
                pCanvas.rotate((float) -textAngle, pt.x, pt.y);
            }
        }
    }
}
