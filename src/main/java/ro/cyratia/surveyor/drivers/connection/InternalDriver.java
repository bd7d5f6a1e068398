/*
 * Uses the phone's own location service as the data source: each NMEA sentence the system reports
 * goes to the Handler as message 0 with arg1 as its length, the same data message BluetoothDriver
 * sends. startClient requests GPS updates and sends message 2; disconnect removes them and sends
 * message 3. No NMEA listener is set up when neither location permission is granted. write and
 * deviceChanged are empty.
 */
package ro.cyratia.surveyor.drivers.connection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import ro.cyratia.surveyor.MyApplication;

public class InternalDriver implements ConnectionDriver {
    private final LocationManager manager;
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Fixes are ignored; registering this listener in startClient keeps the GPS provider running
     * so sentences keep coming.
     */
    private final LocationListener locationListener = location -> {
    };
    private OnNmeaMessageListener nmeaListener;

    public InternalDriver(Handler handler) {
        this.mHandler = handler;

        mContext = MyApplication.getAppContext();
        manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Without either location permission the constructor returns with nmeaListener null, so
        // disconnect skips removing it.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // OnNmeaMessageListener exists from API 24 (Android N) on; below that no sentences are
        // forwarded.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nmeaListener = (nmea, timestamp) -> {
                if (mHandler != null) mHandler.obtainMessage(0, nmea.length(), -1, nmea).sendToTarget();
            };
            manager.addNmeaListener(nmeaListener);
        }
    }

    @Override
    public void startClient() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Asks for a GPS fix at most once per 1000 ms, with no minimum distance.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, locationListener);
        if (nmeaListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.addNmeaListener(nmeaListener);
        }

        if (mHandler != null) mHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void disconnect() {
        manager.removeUpdates(locationListener);
        if (nmeaListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.removeNmeaListener(nmeaListener);
        }

        if (mHandler != null) mHandler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void write(byte[] out) {

    }

    @Override
    public void deviceChanged() {

    }
}
