package app.browser2;

// A message to the activity: 33221 loads the address in data, 332341 starts the full-screen countdown.
public final class AnalyticsEvent {
    public final int code;
    public Object data;

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}
