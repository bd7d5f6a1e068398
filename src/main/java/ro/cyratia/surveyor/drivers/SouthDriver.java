/*
 * Keeps one shared link to a GNSS receiver, over Bluetooth or the phone's internal source, and
 * turns its byte stream into NMEA fixes and SIC command responses published through LiveData. The
 * connection drivers and the NTRIP client post Messages to a Handler on the main looper. Incoming
 * text is appended to a fixed buffer, and extractMessage is called until no complete message
 * remains. All connection state lives in one mutable DriverStatus object that is re-posted on each
 * change. Once an external receiver connects, initialize starts a background thread that sends a
 * fixed series of set and get queries, each waiting for its answer through the single
 * statusCallback slot. NTRIP correction bytes are written to the receiver, and GGA positions go
 * back to the caster.
 */
package ro.cyratia.surveyor.drivers;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.ProjectPointCollection;
import ro.cyratia.surveyor.drivers.connection.BluetoothDriver;
import ro.cyratia.surveyor.drivers.connection.ConnectionDriver;
import ro.cyratia.surveyor.drivers.connection.InternalDriver;
import ro.cyratia.surveyor.drivers.ntrip.NtripClient;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.nmea.SICCommand;
import ro.cyratia.surveyor.settings.DeviceSettings;

@SuppressWarnings("unused") public class SouthDriver {
    /**
     * Elsewhere these are compared by order: reloadNtripClient and initialize treat any value
     * below CONNECTION_INTERNAL as an external receiver.
     */
    public static final int CONNECTION_BLUETOOTH = 0;
    public static final int CONNECTION_INTERNAL = 3;

    /**
     * When a new chunk would run past this size, append starts writing again at index 0 and drops
     * the unparsed bytes.
     */
    private static final int BUFFER_SIZE = 4096;

    private static final String TAG = "SouthDriver";

    /**
     * Remembered by enableIMU even when the query could not be sent, and replayed by
     * initializeSequence on the next connection.
     */
    private boolean TCMEnabled;
    private LocalPreferences preferences;
    private static SouthDriver instance;
    /**
     * Count of valid bytes at the front of buffer, which is also the next write index.
     */
    private int bufferInPointer = 0;
    /**
     * Starts at -1 so the constructor's first setConnectionType call never hits the "same type"
     * early return.
     */
    private int connectionType = -1;
    /**
     * Its check result decides whether a parsed sentence is published and whether it triggers
     * NTRIP work in extractMessage.
     */
    private final ProjectPointCollection.CounterTracker counterTracker = new ProjectPointCollection.CounterTracker(new int[] { 0 });
    /**
     * Created only by getGpsDataLiveData, so parsed fixes are not posted until something has asked
     * for this LiveData.
     */
    private MutableLiveData<NMEAObject> gpsDataLiveData;
    /**
     * Also created lazily. While it is null, the STATUS_* handler cases skip updating
     * driverStatus, including the connected flag.
     */
    private MutableLiveData<DriverStatus> driverStatusLiveData;
    private StatusCallback statusCallback;
    /**
     * Bound to the main looper, so handleMessage, extractMessage and the statusCallback all run on
     * the main thread.
     */
    private final DeviceHandler mHandler = new DeviceHandler(Looper.getMainLooper());
    private final Application mApplication = MyApplication.getAppContext();

    private ConnectionDriver mDriver;
    private NtripClient ntripClient;
    private String[] availableProtocols;
    private ArrayList<String[]> settings;

    private final byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * One instance is reused: each parse updates it, and this same reference is posted to
     * observers.
     */
    public NMEAObject nmeaData = new NMEAObject();
    public final DriverStatus driverStatus = new DriverStatus();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SouthDriver getInstance() {
        if(instance == null) {
            instance = new SouthDriver();
        }

        return instance;
    }

