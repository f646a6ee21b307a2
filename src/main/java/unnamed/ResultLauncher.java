package unnamed;

/** Starts an activity for its result; BaseActivity hands the result to the callback. */
public final class ResultLauncher {
    public final BaseActivity activity;
    public final int requestCode;
    public final ActivityContract contract;
    public final ResultCallback callback;

    public ResultLauncher(BaseActivity activity, int requestCode, ActivityContract contract, ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }
}
