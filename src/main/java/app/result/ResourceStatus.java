/*
 * Status values the result wrappers here carry, covering first, refreshed and paged loads.
 */
package app.result;

public enum  ResourceStatus {
    LOADING, REFRESH, LOADING_MORE, SUCCESS, SUCCESS_MORE, ERROR, IDLE
}
