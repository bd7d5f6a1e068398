/*
 * Holds activity-wide state shared by the main screens: the SouthDriver singleton, the latest
 * available software version, a project-selected flag and a flag marking changed device settings.
 * checkForUpdates asks CloudRepository for update information, reports a newer build name to a
 * listener, a notification or both, and stores that name. doInit re-initialises a connected driver
 * and clears the settings-changed flag, so callers check isDeviceSettingsChanged and then call it.
 */
package ro.cyratia.surveyor.ui.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.BuildConfig;
import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.ui.userland.NotificationCenter;

public class MainActivityViewModel extends AndroidViewModel {
    private final SouthDriver mDriver;
    private String availableSoftwareVersion = "";
    private boolean projectSelected = false;
    private boolean deviceSettingsChanged;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
        mDriver = SouthDriver.getInstance();
    }

    public SouthDriver getDriver() {
        return mDriver;
    }

    public void checkForUpdates(UpdatesAvailableListener updatesAvailableListener, boolean raiseNotification) {
        // With neither a listener nor a notification wanted, no request is made.
        if(updatesAvailableListener != null || raiseNotification) {
            Application application = MyApplication.getAppContext();
            CloudRepository repository = new CloudRepository();
            repository.checkUpdates((found, response) -> {
                String buildName = "";
                // When nothing is found, neither the listener nor availableSoftwareVersion is
                // touched.
                if (found) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int buildNumber = jsonObject.getInt("build");
                        // only builds newer than this one are reported
                        if (buildNumber > BuildConfig.VERSION_CODE) {
                            buildName = jsonObject.getString("name");
                            // The version is the text after "-v" in the name; for example,
                            // "app-v1.4.2" gives index 3, plus 2 is 5, so the result is "1.4.2".
                            buildName = buildName.substring(buildName.indexOf("-v") + 2);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        buildName = "";
                    }
                    // An empty build name means no newer build. The notification is skipped, but
                    // the listener still receives the empty name.
                    if (raiseNotification && !buildName.equals("")) {
                        NotificationCenter notificationCenter = new NotificationCenter(application);
                        notificationCenter.notify(
                                "channel_news_notifications",
                                application.getString(R.string.update_available),
                                String.format(Locale.getDefault(), application.getString(R.string.version_is_available), buildName, application.getString(R.string.tap_for_details)));
                    }
                    if (updatesAvailableListener != null) updatesAvailableListener.responseReceived(buildName);
                    // Stored after the listener runs, so a listener that calls
                    // getAvailableSoftwareVersion still sees the previous value.
                    availableSoftwareVersion = buildName;
                }
            });
        }
    }

    public String getAvailableSoftwareVersion() {
        return availableSoftwareVersion;
    }

    public boolean isProjectSelected() {
        return projectSelected;
    }

    public void setProjectSelected(boolean projectSelected) {
        this.projectSelected = projectSelected;
    }

    public boolean isDeviceSettingsChanged() {
        return deviceSettingsChanged;
    }

    public void setDeviceSettingsChanged(boolean deviceSettingsChanged) {
        this.deviceSettingsChanged = deviceSettingsChanged;
    }

    public void doInit() {
        // Initialisation runs only for a connected device, but the flag is cleared in both cases.
        if(mDriver.isDeviceConnected()) mDriver.initialize();
        setDeviceSettingsChanged(false);
    }

    public interface UpdatesAvailableListener {
        void responseReceived(String buildName);
    }
}
