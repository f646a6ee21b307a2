package unnamed;

import android.content.Intent;

import com.cylatia.newemisorapp.RadioService;

/** Type 14: while the service lives, broadcasts UPDATE_POSITION with the player's position in ms. */
public final class StartRunnable implements Runnable {
    public final RadioService service;

    public StartRunnable(RadioService service, int type) {
        this.service = service;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("UPDATE_POSITION");
        intent.putExtra("position", service.player.getCurrentPosition());
        service.sendBroadcast(intent);
        service.handler.postDelayed(this, service.updateIntervalMs);
    }
}
