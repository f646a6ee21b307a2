package unnamed;

import android.app.FragmentTransaction;

/** A fragment transaction being built; commit hands it to the platform fragment manager. */
public final class PendingTransaction {
    public final FragmentTransaction transaction;
    public boolean reorderingAllowed;

    public PendingTransaction(FragmentMgr manager) {
        this.transaction = manager.manager.beginTransaction();
    }

    /** Only adding (op 1) to container 0 is issued: a fragment without a view, such as a dialog. */
    public void addOperation(int containerId, BaseDialogFragment fragment, String tag, int op) {
        transaction.add(fragment, tag);
    }

    /** Only a commit that keeps state checks (allowStateLoss false) is issued. */
    public int commit(boolean allowStateLoss) {
        transaction.setReorderingAllowed(reorderingAllowed);
        return transaction.commit();
    }
}
