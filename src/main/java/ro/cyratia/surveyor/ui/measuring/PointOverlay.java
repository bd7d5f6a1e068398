/*
 * Draws each point of a SimpleFastPointOverlay as a circle, square or cross sized by the theme's
 * circle radius, with an optional multi-line label stacked above it. drawPointAt cancels the map
 * rotation so symbols and text stay upright. setShape switches the shape and sets the shared point
 * paint to stroke or fill to match.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlay;
import org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions;

public class PointOverlay extends SimpleFastPointOverlay {
    private Shape mShape;
    public static enum Shape {
        CIRCLE, SQUARE, CROSS;
        /**
         * 1 maps to SQUARE and 2 to CROSS; any other value, including 0, falls back to CIRCLE.
         */
        public static Shape fromInt(int shapeInt) {
            if (shapeInt == 1) {
                return SQUARE;
            }
            if (shapeInt == 2) {
                return CROSS;
            }
            //default
            return CIRCLE;
        }
    };
    public PointOverlay(@NonNull PointAdapter pointList, @NonNull SimpleFastPointOverlayOptions pTheme, Shape shape) {
        super(pointList, pTheme);
        mShape = shape;
    }

    @Override
    protected void drawPointAt(Canvas canvas, float x, float y, boolean showLabel, String label, Paint pPointStyle, Paint pLabelStyle, MapView mapView) {
        canvas.save();
        // Rotating by the negative map orientation around the point keeps shapes and labels level
        // on a rotated map; restore undoes the rotation afterwards.
        canvas.rotate(-mapView.getMapOrientation(), x, y);
        float radius = getStyle().getCircleRadius();
        if (mShape == Shape.CIRCLE) {
            canvas.drawCircle(x, y, radius, pPointStyle);
        }
        if (mShape == Shape.SQUARE) {
            canvas.drawRect(x - radius, y - radius, x + radius, y + radius, pPointStyle);
        }
        if (mShape == Shape.CROSS) {
            // Two segments of 4 floats each: a horizontal and a vertical stroke through the point.
            canvas.drawLines(new float[] {
                    x - radius, y,
                    x + radius, y,
                    x, y - radius,
                    x, y + radius
            }, pPointStyle);
        }
        if (showLabel) {
            if (label != null) {
                String[] lines = label.split("\n");
                float lineHeight = pLabelStyle.getTextSize();
                int i = 0;
                for (String line : lines) {
                    // The first label line sits 5 pixels above the symbol's top edge, and each
                    // later line is drawn one text height higher, so lines stack upward.
                    canvas.drawText(line, x, y - radius - 5 - i * lineHeight, pLabelStyle);
                    i++;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Changes the shared point paint. The constructor does not, so a cross only gets its stroke
     * style and width of 5 after this is called.
     */
    public void setShape(Shape shape) {
        this.mShape = shape;
        Paint pointStyle = getStyle().getPointStyle();
        if (shape == Shape.CROSS) {
            pointStyle.setStrokeWidth(5);
            pointStyle.setStyle(Paint.Style.STROKE);
        } else {
            pointStyle.setStyle(Paint.Style.FILL);
        }
    }
}
