// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.PlayerClient;

public interface AmazonGames
{

    LeaderboardsClient getLeaderboardsClient();

    AchievementsClient getAchievementsClient();

    PlayerClient getPlayerClient();

    void setPopUpLocation( PopUpLocation location );

    void showGameCircle();

    void showSignInPage();

}