    /**
     * Without a Bluetooth adapter the constructor returns early, leaving preferences, mDriver and
     * settings null and connectionType at -1.
     */
    private SouthDriver() {
        //Ignore if bluetooth not available
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        preferences = new LocalPreferences();
        // Passes save=false because the value was just read from preferences.
        setConnectionType(preferences.getDeviceConnection(), false);

        settings = DeviceSettings.loadSettings(mApplication);
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        setConnectionType(connectionType, true);
    }

    /**
     * Returns early for the type already in use. Otherwise it disconnects the old driver before
     * replacing it. A type other than 0 or 3 leaves the old, now disconnected, driver in mDriver.
     */
    private void setConnectionType(int connectionType, boolean save) {
        if(connectionType == this.connectionType) return;
        this.connectionType = connectionType;

        if(mDriver != null) {
            mDriver.disconnect();
        }

        if(save) {
            LocalPreferences preferences = new LocalPreferences();
            preferences.saveDeviceConnection(connectionType);
        }

        switch(this.connectionType){
            case CONNECTION_BLUETOOTH:
                // The driver gets the shared handler so it can post read data and connection
                // status back here.
                mDriver = new BluetoothDriver(mHandler);
                break;
            case CONNECTION_INTERNAL:
                mDriver = new InternalDriver(mHandler);
                break;
        }

    }

