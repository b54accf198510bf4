/*
 * Pairs a ResourceStatus with an optional message string. The factories set the status; only
 * success(data) supplies a message, and the others leave it null.
 */
package app.result;

public class MessageResource<T> {

    public final ResourceStatus status;

    public final String message;

    private MessageResource(ResourceStatus status, String data, Throwable error) {
        this.status = status;
        this.message = data;
    }

    public static MessageResource error(Throwable error) {
        return new MessageResource<>(ResourceStatus.ERROR, null, error);
    }

    public static MessageResource idle() {
        return new MessageResource<>(ResourceStatus.IDLE, null, null);
    }

    /**
     * Accepts any status, including SUCCESS, and still leaves the message null.
     */
    public static MessageResource withStatus(ResourceStatus status) {
        return new MessageResource<>(status, null, null);
    }

    public static MessageResource success(String data) {
        return new MessageResource<>(ResourceStatus.SUCCESS, data, null);
    }
}
