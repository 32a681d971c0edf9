// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.player;

import com.amazon.ags.api.RequestResponse;

public class RequestPlayerResponse extends RequestResponse
{

    private final Player _player;

    public RequestPlayerResponse( Player player )
    {
        super( null );
        _player = player;
    }

    public Player getPlayer()
    { return _player; }

}
