package unnamed;

import android.os.Binder;

import com.cylatia.newemisorapp.RadioService;

/** RadioService's binder; nothing in the app binds to the service. */
public final class ServiceBinder extends Binder {
    public ServiceBinder(RadioService service) {
    }
}
