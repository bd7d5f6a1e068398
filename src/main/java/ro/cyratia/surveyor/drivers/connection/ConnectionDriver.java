/*
 * Operations shared by both drivers: connect, disconnect, send bytes, reload device.
 */
package ro.cyratia.surveyor.drivers.connection;

public interface ConnectionDriver {
    void startClient();
    void disconnect();
    void write(byte[] out);
    void deviceChanged();
}
