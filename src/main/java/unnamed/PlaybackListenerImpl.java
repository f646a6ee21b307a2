/*
 * Receives playback callbacks for the RadioService it is built with and turns them into effects on
 * that service. A buffering change only refreshes the notification. A metadata change stores a new
 * song title on the service, broadcasts it with the station, city and country read from the
 * service, and then refreshes the notification. A player error is logged with a readable name for
 * its code, opens ErrorDialogActivity and shuts the service down. The shared RadioService instance
 * holds all the state, and its songTitle field is both read and written here.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.cylatia.newemisorapp.ErrorDialogActivity;
import com.cylatia.newemisorapp.R;
import com.cylatia.newemisorapp.RadioService;

public final class PlaybackListenerImpl implements PlaybackListener {
    /**
     * Every callback dereferences this without a check, so it must be non-null when the listener
     * is constructed.
     */
    public final RadioService service;

    public PlaybackListenerImpl(RadioService service) {
        this.service = service;
    }

    @Override
    public final void onBufferingChanged(boolean buffering) {
        // The buffering value is not used, so a change in either direction only triggers a
        // notification refresh.
        this.service.updateNotification();
    }

    @Override
    public final void onMetadataChanged(MetadataEvent event) {
        CharSequence title = event.title;

        final RadioService radioService = this.service;
        // A missing title is replaced by the localized placeholder string, so title is non-null
        // from here on and the toString calls below cannot hit null.
        if (title == null) {
            title = radioService.getString(R.string.Sin_titulo_de_cancion);
        }

        // The broadcast is sent only when the text differs from the stored songTitle, so a stream
        // repeating "A" then "A" broadcasts once, while a null title after a real one switches
        // songTitle to the placeholder and does broadcast.
        if (!TextUtil.areEqual(title.toString(), radioService.songTitle)) {
            // songTitle is updated before the extras are read, so the service and the broadcast
            // carry the same current title.
            radioService.songTitle = title.toString();
            String metadata = radioService.songTitle;

            // Station details are read from the service at broadcast time rather than cached, so
            // each broadcast reflects whatever the service holds right then.
            final String country = radioService.country;
            final String station = radioService.station;
            final String city = radioService.city;

            // The action string and the extra keys below form the contract with any receiver of
            // this broadcast, so they must change together.
            Intent intent = new Intent("RadioService.METADATA");
            intent.putExtra("metadata", metadata); // Título de la canción
            intent.putExtra("emisora", station); // Nombre de la emisora
            intent.putExtra("ciudad", city);     // Ciudad de la emisora
            intent.putExtra("pais", country);    // País de la emisora
            radioService.sendBroadcast(intent);
        }
        // Runs whether or not the title changed, so every metadata event refreshes the
        // notification.
        this.service.updateNotification();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // errorReason is used only in the log line, and the dialog below shows a fixed message
        // whatever the code.
        String errorReason;
        switch (error.errorCode) {
            case -100:
                errorReason = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                errorReason = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                errorReason = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                errorReason = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                errorReason = "ERROR_CODE_INVALID_STATE";
                break;
            case 7000:
                errorReason = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            case 7001:
                errorReason = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            case -110:
                errorReason = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                errorReason = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                errorReason = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                errorReason = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                errorReason = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                errorReason = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                errorReason = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                errorReason = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                errorReason = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case 1000:
                errorReason = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                errorReason = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                errorReason = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                errorReason = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                errorReason = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            case 2000:
                errorReason = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                errorReason = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                errorReason = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                errorReason = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                errorReason = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                errorReason = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                errorReason = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                errorReason = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                errorReason = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            case 3001:
                errorReason = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                errorReason = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                errorReason = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                errorReason = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            case 4001:
                errorReason = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4002:
                errorReason = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 4003:
                errorReason = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4004:
                errorReason = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4005:
                errorReason = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4006:
                errorReason = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            case 5001:
                errorReason = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 5002:
                errorReason = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5003:
                errorReason = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                errorReason = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            case 6000:
                errorReason = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 6001:
                errorReason = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6002:
                errorReason = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6003:
                errorReason = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6004:
                errorReason = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6005:
                errorReason = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 6006:
                errorReason = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6007:
                errorReason = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                errorReason = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            default:
                // Codes not listed above end here: values of 1000000 or more are labeled custom,
                // and anything else, such as -1 or 999, is labeled invalid.
                errorReason = error.errorCode >= 1000000 ? "custom error code" : "invalid error code";
                break;
        }

        // The exception is passed as the throwable so its stack trace is logged too, e.g. code
        // 2002 logs "Error de reproducción: ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT".
        Log.e("RadioService", "Error de reproducción: " + errorReason, error);

        int errorCode = error.errorCode;
        RadioService service = this.service;
        // Code 2001 is tested on its own, and both branches open ErrorDialogActivity with the same
        // string resource as the message.
        if (errorCode == 2001) {
            Intent errorIntent = new Intent(service, ErrorDialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The message is resolved from resources through the service context at error time and
            // passed under the "error_message" key.
            errorIntent.putExtra("error_message", service.getString(R.string.Error_Servidor_no_disponible_o_URL_incorrecta_Dejanos_un_mensaje_y_lo_solucionaremos));
            service.startActivity(errorIntent);

        } else {
            // This branch takes every other code, so any playback error opens the dialog.
            Intent errorIntent = new Intent(service, ErrorDialogActivity.class);
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            errorIntent.putExtra("error_message", service.getString(R.string.Error_Servidor_no_disponible_o_URL_incorrecta_Dejanos_un_mensaje_y_lo_solucionaremos));
            service.startActivity(errorIntent);
        }
        // The notification is removed before the service stops itself; every playback error
        // therefore ends playback.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        // After stopSelf the service may be destroyed, so no further work on it should be added
        // after this call.
        service.stopSelf();
    }
}
