/*
 * Shows an error text passed in the launching Intent as a modal alert; the activity only hosts
 * this dialog.
 */
package com.cylatia.newemisorapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/** Shows the intent's error_message in a dialog whose button closes it. */
public final class ErrorDialogActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or an outside tap can't dismiss it; finish runs only from the
        // button.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("error_message"))
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> finish())
                .show();
    }
}
