/*
 * Extends the one-dimensional grid reader to two values per node, an east and a north shift, and
 * interpolates both with the same weights ff. Those weights, and the node indices nc, come from
 * loadArrays. doInterpolation returns 0 on success and −1 when the point is out of range, a read
 * fails or a node holds the 999 marker. Only after 0 do the getters hold fresh results.
 */
package ro.cyratia.surveyor.tools;

import java.io.IOException;

public class Interpolation2D extends Interpolation1D {

    private double shift_value_E, shift_value_N;

    private static final String TAG = "Interpolation_2D";

    public Interpolation2D( double cEast, double cNorth, byte[] inputFile){
        // The north value becomes phi (rows) and the east value la (columns) of the parent.
        super(cNorth, cEast, inputFile);
    }

    public double getShift_value_E() {
        return shift_value_E;
    }
    public double getShift_value_N() {
        return shift_value_N;
    }

    @Override
    public int doInterpolation() {
        double dataE [] = new double [17];
        double dataN [] = new double [17];
        int status=1;

        try
        {
            if (loadArrays(xin)==0)
            {
                try
                {
                    for ( int i=1 ; i<=16 ; i++)
                    {
                        // skip is relative, so reset first rewinds to the stream start before each
                        // node offset is applied.
                        xin.reset();
                        // Each node takes 16 bytes, with east at +32 and north at +40. For node
                        // 10, east is read at byte 192 and north at 200.
                        xin.skip((nc[i]*16-(-32)));
                        dataE[i] = readFP(xin);
                        // The int cast truncates, so any value from 999 up to below 1000 marks the
                        // node invalid. Reading still continues through all 16 nodes.
                        if(Math.round((int)dataE[i])==999) {//999 marks an invalid grid node
                            status = -1;
                        }
                        xin.reset();
                        xin.skip((nc[i]*16-(-40)));
                        dataN[i] = readFP(xin);
                        if(Math.round((int)dataN[i])==999) {//999 marks an invalid grid node
                            status = -1;
                        }
                    }
                    xin.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                    status=-1;
                }
                if (status==1) //proceed to interpolation
                {
                    // One interpolator is reused, and each result is read right after its own
                    // call, before the next call runs.
                    BSplineInterpolation BSplineInterp = new BSplineInterpolation(); //create interpolator
                    BSplineInterp.doBSInterpolation(ff, dataE);
                    shift_value_E = BSplineInterp.getShift_value();
                    BSplineInterp.doBSInterpolation(ff, dataN);
                    shift_value_N = BSplineInterp.getShift_value();
                    status = 0;
                }
                else
                {
                    status=-1;
                } //invalid interpolation in unsupported grid nodes
            }
            else
            {
                status=-1;
            } // x,y are out of range min of max
        } catch (Exception e) {
            e.printStackTrace();
            status=-1;
        }

        return status;
    }

}
