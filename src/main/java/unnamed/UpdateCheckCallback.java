/*
 * Reads a version check's JSON body and compares its version with the installed versionName
 * through MainActivity.isNewerVersion. Only if that comparison holds does it show a confirm dialog
 * on the UI thread. Confirming starts download, which streams the APK into update.apk in the
 * external cache on OkHttp's thread and posts percent updates to the activity's progress views. At
 * the end it hides the container and hands a FileProvider uri to installApk. Failures at either
 * stage are logged, and a download failure also hides the progress and shows a toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cylatia.newemisorapp.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** OkHttp callback of the update check (type 15): reads {"version": ..., "url": ...} and offers the update. */
public final class UpdateCheckCallback implements Callback {
    public final MainActivity activity;

    public UpdateCheckCallback(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("UpdateCheck", "Error al consultar la versión publicada.", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String version;
        String url;
        String installed;
        // try-with-resources closes the response on every path. A parse error, a missing key or a
        // failed package lookup logs and returns, so no dialog appears.
        try (response) {
            JSONObject json = new JSONObject(response.body().string());
            version = json.getString("version");
            url = json.getString("url");
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("UpdateCheck", "Respuesta de versión ilegible.", e);
            return;
        }
        if (MainActivity.isNewerVersion(activity, version, installed)) {
            // OkHttp calls onResponse off the main thread, so the dialog must be built and shown
            // through runOnUiThread.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle("Actualización disponible")
                    .setMessage("Hay una nueva versión (" + version + "). ¿Desea descargarla e instalarla?")
                    .setPositiveButton("Actualizar", (dialog, which) -> download(url))
                    .setNegativeButton("Cancelar", null)
                    .show());
        }
    }

    // Descarga el APK en la caché mostrando el progreso y lo instala
    public void download(String url) {
        activity.updateProgressContainer.setVisibility(View.VISIBLE);
        File file = new File(activity.getExternalCacheDir(), "update.apk");
        // enqueue returns at once; both callbacks below run on OkHttp's threads, never the UI
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file stream is opened before the status check, so a non-success status still
                // creates or truncates update.apk before the IOException reaches the catch.
                try (response; OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    long total = response.body().contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // With an unknown length (contentLength -1, so total is not above 0),
                        // percent stays 0. For example, 4096 bytes done of 8192 gives 50. The
                        // shown check posts one UI update per percent step rather than one per 8
                        // KB buffer.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            // percent is a fresh effectively final local each iteration, so every
                            // posted lambda shows the value from its own iteration.
                            activity.runOnUiThread(() -> {
                                activity.updateProgressBar.setProgress(percent);
                                activity.updateProgressText.setText("Descargando actualización… " + percent + " %");
                            });
                        }
                    }
                } catch (IOException e) {
                    downloadFailed(e);
                    return;
                }
                // Reached only after the try has closed both streams, so installApk receives the
                // complete file.
                activity.runOnUiThread(() -> {
                    activity.updateProgressContainer.setVisibility(View.GONE);
                    // getUriForFile needs a FileProvider registered under this authority whose
                    // paths cover the external cache dir.
                    activity.installApk(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                });
            }
        });
    }

    /**
     * Shared by the request-failure and write-failure paths. The UI changes are posted because
     * both paths run on OkHttp's thread.
     */
    public void downloadFailed(IOException e) {
        Log.e("UpdateCheck", "Error al descargar la actualización.", e);
        activity.runOnUiThread(() -> {
            activity.updateProgressContainer.setVisibility(View.GONE);
            Toast.makeText(activity, "No se pudo descargar la actualización", Toast.LENGTH_LONG).show();
        });
    }
}
