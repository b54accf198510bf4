/*
 * Callback interface that passes a SearchResult back to whoever requested it.
 */
package app.callbacks;

import app.result.SearchResult;

public interface ResponseCallback {
    void onResponse(SearchResult result);
}
