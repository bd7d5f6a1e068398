/*
 * Supplies the NavDirections for the two navigation actions that leave the device setup screen,
 * one to device selection and one to survey start, each carrying only its action id and no
 * arguments.
 */
package ro.cyratia.surveyor.ui.main;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ro.cyratia.surveyor.R;

public class DeviceSetupFragmentDirections {
  private DeviceSetupFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDeviceSetupFragmentToDeviceSelectFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceSetupFragment_to_deviceSelectFragment);
  }

  @NonNull
  public static NavDirections actionDeviceSetupFragmentToSurveyStartFragment() {
    return new ActionOnlyNavDirections(R.id.action_deviceSetupFragment_to_surveyStartFragment);
  }
}
