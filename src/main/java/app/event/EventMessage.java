package app.event;

import java.util.Map;

/**
 * An event carried on EventBus: an int event code and, for some codes, a map of values.
 */
public class EventMessage {

    public int code;

    public Map<String, Object> data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, Map<String, Object> data) {
        this.code = code;
        this.data = data;
    }
}
