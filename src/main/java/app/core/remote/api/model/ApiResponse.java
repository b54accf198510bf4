package app.core.remote.api.model;

/**
 * The games answer: its payload in the app's response coding.
 */
public class ApiResponse {

    /**
     * Still in the response coding; decode it before reading it as games data.
     */
    private String data;

    public String getData() {
        return data;
    }
}
