package handler;

import android.content.Intent;

/**
 * Hands one received intent to its handler, off the main thread.
 */
public final class IntentTask implements Runnable {
    private final IntentHandler handler;
    private final Intent intent;

    public IntentTask(IntentHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void run() {
        handler.handle(intent);
    }
}
