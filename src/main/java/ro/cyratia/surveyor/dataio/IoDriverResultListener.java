package ro.cyratia.surveyor.dataio;

/**
 * Call back interface for notifying file read/write results
 */
public interface IoDriverResultListener {
    /**
     * Implement actions after completing the read /write files methods
     * @param status boolean result of the call
     */
    void actionComplete(boolean status);
}
