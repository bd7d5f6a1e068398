/*
 * Provides the one navigation action from project selection to the device setup screen, as
 * NavDirections carrying only the action id and no arguments.
 */
package ro.cyratia.surveyor.ui.main;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ro.cyratia.surveyor.R;

public class ProjectSelectFragmentDirections {
  private ProjectSelectFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionProjectSelectFragmentToDeviceSetupFragment() {
    return new ActionOnlyNavDirections(R.id.action_projectSelectFragment_to_deviceSetupFragment);
  }
}
