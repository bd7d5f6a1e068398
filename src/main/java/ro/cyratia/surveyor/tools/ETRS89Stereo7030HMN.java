/*
 * Converts an ETRS89 position (latitude and longitude in degrees, plus ellipsoidal height) into
 * stereographic plane coordinates and a normal height, using correction grids bundled as app
 * assets. The constructor reads the height grid and one planar grid, picked by mode, fully into
 * memory from the chosen version folder. doCompTrans computes the height first and the plane
 * coordinates second. Results are read through getEast, getNorth and getHMN, and they hold fresh
 * values only when doCompTrans returned 0.
 */
package ro.cyratia.surveyor.tools;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ro.cyratia.surveyor.MyApplication;

public class ETRS89Stereo7030HMN {
    public static final int MODE_STEREO70=70;
    public static final int MODE_STEREO30=30;
    /**
     * Folder names indexed by the VER_ constants; the ver passed to the constructor must be 0, 1
     * or 2.
     */
    public static final String[] S_VER={"v1.04","v1.05","v1.06"};
    public static final int VER_1_04=0;
    public static final int VER_1_05=1;
    public static final int VER_1_06=2;

    /**
     * Asset paths in which %s is replaced by the version folder.
     */
    public final static String NameFilegrdz="stereo70/%s/egg97_qgrj.grd";
    public final static String NameFilegrd_R="stereo70/%s/etrs89_krasovschi42_2dj.grd";
    public final static String NameFilegrd_B="stereo70/%s/etrs89_stereo30_2dj.grd";

    /**
     * Four parameters per mode, passed to Helmert2D in its constructor order.
     */
    static double tE_OS_St70 = 119.7358;
    static double tN_OS_St70 = 31.8051;
    static double dm_OS_St70 = 0.11559991;
    static double Rz_OS_St70 = -0.22739706;
    static double tE_OS_St30 = -32701.3610;
    static double tN_OS_St30 = 13962.1632;
    static double dm_OS_St30 = 13.97707176;
    static double Rz_OS_St30 = -1006.26886396;

    /**
     * Semi-major axis and inverse flattening handed to StereoFiLaNE.
     */
    static double A_ETRS89 = 6378137.0;
    static double INV_F_ETRS89 = 298.257222101;

    /**
     * Whole grid files are kept as bytes so each interpolation reads them without reopening
     * assets.
     */
    private byte[] fileGrdZContent;
    private byte[] fileGrdXYContent;
    private final int transformMode;

    private double east;
    private double north;
    private double hMN;

    public ETRS89Stereo7030HMN(int mode,int ver) {
        String fileZ=String.format(NameFilegrdz,S_VER[ver]);
        String fileR=String.format(NameFilegrd_R,S_VER[ver]);
        String fileB=String.format(NameFilegrd_B,S_VER[ver]);
        AssetManager am = MyApplication.getAppContext().getAssets();
        transformMode=mode;
        try {
            AssetManager.AssetInputStream inputStream;
            // Mode 70 loads the krasovschi42 planar grid; any other mode loads the stereo30 grid.
            if(mode==MODE_STEREO70)
                inputStream=(AssetManager.AssetInputStream) am.open(fileR);
            else
                inputStream=(AssetManager.AssetInputStream) am.open(fileB);
            int bytesRead;
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies the asset in 8 KB chunks until read returns -1.
            while((bytesRead= inputStream.read(buffer)) != -1){
                output.write(buffer,0,bytesRead);
            }
            fileGrdXYContent = output.toByteArray();
            inputStream.close();
            output.close();

            inputStream =(AssetManager.AssetInputStream) am.open(fileZ, AssetManager.ACCESS_RANDOM);
            buffer = new byte[8192];
            output = new ByteArrayOutputStream();
            while((bytesRead= inputStream.read(buffer)) != -1){
                output.write(buffer,0,bytesRead);
            }
            fileGrdZContent = output.toByteArray();
            inputStream.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public double getEast() {
        return east;
    }

    public double getNorth() {
        return north;
    }

    public double getHMN() {
        return hMN;
    }

    private int doETRS89HMNTransformation(double phi, double lambda, double h) {
        Interpolation1D i1z = new Interpolation1D(phi, lambda, fileGrdZContent);
        if (i1z.doInterpolation() == 0) {
            // The normal height is the ellipsoidal height minus the grid value at this point.
            hMN = h - i1z.getShift_value1();
            return 0;
        } else
            return -1;
    }

    private int doETRS89Stereo70or30Transformation(double phi, double lambda) {
        double delta_E;
        double delta_N;

        StereoFiLaNE stereoFiLaNE = new StereoFiLaNE(A_ETRS89, INV_F_ETRS89);
        // Degrees are converted to radians before projection.
        stereoFiLaNE.doConversion1(phi*Math.PI/180, lambda*Math.PI/180);

        // preluare N, E
        double N = stereoFiLaNE.getNorth();
        double E = stereoFiLaNE.getEast();

        if(transformMode==MODE_STEREO70) {
            // trecere N, E in N't E'
            Helmert2D helmert2D = new Helmert2D(tE_OS_St70, tN_OS_St70, dm_OS_St70, Rz_OS_St70);
            helmert2D.doTransformation(E, N);
            east = helmert2D.getEastt();
            north = helmert2D.getNortht();
        }

        if(transformMode==MODE_STEREO30) {
            // trecere N, E in N't E't
            Helmert2D helmert30_2D = new Helmert2D(tE_OS_St30, tN_OS_St30, dm_OS_St30, Rz_OS_St30);
            helmert30_2D.doTransformation(E, N);
            east = helmert30_2D.getEastt();
            north = helmert30_2D.getNortht();
        }

        // The planar grid is sampled at the Helmert output, and its two shifts are added to that
        // output.
        Interpolation2D i2Dd = new Interpolation2D(east, north, fileGrdXYContent);
        if (i2Dd.doInterpolation() == 0) {
            delta_E = i2Dd.getShift_value_E();
            delta_N = i2Dd.getShift_value_N();

            east += delta_E;
            north += delta_N;
        } else
            return -1;
        return 0;
    }

    public int doCompTrans(double phi, double lambda, double h) {
        //Calc partial corrections first
        if(doETRS89HMNTransformation(phi,lambda,h)!=0)
            return -1;
        if(doETRS89Stereo70or30Transformation(phi,lambda)!=0)
            return -1;
        return 0;
    }


}
