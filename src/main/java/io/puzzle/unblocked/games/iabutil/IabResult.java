package io.puzzle.unblocked.games.iabutil;

/**
 * Outcome of a billing request: the billing service's response code, where 0 means success, and a
 * description of the request.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // getMessage() carries the code too: "query" with code 0 becomes "query (response: 0)".
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() { return mMessage; }

    public boolean isSuccess() { return mResponse == 0; }
}
