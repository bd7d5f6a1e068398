/*
 * Averages a fixed number of point samples into one point record. start clears earlier samples,
 * reads the sample count from the survey mode and enables capture. add collects samples until that
 * count is reached, builds the averaged result and stops capturing. The caller then checks
 * hasFreshResult and takes the result with getResult.
 */
package ro.cyratia.surveyor.data;

import java.util.LinkedList;
import java.util.Queue;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.ui.measuring.SurveyMode;

public class ProjectGeometryQueue {

    private final Queue<ProjectGeometry> queue;

    private int size;
    private ProjectGeometry output;
    private boolean capturing;
    private boolean valid;
    private final SurveyMode surveyMode;

    public ProjectGeometryQueue(int size, SurveyMode surveyMode) {
        this.size = size;
        this.surveyMode = surveyMode;
        queue = new LinkedList<>();
    }

    /**
     * size is refreshed here, so a change in the survey mode's sample count takes effect at the
     * next capture.
     */
    public void start() {
        queue.clear();
        valid = false;
        output = null;
        size = surveyMode.getNumSamples();
        capturing = true;
    }

    public int getSize() {
        return size;
    }

    public int getNumSamples() {
        return queue.size();
    }

    /**
     * Changes only samples already queued; the result copies its code from the first sample when
     * it is built.
     */
    public void setCodeValue(CodeTag code) {
        for (ProjectGeometry sample : queue) {
            sample.setCode(code);
        }
    }

    /**
     * When size is zero or less, the first sample completes the capture by itself.
     */
    public void add(ProjectGeometry object) {
        if (!capturing) {
            return;
        }
        queue.add(object);
        if (queue.size() < size) {
            return;
        }
        // The result copies the first sample's attributes, then gets the mean longitude, latitude
        // and altitude. Samples (10,20,1) and (12,22,3) average to (11,21,2). Its timestamp comes
        // from the last sample.
        this.output = new ProjectGeometry(queue.peek());
        double avgPoint[] = new double[]{0,0,0};
        for (ProjectGeometry element : queue) {
            GeoPoint point = element.getGeoPoint();
            avgPoint[0] += point.getLongitude();
            avgPoint[1] += point.getLatitude();
            avgPoint[2] += point.getAltitude();
        }
        output.setGeoPoint(new GeoPoint(
                avgPoint[1] / queue.size(),
                avgPoint[0] / queue.size(),
                avgPoint[2] / queue.size()
        ));
        output.positionTimestamp = object.positionTimestamp;
        output.numSamples = size;
        valid = true;
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean hasFreshResult() {
        return valid;
    }

    /**
     * Clears the fresh flag but keeps the output, so a second call returns the same object.
     */
    public ProjectGeometry getResult() {
        valid = false;
        return output;
    }

}
