/*
 * Holds no state; idle() returns a new instance, and both constructor arguments are ignored.
 */
package app.result;

import java.util.List;

public class IdleState {

    private IdleState(ResourceStatus status, List<String> data) {
       
    }

    public static IdleState idle() {
        return new IdleState(ResourceStatus.IDLE, null);
    }

}
