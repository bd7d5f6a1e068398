/*
 * Keeps one Bluetooth RFCOMM link to the device address stored in local preferences, opened either
 * by listening for a peer (start) or by dialing out (startClient). Both paths pass the socket to
 * onConnected, which replaces the running ConnectedThread. That thread forwards received bytes as
 * text to the Handler, and write sends through it. Status goes to the Handler as message codes: 4
 * when dialing starts, 5 when it fails, 2 when reading starts, 3 when the socket closes, and 0
 * with data.
 */
package ro.cyratia.surveyor.drivers.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import ro.cyratia.surveyor.data.LocalPreferences;

public class BluetoothDriver implements ConnectionDriver {
    private static final String appName = "gSurveyor";
    private final BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mDevice;

    private static final UUID G_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    private final Handler mHandler;

    private boolean isMockDevice = false;

    public BluetoothDriver(Handler handler) {
        mHandler = handler;

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceChanged();

    }

    @Override
    public void deviceChanged() {
        // The address is read from preferences on every call, so a new selection takes effect
        // here.
        LocalPreferences localPreferences = new LocalPreferences();
        String activeDevice = localPreferences.getActiveDevice();
        mDevice = mBluetoothAdapter.getRemoteDevice(activeDevice);

        // The all-zero address stands for a mock device that never connects
        this.isMockDevice = activeDevice.equals("00:00:00:00:00:00");
    }

    /**
     * Cancels any pending outbound attempt and starts listening; a listener is created only while
     * mAcceptThread is null, so repeat calls open no second server socket.
     */
    public synchronized void start() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
    }

    /**
     * Each call starts a new attempt on its own thread, which reads mDevice and isMockDevice when
     * it runs, so deviceChanged must come first after a new selection.
     */
    public void startClient() {
        mConnectThread = new ConnectThread();
        mConnectThread.start();
    }

    /**
     * Closing the connected socket makes the blocking read in ConnectedThread.run fail, which ends
     * that thread.
     */
    public void disconnect() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket mmServerSocket;

        public AcceptThread() {
            BluetoothServerSocket tmp = null;

            try {
                tmp = mBluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(appName, G_UUID);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }

            mmServerSocket = tmp;
        }

        public void run(){
            if (mmServerSocket == null) {
                return;
            }
            BluetoothSocket socket = null;
            try {
                // Blocks until a peer connects; the server socket is then closed, so each listener
                // serves a single incoming link.
                socket = mmServerSocket.accept();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(socket != null){
                cancel();
                onConnected(socket);
            }
        }

        public void cancel() {
            try {
                mmServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ConnectThread extends Thread {
        private BluetoothSocket mmSocket;

        @Override
        public void run() {
            if (isMockDevice) {
                return;
            }

            // Message 4 goes out before the socket is created; each failure below sends message 5
            // and ends the attempt.
            if (mHandler != null) mHandler.obtainMessage(4).sendToTarget();
            BluetoothSocket tmp;
            try {
                tmp = mDevice.createRfcommSocketToServiceRecord(G_UUID);
            } catch (IOException | SecurityException e) {
                if (mHandler != null) mHandler.obtainMessage(5).sendToTarget();
                e.printStackTrace();
                return;
            }

            mmSocket = tmp;

            try {
                // An active discovery scan slows the connection, so it is stopped first; a missing
                // permission only prints the error.
                mBluetoothAdapter.cancelDiscovery();
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }

            try {
                // Blocks until the link is up; on failure the socket is closed before returning.
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                if (mHandler != null) mHandler.obtainMessage(5).sendToTarget();
                e.printStackTrace();
                try {
                    mmSocket.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }

                return;
            }

            onConnected(mmSocket);
        }

        public void cancel() {
            if (mmSocket == null) {
                return;
            }
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized because both the accept and connect threads call it; the previous link is
     * closed before the new reader starts, so one ConnectedThread is kept.
     */
    private synchronized void onConnected(BluetoothSocket socket) {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
    }

    /**
     * Bytes are dropped when no link has been made yet.
     */
    public void write(byte[] out) {
        if (mConnectedThread != null) {
            mConnectedThread.write(out);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // If either stream cannot be obtained the field stays null; write skips sending when
            // mmOutStream is null.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            byte[] readBuffer = new byte[4096];
            int nBytes;
            if (mHandler != null) mHandler.obtainMessage(2).sendToTarget();

            while (true) {
                try {
                    // read blocks until bytes arrive; -1 means the peer closed the stream, which
                    // closes the socket and ends the loop.
                    nBytes = mmInStream.read(readBuffer);
                    if (nBytes < 0) {
                        this.cancel();
                        break;
                    }
                    if (mHandler != null) {
                        // arg1 is the byte count and obj the bytes decoded with the platform
                        // charset; chunks follow read boundaries, not lines, so a 30-byte sentence
                        // may arrive whole or as 12 and 18.
                        mHandler.obtainMessage(0, nBytes, -1, new String(readBuffer, 0, nBytes)).sendToTarget();
                    }
                } catch (IOException e) {
                    this.cancel();
                    e.printStackTrace();
                    break;
                }
            }
        }

        public void write(byte[] bytes) {

            try {
                if (mmOutStream != null) {
                    mmOutStream.write(bytes);
                }
            } catch (IOException e) {
                // A failed write closes the socket, which also ends the reading loop and sends
                // message 3.
                this.cancel();
                e.printStackTrace();
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
                if (mHandler != null) mHandler.obtainMessage(3).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
