/*
 * Builds the fragment's AlertDialog with a message from string resources and a default,
 * indeterminate ProgressBar as its body.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.cylatia.newemisorapp.R;

/** The dialog that shows while the interstitial loads. */
public final class LoadingDialog extends BaseDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new ProgressBar is made each time the fragment asks for its dialog, so no view is
        // shared between two dialogs.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cargando_anuncio)
                .setView(new ProgressBar(getActivity()))
                .create();
    }
}
