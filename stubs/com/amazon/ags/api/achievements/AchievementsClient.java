// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.ErrorCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Progress runs from 0 to 100 and never goes back; at 100 the achievement unlocks. */
public class AchievementsClient
{

    private final Map<String, Achievement> _achievements = new LinkedHashMap<String, Achievement>();

    public void declare( Achievement achievement )
    {
        _achievements.put( achievement.getId(), achievement );
    }

    public AGResponseHandle<UpdateProgressResponse> updateProgress( String achievementId, float percentComplete, String userData )
    {
        final Achievement achievement = _achievements.get( achievementId );
        if ( achievement == null )
            return new AGResponseHandle<>( new UpdateProgressResponse( ErrorCode.DATA_VALIDATION_ERROR, false ) );

        achievement.progress = Math.max( achievement.progress, Math.min( percentComplete, 100 ) );
        final boolean newlyUnlocked = !achievement.isUnlocked() && achievement.progress >= 100;
        if ( newlyUnlocked )
            achievement.dateUnlocked = new Date();
        return new AGResponseHandle<>( new UpdateProgressResponse( null, newlyUnlocked ) );
    }

    public AGResponseHandle<GetAchievementResponse> getAchievement( String achievementId, String userData )
    {
        final Achievement achievement = _achievements.get( achievementId );
        return new AGResponseHandle<>( new GetAchievementResponse(
                achievement == null ? ErrorCode.DATA_VALIDATION_ERROR : null, achievement ) );
    }

    public AGResponseHandle<GetAchievementsResponse> getAchievements( String userData )
    {
        return new AGResponseHandle<>( new GetAchievementsResponse( new ArrayList<Achievement>( _achievements.values() ) ) );
    }

    public void showAchievementsOverlay( String achievementId )
    { Log.i( AmazonGamesClient.TAG, "showAchievementsOverlay " + achievementId ); }

}
