package unnamed;

import android.os.Binder;

import com.cylatia.newemisorapp.RadioService;

/** RadioService's local binder. */
public final class ServiceBinder extends Binder {
    public final RadioService service;

    public ServiceBinder(RadioService service) {
        this.service = service;
    }
}
