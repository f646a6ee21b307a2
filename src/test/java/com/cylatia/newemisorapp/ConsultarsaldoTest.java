/*
 * Robolectric tests of the consultarsaldo screen reading an NFC tag. CardShadow makes each IsoDep
 * the screen constructs answer transceive calls from the static card queue, which each test fills
 * with hex answers. read sets up the screen and sends its dispatch PendingIntent with a tag. It
 * then feeds the intent that sending starts back through newIntent, so the screen handles the tag
 * on its own intent path. The tests check the shown fields, each error toast, and that a device
 * without NFC closes the screen.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.HexFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsultarsaldoTest.CardShadow.class)
public class ConsultarsaldoTest {

    /** Robolectric's IsoDep shadow, answering from this queue: the screen makes its own IsoDep. */
    @Implements(IsoDep.class)
    public static class CardShadow extends ShadowIsoDep {
        /**
         * Static because IsoDep is built inside the screen's code. read replaces it with a fresh
         * deque, and each IsoDep built afterwards receives that same instance.
         */
        static ArrayDeque<byte[]> card = new ArrayDeque<>();

        @Implementation
        protected void __constructor__(Tag tag) {
            // Binds the queue at construction, so answers added later to the same deque are still
            // seen. Replacing the deque affects only IsoDeps built after the replacement.
            setTransceiveResponseQueue(card);
        }
    }

    private final ActivityController<consultarsaldo> controller = Robolectric.buildActivity(consultarsaldo.class);

    private static void nfc(boolean present) {
        // Toggles the NFC system feature on the package manager's shadow; withNfc turns it on
        // before every test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, present);
    }

    @Before
    public void withNfc() {
        nfc(true);
    }

    private static Tag tag(int tech) {
        // Mock tag with a one-byte id and a single technology, so the test alone decides whether
        // the tag offers ISO_DEP or only NFC_A.
        return Tag.createMockTag(new byte[]{1}, new int[]{tech}, new Bundle[]{new Bundle()}, 0L);
    }

    /** Taps the card as the NFC service does: sends the screen's dispatch PendingIntent with the tag filled in. */
    private consultarsaldo read(Tag tag, String... responses) throws PendingIntent.CanceledException {
        // A new deque per read, so answers cannot carry over between tests through the static
        // field.
        CardShadow.card = new ArrayDeque<>();
        for (String hex : responses) {
            CardShadow.card.add(HexFormat.of().parseHex(hex));
        }
        consultarsaldo screen = controller.setup().get();
        // The PendingIntent is the one the screen handed to the adapter for foreground dispatch.
        // Sending it with the tag extra records a started activity intent, which the next line
        // retrieves.
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).getIntent()
                .send(screen, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // newIntent delivers that intent to the screen that is already running instead of building
        // a new one.
        controller.newIntent(shadowOf(screen).getNextStartedActivity());
        return screen;
    }

    private static String text(consultarsaldo screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Header, card number, date block (its chars 10-18 are the date), status word.
    private static final String CARD = "0000000000000000" + "1122334455667788" + "000000000020240131";

    @Test
    public void readsCardWithPositiveBalance() throws Exception {
        // The first answer is the card record, whose trailing 9000 status the screen shows as OK;
        // the second answer supplies the balance.
        consultarsaldo screen = read(tag(TagTechnology.ISO_DEP), CARD + "9000", "000001F49000");
        assertEquals("Número de tarjeta: 1122334455667788", text(screen, R.id.tvCardNumber));
        // The hidden date pattern "" parses nothing, so the raw digits are shown.
        assertEquals("Fecha: 20240131", text(screen, R.id.tvFecha));
        assertEquals("Estado: OK", text(screen, R.id.tvStatusCode));
        assertEquals("Saldo: 500", text(screen, R.id.tvSaldo));
    }

    @Test
    public void readsCardWithNegativeBalanceAndOtherStatus() throws Exception {
        // A status other than 9000 is shown as its raw hex, and this second answer must yield a
        // negative balance.
        consultarsaldo screen = read(tag(TagTechnology.ISO_DEP), CARD + "6283", "FFFFFE0C9000");
        assertEquals("Estado: 6283", text(screen, R.id.tvStatusCode));
        assertEquals("Saldo: -500", text(screen, R.id.tvSaldo));
    }

    @Test
    public void errorsShowTheirToasts() throws Exception {
        // A null tag still goes through the full dispatch path and must raise the null-tag toast.
        consultarsaldo screen = read(null);
        assertEquals(screen.getString(R.string.Error_Tag_es_nulo), ShadowToast.getTextOfLatestToast());
        // A tag offering only NFC_A yields no IsoDep and the IsoDep-null toast. This reuses the
        // screen from the first read and, with it, the same card queue.
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag(TagTechnology.NFC_A)));
        assertEquals(screen.getString(R.string.Error_IsoDep_es_nulo), ShadowToast.getTextOfLatestToast());
        // A short error answer ("file not found") is reported as a failed read.
        CardShadow.card.add(HexFormat.of().parseHex("6A82"));
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag(TagTechnology.ISO_DEP)));
        assertEquals(screen.getString(R.string.Error_al_conectar_con_la_tarjeta), ShadowToast.getTextOfLatestToast());
        // An empty answer queue makes transceive throw an IOException.
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag(TagTechnology.ISO_DEP)));
        assertEquals(screen.getString(R.string.Error_al_conectar_con_la_tarjeta), ShadowToast.getTextOfLatestToast());
        // After the failed reads the balance field still shows its placeholder text.
        assertEquals("Saldo:  --------", text(screen, R.id.tvSaldo));
    }

    @Test
    public void noAdapterClosesTheScreen() {
        nfc(false);
        // Only create is run, since the screen is expected to toast and finish right there when
        // NFC is absent.
        consultarsaldo screen = controller.create().get();
        assertEquals(screen.getString(R.string.NFC_no_está_disponible_en_este_dispositivo),
                ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
