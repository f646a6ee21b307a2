/*
 * Shows the balance of a contactless card read over NFC. While the screen is in the foreground,
 * onResume routes every discovered tag back into this same activity, and onPause stops that
 * routing. Each tag arrives in onNewIntent, which opens an IsoDep connection and sends two
 * commands. It then fills the card number, date, status and balance views from fixed byte offsets
 * in the replies. onCreate must first have found the adapter and the four text views; on a device
 * without NFC the activity closes before any view is bound, and onResume also blocks use while the
 * system developer setting is on.
 */
package com.cylatia.newemisorapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import unnamed.AdLoaderManager;
import unnamed.InsetsListener;
import unnamed.ViewInsetsHelper;
import unnamed.WindowHelper;

public final class consultarsaldo extends Activity {
    public NfcAdapter nfcAdapter;

    public TextView cardNumberView;
    public TextView saldoView;
    public TextView fechaView;
    public TextView statusCodeView;
    /**
     * Holds the last four balance bytes read. It is replaced on every successful read and starts
     * as four zero bytes.
     */
    public byte[] balanceBytes = new byte[4];

    /**
     * Reparses dateStr and rewrites it as year/month/day. When parsing yields null or throws, the
     * input comes back unchanged, so the date view never shows an error.
     */
    public static String formatDate(String dateStr) {
        try {
            Date date = new SimpleDateFormat("", Locale.getDefault()).parse(dateStr);
            if (date == null) {
                return dateStr;
            }
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
        } catch (Exception e) {
            Log.e("Error al formatear la fecha", "Error al formatear la fecha: " + e.getMessage());
            return dateStr;
        }
    }

    /**
     * Renders each byte as two uppercase hex digits with no separator, negative bytes included:
     * {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultarsaldo);
        View mainView = findViewById(R.id.main);
        WindowHelper.setFitsSystemWindows(getWindow(), true);
        ViewInsetsHelper.setInsetsListener(mainView, new InsetsListener(6));
        FrameLayout adContainer = findViewById(R.id.adContainer);
        AdLoaderManager.loadWhenLaidOut(this, adContainer);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter the screen has nothing to do, so it closes here and the view fields
        // below stay unset.
        if (nfcAdapter == null) {
            Toast.makeText(
                    this, getString(R.string.NFC_no_está_disponible_en_este_dispositivo), Toast.LENGTH_SHORT
            ).show();
            finish();
            return;
        }

        cardNumberView = findViewById(R.id.tvCardNumber);
        saldoView = findViewById(R.id.tvSaldo);
        fechaView = findViewById(R.id.tvFecha);
        statusCodeView = findViewById(R.id.tvStatusCode);

        // These placeholders show until a card is read; the status view keeps its layout text.
        cardNumberView.setText(getString(R.string.numero_de_tarjeta, " --------"));
        fechaView.setText(getString(R.string.fecha, " --------"));
        saldoView.setText(getString(R.string.saldo, " --------"));
    }

    private PendingIntent createNfcPendingIntent() {
        Intent intent = new Intent(this, consultarsaldo.class);
        // SINGLE_TOP makes a tag dispatched while this activity is on top arrive through
        // onNewIntent on the running instance, instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 a PendingIntent must declare its mutability, and it has to be mutable so
        // the system can add the tag extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        return PendingIntent.getActivity(this, 0, intent, flags);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Tag tag;
        // The typed getParcelableExtra overload exists only from API 33; older versions use the
        // untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag.class);
        } else {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        }
        if (tag == null) {
            Toast.makeText(this, getString(R.string.Error_Tag_es_nulo), Toast.LENGTH_SHORT).show();
            return;
        }

        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            Toast.makeText(
                    this, getString(R.string.Error_IsoDep_es_nulo), Toast.LENGTH_SHORT
            ).show();
            return;
        }

        try {
            isoDep.connect();

            byte[] response = isoDep.transceive(new byte[]{});
            // The reply is read with this layout: bytes 8 to 15 are the card number (16 hex
            // characters), bytes 16 up to the last two are the date block, and the final two bytes
            // are the status word. A reply too short for these ranges or for the substring below
            // ends in the catch block.
            String cardNumber = toHexString(Arrays.copyOfRange(response, 8, 16));
            String fecha = toHexString(Arrays.copyOfRange(response, 16, response.length - 2));
            String statusCode = toHexString(Arrays.copyOfRange(response, response.length - 2, response.length));

            // Takes hex characters 10 to 17 of the date block, that is its bytes 5 to 8, as the
            // date text passed to formatDate.
            String formattedDate = formatDate(fecha.substring(10, 18));

            cardNumberView.setText(getString(R.string.numero_de_tarjeta, cardNumber));
            fechaView.setText(getString(R.string.fecha, formattedDate));
            // Status word 9000 is the ISO 7816 success code; any other value is shown raw.
            statusCodeView.setText(statusCode.equals("9000") ? "Estado: OK" : "Estado: " + statusCode);

            byte[] balanceResponse = isoDep.transceive(new byte[]{});
            balanceBytes = Arrays.copyOfRange(balanceResponse, 0, 4);
            // Big-endian bytes read as a two's complement signed value
            long value = 0;
            for (byte b : balanceBytes) {
                value = (value << 8) | (b & 0xFF);
            }
            // Corrects the sign of the 32-bit value. Bytes 00 00 01 F4 give 500, while FF FF FF FE
            // build 4294967294; because the top bit is set, subtracting 2^32 gives -2.
            long saldoEntero = (balanceBytes[0] & 0x80) != 0 ? value - (1L << (balanceBytes.length * 8)) : value;

            saldoView.setText(getString(R.string.saldo, NumberFormat.getNumberInstance(Locale.getDefault()).format(saldoEntero)));
        } catch (IOException | IndexOutOfBoundsException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Error_al_conectar_con_la_tarjeta), Toast.LENGTH_SHORT).show();
        } finally {
            // The connection is closed whether or not the read worked. Any close failure is
            // ignored so it can't hide the result already shown.
            try {
                isoDep.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Foreground dispatch has to be turned off before the activity leaves the foreground; the
        // null check covers a missing adapter.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        PendingIntent pendingIntent = createNfcPendingIntent();
        if (nfcAdapter != null) {
            // With null filters and tech lists, every discovered tag goes to this activity while
            // it is resumed.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }

        // This runs on each resume, so turning developer mode on while away is caught on return.
        // The finishing and destroyed checks keep the dialog off a window that is going away.
        if (Settings.Global.getInt(
                getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        ) == 1 && !isFinishing() && !isDestroyed()) {
            // The dialog can't be dismissed; its only button calls finishAffinity, which closes
            // this activity and those below it in the same task.
            new AlertDialog.Builder(this)
                    .setTitle("Modo desarrollador activado")
                    .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> finishAffinity())
                    .show();
        }
    }
}
