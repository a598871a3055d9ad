/*
 * Gives each API model the default bus and its own MtopUtil. It registers the object on the bus in
 * the constructor, so the subclass's onEvent methods hear replies from the moment it exists.
 */
package unnamed;

import de.greenrobot.event.EventBus;

/**
 * Base of the API models: each registers itself on the EventBus to hear its replies, and sends
 * its requests through mMtopUtil tagged with getRequestType().
 */
public abstract class BaseMtopApi {

    protected EventBus mEventBus = EventBus.getDefault();

    protected MtopUtil mMtopUtil = new MtopUtil();

    /**
     * The isRegistered check stops a second registration of the same object.
     */
    protected BaseMtopApi() {
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    protected abstract int getRequestType();
}
