/*
 * Asks for a password for a file. When OK is pressed, it passes the typed text to the listener
 * given to the constructor; Cancel closes the dialog without calling it.
 */
package ro.cyratia.surveyor.ui.userland;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ro.cyratia.surveyor.R;

public class PasswordDialog extends DialogFragment {
    private EditText txtPassword;
    private final NewPasswordDialogListener listener;

    public PasswordDialog(){
        this.listener = null;
    }

    public PasswordDialog(NewPasswordDialogListener listener){
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container; the lint
        // warning about that is suppressed.
        @SuppressLint("InflateParams") View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.content_set_password, null, false);
        // Kept in a field so the OK handler reads the text at click time, not when the dialog is
        // built.
        txtPassword = dialogView.findViewById(R.id.txt_login_password);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Set password for file")
                .setView(dialogView)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    // A dialog the system re-created has no listener, so OK then only closes it.
                    if (listener != null) listener.onDialogPositiveClick(txtPassword.getText().toString());
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel());
        return builder.create();
    }

    public interface NewPasswordDialogListener {
        void onDialogPositiveClick(String password);
    }
}
