// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public class UpdateProgressResponse extends RequestResponse
{

    private final boolean _newlyUnlocked;

    public UpdateProgressResponse( ErrorCode error, boolean newlyUnlocked )
    {
        super( error );
        _newlyUnlocked = newlyUnlocked;
    }

    public boolean isNewlyUnlocked()
    { return _newlyUnlocked; }

}
