/*
 * Converts Stereo70 (or Stereo30) east/north plus height above mean sea level into ETRS89
 * longitude, latitude and ellipsoidal height. The constructor loads a 2D grid and a height grid
 * for the chosen version fully into memory. doCompTrans then removes an interpolated grid shift,
 * applies a 2D Helmert transformation, inverts the stereographic projection with StereoNEFiLa on
 * the ETRS89 ellipsoid, converts to degrees, and finally adds an interpolated height correction at
 * that position. Results live in fields read through the getters, so they are meaningful only
 * after doCompTrans returns 0.
 */
package ro.cyratia.surveyor.tools;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ro.cyratia.surveyor.MyApplication;

/***************************************************************
 class to convert Stereo70/Stereo30 + H msl to ETRS89 for RO
 ***************************************************************/
public class Stereo7030HMNETRS89 {
    // Helmert parameters Stereo70
    static double Rz_St70_OS = 0.22739706;
    static double dm_St70_OS = -0.11559991;
    static double tE_St70_OS = -119.7358;
    static double tN_St70_OS = -31.8051;
    // Helmert parameters Stereo30
    static double Rz_St30_OS = 1006.26886393;
    static double dm_St30_OS = -13.97689927;
    static double tE_St30_OS = 32768.6284;
    static double tN_St30_OS = -13802.2702;

    ///// output: Longitude, Latitude in degrees, h in m

    private double la = 0;// longitude
    private double phi = 0;// latitude
    private double h = 0;// ellipsoidal height
    /**
     * Any mode other than 70 loads the Stereo30 grid, but only 30 selects the Stereo30 Helmert
     * parameters.
     */
    private final int transformMode; // 70 for transform St70 - ETRS89, 30 for Stereo30 - ETRS89
    private byte[] fileGrdZContent; // height grid file content
    private byte[] fileGrdXYContent; // 2D grid file content

    // constructor
    public Stereo7030HMNETRS89(int mode, int version) {
        // version indexes ETRS89Stereo7030HMN.S_VER to choose the asset folder; ProjectionTools
        // passes 0, 1 or 2.
        final String hmnGrd = String.format("stereo70/%s/egg97_qgrj.grd", ETRS89Stereo7030HMN.S_VER[version]);
        final String st7070Grd = String.format("stereo70/%s/etrs89_krasovschi42_2dj.grd", ETRS89Stereo7030HMN.S_VER[version]);
        final String st3030Grd = String.format("stereo70/%s/etrs89_stereo30_2dj.grd", ETRS89Stereo7030HMN.S_VER[version]);
        final AssetManager assetManager = MyApplication.getAppContext().getAssets();
        transformMode = mode;
        try {
            AssetManager.AssetInputStream asset;
            if (mode == 70) {
                asset = (AssetManager.AssetInputStream) assetManager.open(st7070Grd);
            } else {
                asset = (AssetManager.AssetInputStream) assetManager.open(st3030Grd);
            }
            // Each asset is read completely in 8 KB chunks so the interpolation classes receive
            // the whole grid as a byte array.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int read;
            while ((read = asset.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            fileGrdXYContent = output.toByteArray();
            asset.close();
            output.close();

            asset = (AssetManager.AssetInputStream) assetManager.open(hmnGrd, AssetManager.ACCESS_RANDOM);
            buffer = new byte[8192];
            output = new ByteArrayOutputStream();
            while ((read = asset.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            fileGrdZContent = output.toByteArray();
            asset.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //////////
    public double getLatitude() {
        return phi;
    }

    public double getLongitude() {
        return la;
    }

    public double getAltitude() {
        return h;
    }

    ////////// transformation for Local to geographic coordinates with h ref. mean sea level
    public int doCompTrans(double East, double North, double hMN) {
        int okTrans = 0;
        if (doStereo70or30ETRS89Transformation(East, North) != 0) {
            return -1;
        }
        if (doHMNETRS89Transformation(phi, la, hMN) != 0) {
            return -1;
        }
        return okTrans;
    }

    ////////// transformation for geographic ETRS89 ref. mean sea level to geographic ETRS89 Z
    public int doHMNETRS89Transformation(double phi, double la, double hMN) {
        Interpolation1D interpolation = new Interpolation1D(phi, la, fileGrdZContent);
        if (interpolation.doInterpolation() == 0) {
            h = hMN + interpolation.getShift_value1();
            return 0;
        }
        return -1;
    }

    ////////// transformation for local Stereo70 or Stereo30 ref. 3D to geographic ETRS89 ref. 3D
    public int doStereo70or30ETRS89Transformation(double East, double North) {
        Interpolation2D interpolation = new Interpolation2D(East, North, fileGrdXYContent);
        if (interpolation.doInterpolation() == 0) {
            double siftE = interpolation.getShift_value_E();
            double siftN = interpolation.getShift_value_N();
            double St7070_OSE = East - siftE;
            double St7070_OSN = North - siftN;
            double EastOSTrans = 0;
            double NorthOSTrans = 0;

            if (transformMode == 70) {
                Helmert2D helmert70 = new Helmert2D(tE_St70_OS, tN_St70_OS, dm_St70_OS, Rz_St70_OS);
                helmert70.doTransformation(St7070_OSE, St7070_OSN);
                EastOSTrans = helmert70.getEastt();
                NorthOSTrans = helmert70.getNortht();
            }

            if (transformMode == 30) {
                Helmert2D helmert30 = new Helmert2D(tE_St30_OS, tN_St30_OS, dm_St30_OS, Rz_St30_OS);
                helmert30.doTransformation(St7070_OSE, St7070_OSN);
                EastOSTrans = helmert30.getEastt();
                NorthOSTrans = helmert30.getNortht();
            }

            ///// ELIPSOID GRS80 for converting east-north to longitude-latitude
            StereoNEFiLa reverse = new StereoNEFiLa(ETRS89Stereo7030HMN.A_ETRS89, ETRS89Stereo7030HMN.INV_F_ETRS89);
            // StereoNEFiLa takes north before east and returns radians.
            reverse.doConversion2(NorthOSTrans, EastOSTrans);
            phi = reverse.getFi();
            la = reverse.getLa();
            /////grade
            phi = 180 * phi / Math.PI;
            la = 180 * la / Math.PI;
            return 0;
        }
        return -1;
    }
}
