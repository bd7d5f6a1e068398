/*
 * Static factories that wrap each tools-screen navigation action id in a NavDirections object with
 * no arguments, ready for NavController.navigate. The private constructor keeps the class from
 * being instantiated. ToolsFragment itself navigates with the same action ids directly.
 */
package ro.cyratia.surveyor.ui.main;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ro.cyratia.surveyor.R;

public class ToolsFragmentDirections {
  private ToolsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionToolsFragmentToProjectSelectFragment() {
    // ActionOnlyNavDirections carries only the action id and an empty arguments bundle.
    return new ActionOnlyNavDirections(R.id.action_toolsFragment_to_projectSelectFragment);
  }

  @NonNull
  public static NavDirections actionToolsFragmentToAppSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_toolsFragment_to_appSettingsFragment);
  }

  @NonNull
  public static NavDirections actionToolsFragmentToCodeListFragment() {
    return new ActionOnlyNavDirections(R.id.action_toolsFragment_to_codeListFragment);
  }

  @NonNull
  public static NavDirections actionToolsFragmentToCsvTemplateFragment() {
    return new ActionOnlyNavDirections(R.id.action_toolsFragment_to_csvTemplateFragment);
  }

  @NonNull
  public static NavDirections actionToolsFragmentToCoordinateConvertFragment() {
    return new ActionOnlyNavDirections(R.id.action_toolsFragment_to_coordinateConvertFragment);
  }
}
