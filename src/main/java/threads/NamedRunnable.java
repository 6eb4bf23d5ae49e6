/*
 * Runs execute under a thread name built by Util.format from the constructor's format and args.
 * The finally block restores the previous name even when execute throws.
 */
package threads;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public abstract void execute();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public NamedRunnable(String format, Object... args) {
        this.threadName = Util.format(format, args);
    }
}
