// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

/** What every response has: its error, null when the request succeeded. */
public class RequestResponse
{

    private final ErrorCode _error;

    protected RequestResponse( ErrorCode error )
    {
        _error = error;
    }

    public boolean isError()
    { return _error != null; }

    public ErrorCode getError()
    { return _error; }

}
