/*
 * Carries only a ResourceStatus, and the list argument to the constructor is discarded; idle()
 * gives the IDLE status.
 */
package app.result;

import java.util.List;

public class StatusState {
    public final ResourceStatus status;

    private StatusState(ResourceStatus status, List<Object> dataquests) {
        this.status = status;
    }

    public static StatusState idle() {
        return new StatusState(ResourceStatus.IDLE, null);
    }

}