    /**
     * Recreate the NTRIP client from the given device settings
     *
     * @param newSettings Device settings list
     */
    public void reloadNtripClient(ArrayList<String[]> newSettings) {
        // The old client is always closed first, so every early return below leaves ntripClient
        // null.
        if (ntripClient != null) {
            ntripClient.close();
            ntripClient = null;
        }

        if(connectionType >= CONNECTION_INTERNAL) {
            return;
        }

        if(!DeviceSettings.getValue(newSettings, "device.cur_datalink").equals("BLUETOOTH")) {
            return;
        }

        if(DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara").isEmpty()) {
            return;
        }

        // Takes fields 1, 2 and 5 of the workpara entry. A field 2 that does not parse as an
        // integer leaves no client.
        int port;
        try {
            port = Integer.parseInt(DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara", 2));
        } catch (NumberFormatException e) {
            return;
        }
        ntripClient = new NtripClient(
                DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara", 1),
                port,
                DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara", 5)
        );

        // Fields 3 and 4 of the same workpara entry are passed as the credentials.
        ntripClient.addCredentials(DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara", 3),
                DeviceSettings.getValue(newSettings, "transportation.ntrip.workpara", 4));
        // Through this handler, NTRIP_READ bytes reach the receiver and NTRIP_* status codes
        // update driverStatus.
        ntripClient.addHandler(mHandler);
    }

    /**
     * The order matters: the driver is disconnected, told the device changed, and then
     * reconnected, so the new connection uses the new device.
     */
    public void notifyDeviceChanged() {
        mDriver.disconnect();
        mDriver.deviceChanged();
        mDriver.startClient();
    }

    public void closeConnection() {
        mDriver.disconnect();
    }

    /**
     * Relies on driverStatus.connected. That flag only becomes true after getDriverStatusLiveData
     * has been called, because the STATUS_CONNECTED case checks the LiveData first.
     */
    public void toggleConnection() {
        if(driverStatus.isConnected()) {
            mDriver.disconnect();
        } else {
            mDriver.startClient();
        }
    }

    /**
     * The NTRIP client is closed but its reference is kept, so extractMessage may call startClient
     * again on a later published fix if isActive reports false.
     */
    public void connectIfDisconnected() {
        if (ntripClient != null) {
            ntripClient.close();
        }

        if(!driverStatus.isConnected()) {
            mDriver.startClient();
        }
    }

    public boolean isDeviceConnected() {
        return driverStatus.isConnected();
    }

    /**
     * Example: with 4000 bytes held and a 200-byte chunk, 4200 > 4096, so the chunk is written at
     * index 0 and bufferInPointer becomes 200.
     */
    private void append(byte[] input, int size) {
        if(size > 0) {
            if(bufferInPointer + size > BUFFER_SIZE) {
                bufferInPointer = 0;
            }
            System.arraycopy(input, 0, buffer, bufferInPointer, size);
            bufferInPointer += size;
        }
    }

    /**
     * Moves everything after index to the front and shrinks the count by index + 1. Example: index
     * 9 with 30 bytes held moves bytes 10..4095 to 0..4085 and leaves 20. The whole tail is
     * copied, not only the valid bytes.
     */
    private void cleanup(int index) {
        System.arraycopy(buffer, index + 1, buffer, 0, (BUFFER_SIZE - 1) - index);
        bufferInPointer = bufferInPointer - (index + 1);
    }

    /**
     * Consumes at most one message per call and returns true when it did. Bytes before the first
     * '$' or '@' are skipped during the scan and removed along with the next consumed message.
     */
    private boolean extractMessage() {
        for(int i = 0; i < bufferInPointer; i++) {
            if(buffer[i] == '$') {
                for(int j = i + 1; j < bufferInPointer; j++) {
                    if(buffer[j] == '*') {
                        // A '$' sentence needs the '*' plus two checksum bytes. Example: '$' at 0
                        // and '*' at 10 need at least 13 bytes held, and the string covers indices
                        // 0..12.
                        if(j + 2 <bufferInPointer) {
                            String command = new String(buffer, i, (j - i) + 3);
                            nmeaData.parse(command);

                            // The first accepted fix while the client is inactive only starts it.
                            // Later accepted fixes send the current GGA line as the position
                            // report.
                            if(gpsDataLiveData != null && counterTracker.check(nmeaData)){
                                if (ntripClient != null) {
                                    if (!ntripClient.isActive()) {
                                        ntripClient.startClient();
                                    } else {
                                        String gga = nmeaData.getGGAMessage() + "\r\n";
                                        ntripClient.sendPosition(new String(gga.getBytes(StandardCharsets.UTF_8)));
                                    }
                                }

                                gpsDataLiveData.postValue(nmeaData);
                            }

                            // Removes only through the '*'. The two checksum characters stay at
                            // the front, are skipped by the next scan, and are dropped with the
                            // next consumed message.
                            cleanup(j);
                            return true;
                        }
                    }
                }
                // Incomplete NMEA sentence, wait for more data
                return false;
            } else if(buffer[i] == '@') {
                // An '@' response ends at '\n'. If there is none yet, the outer loop keeps
                // scanning past this '@' for a later '$' or '@'.
                for(int j = i + 1; j < bufferInPointer; j++) {
                    if(buffer[j] == '\n') {
                        SICCommand command = new SICCommand();
                        // The length (j - i) - 1 drops the '\n' and the character just before it.
                        // Example: '@' at 0 and '\n' at 20 give indices 0..18.
                        command.parseResponse(new String(buffer, i, (j - i) - 1));
                        getDataFromResponse(command);
                        cleanup(j);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the key from item 3, the status from item 4 and the value from item 5. Only the
     * battery, NTRIP and device-info keys mark the status as dirty for posting. A non-numeric
     * battery or NTRIP value throws NumberFormatException on the handler thread.
     */
    private void getDataFromResponse(SICCommand response) {

        boolean dirty = false;

        if(response.getResponseItem(3).contentEquals("DEVICE.POWER_FREE") &&
                response.getResponseItem(4).contentEquals("OK")) {
            dirty = true;
            driverStatus.setBatteryLevel(Integer.parseInt(response.getResponseItem(5)));
        }

        if(response.getResponseItem(3).contentEquals("TRANSPORTATION.NTRIP.STATUS") &&
                response.getResponseItem(4).contentEquals("OK")) {
            dirty = true;
            driverStatus.setNtripStatus(Integer.parseInt(response.getResponseItem(5)));
        }

        if(response.getResponseItem(3).equals("DEVICE.INFO.BRAND") &&
                response.getResponseItem(4).contentEquals("OK")) {
            dirty = true;
            driverStatus.setManufacturer(response.getResponseItem(5));
        }

        if(response.getResponseItem(3).equals("DEVICE.INFO.MODEL") &&
                response.getResponseItem(4).contentEquals("OK")) {
            dirty = true;
            driverStatus.setModel(response.getResponseItem(5));
        }

        if(response.getResponseItem(3).equals("DEVICE.INFO.SN") &&
                response.getResponseItem(4).contentEquals("OK")) {
            dirty = true;
            driverStatus.setSerialNo(response.getResponseItem(5));
        }

        if(response.getResponseItem(3).equals("UHF.FREQUENCY") &&
                response.getResponseItem(4).contentEquals("OK")) {
            // Saves the value to stored settings only. The in-memory settings field keeps the old
            // value until initialize reloads it.
            final ArrayList<String[]> newSettings = DeviceSettings.loadSettings(mApplication);
            DeviceSettings.updateValue(newSettings, "uhf.frequency", response.getResponseItem(5));
            DeviceSettings.saveSettings(mApplication, newSettings);
        }

        if(response.getResponseItem(3).equals("UHF.AVAILABLE_PROTOCOL") &&
                response.getResponseItem(4).contentEquals("OK")) {
            availableProtocols = response.getResponseItem(5).split("\\|");
        }

        // The callback below receives every response, including ones that changed nothing here.
        if(dirty && driverStatusLiveData != null) {
            driverStatusLiveData.postValue(driverStatus);
        }

        if(statusCallback != null) {
            statusCallback.statusChanged(response);
        }

        Log.i(TAG, "getDataFromResponse: " + response.getResponseString());
    }

    /**
     * When not connected, the query is only logged and silently dropped. The string is encoded
     * with the platform default charset.
     */
    public void sendQuery(SICCommand command) {
        Log.i(TAG, "sendQuery: " + command.getQueryString());
        if(driverStatus.isConnected()) {
            mDriver.write(command.getQueryString().getBytes());
        }
    }

    public LiveData<NMEAObject> getGpsDataLiveData() {
        if(gpsDataLiveData == null) {
            gpsDataLiveData = new MutableLiveData<>();
        }
        return gpsDataLiveData;
    }

    /**
     * The current status is posted as soon as the LiveData is created, so the first observer gets
     * a value right away.
     */
    public LiveData<DriverStatus> getDriverStatusLiveData() {
        if(driverStatusLiveData == null) {
            driverStatusLiveData = new MutableLiveData<>();
            driverStatusLiveData.postValue(driverStatus);
        }
        return driverStatusLiveData;
    }

    /**
     * Called from the STATUS_CONNECTED case on the main thread. The sequence must run on its own
     * thread because queryForResponse sleeps while the main-thread handler delivers the responses
     * that end each wait.
     */
    public void initialize() {
        settings = DeviceSettings.loadSettings(mApplication);
        reloadNtripClient(settings);

        if (driverStatus.isConnected()) {
            if (connectionType < CONNECTION_INTERNAL) {
                Thread initializeThread = new Thread(this::initializeSequence);
                initializeThread.start();
            }
        }
    }

    /**
     * The flag is stored even when sendQuery drops the command, so the setting still takes effect
     * at the next initializeSequence.
     */
    public void enableIMU(boolean enable) {
        SICCommand command = new SICCommand();
        if(enable) {
            command.createSetQuery("gnss.psic.sictcm", "1");
        } else {
            command.createSetQuery("gnss.psic.sictcm", "off");
        }
        sendQuery(command);
        TCMEnabled = enable;
    }

    /**
     * Reuses one command object: the tracking output is enabled first, then sensor.imu is set with
     * a null value.
     */
    public void calibrateIMU() {
        SICCommand command = new SICCommand();
        command.createSetQuery("gnss.psic.sictcm", "1");
        sendQuery(command);
        command.createSetQuery("sensor.imu", null);
        sendQuery(command);
    }

    private void queryForResponse(SICCommand command) {
        // The wait is counted in 100 ms steps: 10 steps (1 s) in legacy mode and 100 steps (10 s)
        // otherwise. If the query is dropped or never matched, the full time passes.
        AtomicInteger timeOut = new AtomicInteger(preferences.isLegacyMode() ? 10 : 100);
        // Only one query waits at a time, because the callback slot is shared. The callback runs
        // on the main thread and writes the shared counter to end the wait early.
        statusCallback = response -> {
            if(command.combine(response)) {
                timeOut.set(0); //Exit the while loop
            }
        };
        sendQuery(command);
        while(timeOut.get() > 0){
            timeOut.decrementAndGet();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // Cleared so later responses are no longer passed into a command that has finished.
        statusCallback = null;
    }

    private void initializeSequence() {
        SICCommand command = new SICCommand();

        // No null check is needed on driverStatusLiveData here: this only runs while connected,
        // and connected can only be set once the LiveData exists.
        driverStatus.configActive = true;
        driverStatus.configStatus = 0;
        driverStatusLiveData.postValue(driverStatus);

        command.createSetQuery("device.sic_version", "sic_2.0");
        queryForResponse(command);

        command.createGetQuery("device.info.brand");
        queryForResponse(command);

        command.createGetQuery("device.info.model");
        queryForResponse(command);

        command.createGetQuery("device.info.sn");
        queryForResponse(command);

        driverStatus.configStatus = 10;
        driverStatusLiveData.postValue(driverStatus);

        command.createSetQuery("gnss.nmea.all", "off");
        queryForResponse(command);

        command.createSetQuery("gnss.psic.all", "off");
        queryForResponse(command);

        command.createSetQuery("GNSS.SATELLITE.TRACK.GPS", "L1-C/A|L2-C/A|L2-P|L5");
        queryForResponse(command);

        driverStatus.configStatus = 20;
        driverStatusLiveData.postValue(driverStatus);

        command.createSetQuery("GNSS.SATELLITE.TRACK.GALILEO", "E1|E5");
        queryForResponse(command);

        command.createSetQuery("GNSS.SATELLITE.TRACK.GLONASS", "L1-C/A|L2-C/A|L2-P");
        queryForResponse(command);

        command.createSetQuery("GNSS.SATELLITE.TRACK.BDS", "ALL");
        queryForResponse(command);

        driverStatus.configStatus = 30;
        driverStatusLiveData.postValue(driverStatus);

        final ArrayList<String[]> newSettings = DeviceSettings.loadSettings(mApplication);
        if(newSettings != null) {
            // Each stored entry is sent as key pair[0] with value pair[1], one wait per entry.
            for (int i = 0; i < newSettings.size(); i++) {
                String[] pair = newSettings.get(i);
                command.createSetQuery(pair[0], pair[1]);
                queryForResponse(command);
                if (i % 2 == 0) 
                {
                    // Progress runs from 30 up to just below 80. Example with 10 entries: i = 0,
                    // 2, 4, 6, 8 post 30, 40, 50, 60, 70.
                    driverStatus.configStatus = (i * 50 / newSettings.size()) + 30;
                    driverStatusLiveData.postValue(driverStatus);
                }
            }
        }

        driverStatus.configStatus = 80;
        driverStatusLiveData.postValue(driverStatus);

        command.createSetQuery("gnss.psic.sicpst", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.gga", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.gsv", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.gst", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.gsa", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.zda", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.nmea.rmc", "1");
        queryForResponse(command);

        command.createSetQuery("gnss.psic.sicbsi", "1");
        queryForResponse(command);

        // Restores the IMU output that enableIMU requested before this connection.
        if(TCMEnabled) {
            command.createSetQuery("gnss.psic.sictcm", "1");
            queryForResponse(command);
        }

        driverStatus.configStatus = 90;
        driverStatusLiveData.postValue(driverStatus);

        // Closes the sequence by reading battery, UHF frequency and protocols, which
        // getDataFromResponse stores.
        command.createGetQuery("device.power_free");
        queryForResponse(command);

        command.createGetQuery("uhf.frequency");
        queryForResponse(command);

        command.createGetQuery("uhf.available_protocol");
        queryForResponse(command);

        driverStatus.configActive = false;
        driverStatus.configStatus = 100;
        driverStatusLiveData.postValue(driverStatus);
    }

    /**
     * A negative pos returns the group's whole value. Otherwise it returns the field at pos. Both
     * read the settings held in memory from the constructor or the last initialize.
     */
    public String getSetting(String group, int pos) {
        if(pos < 0 ){
            return DeviceSettings.getValue(settings, group);
        } else {
            return DeviceSettings.getValue(settings, group, pos);
        }
    }

    /**
     * Falls back to the resource list until the device has answered UHF.AVAILABLE_PROTOCOL.
     */
    public String[] getAvailableProtocols() {
        return availableProtocols == null ? mApplication.getResources().getStringArray(R.array.protocol_list) : availableProtocols;
    }

    /**
     * Only one callback can be set, and queryForResponse replaces and clears it.
     */
    public interface StatusCallback {
        void statusChanged(SICCommand response);
    }

    /**
     * The 'what' codes shared by the connection drivers, the NTRIP client and DeviceHandler. The
     * TIMER_* codes are only posted by DeviceHandler itself.
     */
    public interface MessageConstants {
        int MESSAGE_READ = 0;
        int MESSAGE_WRITE = 1;
        int STATUS_CONNECTED = 2;
        int STATUS_DISCONNECTED = 3;
        int STATUS_CONNECTING = 4;
        int STATUS_ERROR = 5;
        int TIMER_POWER_STATE = 500;
        int TIMER_POWER_STATE_STOP = 501;
        int NTRIP_READ = 100;
        int NTRIP_CONNECTED = 102;
        int NTRIP_DISCONNECTED = 103;
        int NTRIP_CONNECTING = 104;
        int NTRIP_ERROR = 105;
    }

    /**
     * A single instance is mutated in place and posted again, so observers always hold the same
     * reference. The outer class writes configActive and configStatus directly.
     */
    public static class DriverStatus {
        private boolean connected = false;
        private int batteryLevel;
        private int ntripStatus;
        private String manufacturer;
        private String model;
        private String serialNo;
        private boolean configActive = false;
        private int configStatus;
        private int status = MessageConstants.STATUS_DISCONNECTED;

        public boolean isConnected() {
            return connected;
        }

        /**
         * Disconnecting resets battery and NTRIP status to 0, so stale values are not shown.
         */
        public void setConnected(boolean connected) {
            this.connected = connected;
            if(!connected) {
                this.ntripStatus = 0;
                this.batteryLevel = 0;
            }
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public int getNtripStatus() {
            return ntripStatus;
        }

        public void setNtripStatus(int val) {
            ntripStatus = val;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isConfigActive() {
            return configActive;
        }

        public int getConfigStatus() {
            return configStatus;
        }
    }

    private final class DeviceHandler extends Handler {
        public DeviceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Fires the first query immediately. The handler then reschedules it every 60 s.
         */
        public void startTimer(int timer) {
            sendEmptyMessage(timer);
        }

        /**
         * Only TIMER_POWER_STATE can be stopped. Any other value does nothing.
         */
        public void stopTimer(int timer) {
            if(timer == MessageConstants.TIMER_POWER_STATE) {
                sendEmptyMessage(MessageConstants.TIMER_POWER_STATE_STOP);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case MessageConstants.MESSAGE_READ:
                    String receivedText = (String) msg.obj;
                    // msg.arg1 gives the byte count to copy, and the text is encoded with the
                    // platform default charset.
                    append(receivedText.getBytes(), msg.arg1);
                    // Process every complete message in the buffer
                    while(extractMessage()) {
                    }
                    break;
                case MessageConstants.TIMER_POWER_STATE:
                    SICCommand command = new SICCommand();
                    command.createGetQuery("device.power_free");
                    sendQuery(command);
                    // Repeats every 60000 ms until TIMER_POWER_STATE_STOP removes the pending
                    // message.
                    sendEmptyMessageDelayed(MessageConstants.TIMER_POWER_STATE, 60000);
                    break;
                case MessageConstants.TIMER_POWER_STATE_STOP:
                    removeMessages(MessageConstants.TIMER_POWER_STATE);
                    break;
                case MessageConstants.STATUS_CONNECTED:
                    Log.i(TAG, "handleMessage: Bluetooth connected");
                    // initialize is still called below without the LiveData, but its sequence then
                    // never starts because connected stays false.
                    if(driverStatusLiveData != null) {
                        driverStatus.setConnected(true);
                        driverStatus.setStatus(msg.what);
                        driverStatusLiveData.postValue(driverStatus);
                        startTimer(MessageConstants.TIMER_POWER_STATE);
                    }
                    initialize();
                    break;
                case MessageConstants.STATUS_CONNECTING:
                    Log.i(TAG, "handleMessage: Bluetooth connecting");
                    if(driverStatusLiveData != null) {
                        driverStatus.setConnected(false);
                        driverStatus.setStatus(msg.what);
                        driverStatusLiveData.postValue(driverStatus);
                    }
                    break;
                case MessageConstants.STATUS_DISCONNECTED:
                    Log.i(TAG, "handleMessage: Bluetooth disconnected");
                    if(driverStatusLiveData != null) {
                        driverStatus.setConnected(false);
                        driverStatus.setStatus(msg.what);
                        driverStatusLiveData.postValue(driverStatus);
                        stopTimer(MessageConstants.TIMER_POWER_STATE);
                        // Only closes the client. The reference stays, so it can be restarted
                        // after reconnection.
                        if(ntripClient != null) {
                            ntripClient.close();
                        }
                    }
                    break;
                case MessageConstants.STATUS_ERROR:
                    Log.i(TAG, "handleMessage: Bluetooth error");
                    if(driverStatusLiveData != null) {
                        driverStatus.setConnected(false);
                        driverStatus.setStatus(msg.what);
                        driverStatusLiveData.postValue(driverStatus);
                    }

                    break;

                case MessageConstants.NTRIP_CONNECTED:
                    Log.i(TAG, "handleMessage: Ntrip connected");
                    // NTRIP status values used here are 0 disconnected, 1 connecting, 2 connected
                    // and 3 error. The device's own TRANSPORTATION.NTRIP.STATUS also writes this
                    // field.
                    driverStatus.setNtripStatus(2);
                    if(driverStatusLiveData != null) driverStatusLiveData.postValue(driverStatus);
                    break;
                case MessageConstants.NTRIP_DISCONNECTED:
                    Log.i(TAG, "handleMessage: Ntrip disconnected");
                    driverStatus.setNtripStatus(0);
                    if(driverStatusLiveData != null) driverStatusLiveData.postValue(driverStatus);
                    break;
                case MessageConstants.NTRIP_CONNECTING:
                    Log.i(TAG, "handleMessage: Ntrip connected");
                    driverStatus.setNtripStatus(1);
                    if(driverStatusLiveData != null) driverStatusLiveData.postValue(driverStatus);
                    break;
                case MessageConstants.NTRIP_ERROR:
                    Log.i(TAG, "handleMessage: Ntrip error");
                    driverStatus.setNtripStatus(3);
                    if(driverStatusLiveData != null) driverStatusLiveData.postValue(driverStatus);
                    break;

                case MessageConstants.NTRIP_READ:
                    // Correction bytes from the caster go to the receiver only while connected.
                    // Otherwise they are dropped.
                    if(isDeviceConnected()) {
                        byte[] writeBuf = (byte[]) msg.obj;
                        mDriver.write(writeBuf);
                    }
                    break;
            }
        }
    }
}
