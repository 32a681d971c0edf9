// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

/** The answer to one request; the in-memory service has it at once. */
public class AGResponseHandle<T>
{

    private final T _response;

    public AGResponseHandle( T response )
    {
        _response = response;
    }

    public void setCallback( AGResponseCallback<T> callback )
    {
        callback.onComplete( _response );
    }

}
