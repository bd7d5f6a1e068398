package ro.cyratia.surveyor.tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bicubic interpolation of one value at (phi, la) from a binary grid of little-endian doubles.
 */
public class Interpolation1D {

    protected final ByteArrayInputStream xin;
    private double shift_value1;
    protected long[] nc = new long [17];
    protected double[] ff = new double [17];

    private double phi, la;

    private static final String TAG = "Interpolation_1D";

    public Interpolation1D( double cphi, double cla, byte[] fileInput){

        phi = cphi;
        la = cla;

        xin = new ByteArrayInputStream(fileInput);

    }

    public double getShift_value1() {
        return shift_value1;
    }


    /**
     * DataInputStream decodes big-endian, so the 8 bytes are reversed before decoding.
     */
    protected static double readFP(InputStream is) throws IOException {

        byte[] b = new byte[8]; // byte buffer
        byte[] o = new byte[8]; // reordered bytes
        int i = 0; // step
        is.read(b); //read the next 8 bytes
        for (i=1;i<=8;i++)
        {
            o[i-1]=b[8-i]; //reverse byte order (little-endian to big-endian)
        }

        return new DataInputStream(new ByteArrayInputStream(o)).readDouble();
    }

    /**
     * Returns 0 when the 4×4 node neighbourhood fits in the grid, -1 otherwise, and fills ff and
     * nc for doInterpolation.
     */
    protected int loadArrays( ByteArrayInputStream xin ) {
        double la_min,la_max,phi_min,phi_max,step_la,step_phi;
        long Nphi,Nla;
        int status=0;

        try {
            this.xin.reset(); //goto beginning of file
            // The header is six doubles in this order.
            la_min=readFP(xin);//read first 8 bytes - double
            la_max=readFP(xin);//read the next 8 bytes - double
            phi_min=readFP(xin);
            phi_max=readFP(xin);
            step_la=readFP(xin);
            step_phi=readFP(xin);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        //total columns based on range divided to the step
        Nla=(long)Math.round(1+(la_max-la_min)/step_la); 


        // The stencil uses rows dp-1 to dp+2 and columns dl to dl+3, so points within one step of
        // an edge are rejected.
        if ((la<=(la_min+step_la))||(la>=(la_max-step_la))||(phi<=(phi_min+step_phi))||(phi>=(phi_max-step_phi)))
            //out of file bounds or too close to min max limits
            status= -1;
        else{
            //compute file position in grid (dp,dl)
            int dl = (int) ((la-la_min)/step_la);
            // E.g. la_min 20, step_la 0.5 and la 23.3 give dl 6 and ue 0.6.
            int dp =(int) ((phi-phi_min)/step_phi);
            //compute fraction of the step inside the grid cell (ue,un)
            double ue=(la-(la_min+dl*step_la))/step_la;
            double un=(phi-(phi_min+dp*step_phi))/step_phi;

            dl= Math.abs(Math.round(dl));
            dp= Math.abs(Math.round(dp));

            //calculate bsplines matrix coordinates ff1-ff16
            ff[1]=1.0;
            // ff[1+i+4j] = ue^i·un^j for i and j from 0 to 3. Index 0 is unused.
            ff[2]=ue;
            ff[3]=ue*ue;
            ff[4]=ue*ue*ff[2];
            ff[5]=un;
            ff[6]=ue*un;
            ff[7]=ff[3]*un;
            ff[8]=ff[4]*un;
            ff[9]=un*un;
            ff[10]=ff[6]*un;
            ff[11]=ff[7]*un;
            ff[12]=ff[8]*un;
            ff[13]=un*un*un;
            ff[14]=ff[10]*un;
            ff[15]=ff[11]*un;
            ff[16]=ff[12]*un;

            //calculate nc1-nc16 matrix indexes of the grid point nc5 is the lower left point

            //row1
            nc[1]=(((dp-1)*Nla)+dl);
            // Nodes are stored row by row with Nla per row, so node (row, column) is at row·Nla +
            // column; e.g. la 20 to 30 with step 0.5 gives Nla 21.
            nc[2]=(nc[1]+1);
            nc[3]=(nc[1]+2);
            nc[4]=(nc[1]+3);

            //row2
            nc[5]=(dp*Nla+dl);
            nc[6]=(nc[5]+1);
            nc[7]=(nc[5]+2);
            nc[8]=(nc[5]+3);

            //row3
            nc[9]=(((dp+1)*Nla)+dl);
            nc[10]=(nc[9]+1);
            nc[11]=(nc[9]+2);
            nc[12]=(nc[9]+3);

            //row4
            nc[13]=(((dp+2)*Nla)+dl);
            nc[14]=(nc[13]+1);
            nc[15]=(nc[13]+2);
            nc[16]=(nc[13]+3);

        }

        return status;
    }

    /**
     * Returns 0 and sets shift_value1 on success, -1 otherwise. On failure the previous value
     * stays.
     */
    public int doInterpolation() {
        double data [] = new double [17];
        int status=1;

        try
        {
            if (loadArrays(xin)==0)
            {
                try
                {
                    for ( int i=1 ; i<=16 ; i++)
                    {
                        // With no mark set, reset returns to byte 0. Closing a
                        // ByteArrayInputStream has no effect, so later resets still work.
                        xin.reset();
                        xin.skip((nc[i]*8-(-40))); //header offset plus 8 bytes per grid node
                        data[i]=readFP(xin);//get next double (8 bytes - 64bit)
                        // The cast truncates, so any value from 999 up to just below 1000 counts
                        // as invalid.
                        if(Math.round((int)data[i])==999) {//999 marks an invalid grid node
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
                    BSplineInterpolation BSplineInterp1 = new BSplineInterpolation(); //create interpolator object
                    BSplineInterp1.doBSInterpolation(ff, data);
                    shift_value1 = BSplineInterp1.getShift_value();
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
