package w0;

import app.webview.ServerTokenHelper;

/**
 * A posted job, chosen by its kind; 4 registers the token again for a ServerTokenHelper's context.
 */
public final class RetryRegistration implements Runnable {
    /**
     * Fixed at construction; only 4 is handled, any other kind throws when run.
     */
    private final int kind;
    private final Object target;

    public RetryRegistration(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // The context is read when the job runs, not when it is posted.
                ServerTokenHelper.registerTokenIfChanged(((ServerTokenHelper) target).context);
                break;
            default:
                throw new IllegalStateException("Unknown job " + kind);
        }
    }
}
