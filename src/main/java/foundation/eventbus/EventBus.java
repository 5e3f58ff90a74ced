/*
 * Wraps the library bus with a shared instance of its own and an isregister alias.
 */
package foundation.eventbus;

/**
 * greenrobot EventBus 2.x (subscribers' onEvent methods, delivered on the posting thread) with
 * the project's isregister.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    /**
     * This instance is separate from the library's own default, so posts here reach only
     * subscribers registered through this class.
     */
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public boolean isregister(Object subscriber) {
        return isRegistered(subscriber);
    }
}
