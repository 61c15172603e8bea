package app.event;

import java.util.Map;

/**
 * An event carried on EventBus: an int event type and, for some types, a map of values.
 */
public class EventMessage {

    public int type;

    public Map<String, Object> data;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }
}
