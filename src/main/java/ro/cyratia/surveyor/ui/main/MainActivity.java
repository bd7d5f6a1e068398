/*
 * Hosts the main screen. It inflates the layout through view binding and hands the bottom
 * navigation bar to the controller of the nav_host_main fragment, so picking a tab drives fragment
 * navigation. On every creation it then asks the activity-scoped MainActivityViewModel to check
 * for updates.
 */
package ro.cyratia.surveyor.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The lookup must come after setContentView, because the NavHostFragment exists only once
        // the layout holding nav_host_main has been inflated.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        NavController navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController);

        MainActivityViewModel viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        viewModel.checkForUpdates(null, true);
    }
}
