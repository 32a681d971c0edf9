// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.player;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;

public class PlayerClient
{

    /** The player signed in on this device. */
    public AGResponseHandle<RequestPlayerResponse> getLocalPlayer()
    {
        return new AGResponseHandle<RequestPlayerResponse>( new RequestPlayerResponse( AmazonGamesClient.getSignedInPlayer() ) );
    }

}
