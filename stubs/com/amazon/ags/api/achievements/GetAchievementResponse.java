// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public class GetAchievementResponse extends RequestResponse
{

    private final Achievement _achievement;

    public GetAchievementResponse( ErrorCode error, Achievement achievement )
    {
        super( error );
        _achievement = achievement;
    }

    public Achievement getAchievement()
    { return _achievement; }

}
