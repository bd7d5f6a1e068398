package ro.cyratia.surveyor.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.Predicate;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.stubs.LocalDocumentsProvider;

/** What the I/O tests do on the screens: the app folder, row menus, dialogs, pickers. */
final class Screens {
    private Screens() {}

    /** Gives the app its folder, as the user does at startup, and returns it as a File. */
    static File appFolder() {
        Uri tree = LocalDocumentsProvider.register("Surveyor");
        new LocalPreferences().setExternalFolder(tree.toString());
        return new File(Environment.getExternalStorageDirectory(), "Surveyor");
    }

    /** The document Uri the system picker returns for a file of the app folder. */
    static Uri document(String relativePath) {
        return android.provider.DocumentsContract.buildDocumentUri(LocalDocumentsProvider.AUTHORITY,
                "primary:Surveyor/" + relativePath);
    }

    /** Opens the first project row's menu and picks the item. */
    static void rowMenu(Activity activity, int itemId) {
        RecyclerView list = activity.findViewById(R.id.layout_project_list);
        TestUtil.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.btn_edit_action).performClick();
        pickPopupItem(item -> item.getItemId() == itemId);
    }

    /** Picks the item of the popup menu (row menu, toolbar overflow) that is showing. */
    static void pickPopupItem(Predicate<MenuItem> which) {
        TestUtil.waitFor(() -> true);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (which.test((MenuItem) menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, 0);
            }
        }
        TestUtil.waitFor(() -> true);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog other than the one given and returns it. */
    static AlertDialog nextDialog(AlertDialog previous) {
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return dialog();
    }

    static void pickItem(AlertDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, 0);
        TestUtil.waitFor(() -> true);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestUtil.waitFor(() -> true);
    }

    /** Answers the picker the screen just opened, as the system picker does. */
    static void answerPicker(Activity activity, Intent result) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        TestUtil.waitFor(() -> true);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the activity shows the text (a snackbar, for instance). */
    static void waitForText(Activity activity, int stringId) {
        String text = activity.getString(stringId);
        TestUtil.waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }
}
