/*
 * Shows the terms screen. The layout fits system windows through an insets listener, and a privacy
 * checkbox appears only when the default locale's country code is CN. A permissions dialog is
 * shown on every creation, and the accept button is wired to a listener that holds both
 * checkboxes. Results for permission request code 100 are reported with a toast.
 */
package com.cylatia.newemisorapp;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.util.Locale;

import unnamed.AcceptClickListener;
import unnamed.BaseActivity;
import unnamed.InsetsListener;
import unnamed.PermissionsDialogListener;
import unnamed.TextUtil;
import unnamed.ViewInsetsHelper;
import unnamed.WindowHelper;

public final class TermsActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        final View view = findViewById(R.id.main);

        WindowHelper.setFitsSystemWindows(getWindow(), true);

        InsetsListener listener = new InsetsListener(6);
        ViewInsetsHelper.setInsetsListener(view, listener);

        CheckBox checkboxPipl = findViewById(R.id.checkboxPipl);
        CheckBox checkboxAds = findViewById(R.id.checkbox_ads);
        Button buttonAccept = findViewById(R.id.buttonAccept);

        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // Visible only for country CN; otherwise GONE, so the checkbox takes no layout space.
        if (TextUtil.areEqual(country, "CN")) {
            checkboxPipl.setVisibility(View.VISIBLE);
        } else {
            checkboxPipl.setVisibility(View.GONE);
        }

        // Built and shown each time onCreate runs; its positive button runs
        // PermissionsDialogListener with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permisos));
        builder.setMessage(getString(R.string.permisos_otorgados));
        builder.setPositiveButton(getString(R.string.aceptar), new PermissionsDialogListener(this, 2));
        builder.show();

        // The listener gets both checkboxes, including the PIPL one even when it is hidden.
        buttonAccept.setOnClickListener(new AcceptClickListener(this, checkboxAds, checkboxPipl));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes are ignored. A single denial shows the not-granted toast and
        // returns, and an empty result array, which the platform reports when a request is
        // cancelled, also counts as not granted.
        if (requestCode == 100) {
            if (grantResults.length != 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.permisos_no_otorgados), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(this, getString(R.string.permisos1), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.permisos_no_otorgados), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
