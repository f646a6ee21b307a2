package unnamed;

import android.app.FragmentTransaction;

/** A fragment transaction being built; commit hands it to the platform fragment manager. */
public final class PendingTransaction {
    public final FragmentTransaction transaction;
    public boolean reorderingAllowed;

    public PendingTransaction(FragmentMgr manager) {
        this.transaction = manager.manager.beginTransaction();
    }

    /** Only adding (op 1) is issued; container 0 adds a fragment without a view, such as a dialog. */
    public void addOperation(int containerId, BaseDialogFragment fragment, String tag, int op) {
        if (containerId == 0) {
            transaction.add(fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
    }

    public int commit(boolean allowStateLoss) {
        transaction.setReorderingAllowed(reorderingAllowed);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
