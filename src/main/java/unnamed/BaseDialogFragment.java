package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;

/** A dialog fragment whose cancelable and showsDialog flags are set as fields before it is shown. */
public class BaseDialogFragment extends DialogFragment {
    public boolean cancelable = true;
    public boolean showsDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        setShowsDialog(showsDialog);
    }
}
