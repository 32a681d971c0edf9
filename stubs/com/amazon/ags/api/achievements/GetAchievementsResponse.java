// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetAchievementsResponse extends RequestResponse
{

    private final List<Achievement> _achievements;

    public GetAchievementsResponse( List<Achievement> achievements )
    {
        super( null );
        _achievements = achievements;
    }

    public List<Achievement> getAchievementsList()
    { return _achievements; }

}
