// Stand-in for the Amazon GameCircle client SDK (served by no registry). The service is kept in
// memory on this device: the game's leaderboards and achievements are declared as the service's
// console would hold them (declareLeaderboard, declareAchievement), a local player signs in with
// signIn, and scores, achievement progress and Whispersync data live as long as the process,
// or until shutdown(). Overlays and pop-up settings are written to the android log.
package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{

    public static final String TAG = "GameCircle";

    private static Player             _player;
    private static AmazonGamesClient  _instance;
    private static LeaderboardsClient _leaderboards = new LeaderboardsClient();
    private static AchievementsClient _achievements = new AchievementsClient();
    private static WhispersyncClient  _whispersync  = new WhispersyncClient();

    private AmazonGamesClient()
    {
    }

    /** Ready when a player is signed in on this device; else not ready, and no client. */
    public static void initialize( Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features )
    {
        // Here features is ignored and the callback runs before initialize() returns, while the
        // GameCircle client turns on only the features asked for and answers once its service
        // connects.
        if ( _player == null )
        {
            _instance = null;
            callback.onServiceNotReady( AmazonGamesStatus.NOT_AUTHENTICATED );
            return;
        }
        _instance = new AmazonGamesClient();
        callback.onServiceReady( _instance );
    }

    public static boolean isInitialized()
    { return _instance != null; }

    public static AmazonGamesClient getInstance()
    { return _instance; }

    public static WhispersyncClient getWhispersyncClient()
    { return _whispersync; }

    public static Player getSignedInPlayer()
    { return _player; }

    @Override
    public LeaderboardsClient getLeaderboardsClient()
    { return _leaderboards; }

    @Override
    public AchievementsClient getAchievementsClient()
    { return _achievements; }

    @Override
    public PlayerClient getPlayerClient()
    { return new PlayerClient(); }

    @Override
    public void setPopUpLocation( PopUpLocation location )
    { Log.i( TAG, "setPopUpLocation " + location ); }

    @Override
    public void showGameCircle()
    { Log.i( TAG, "showGameCircle" ); }

    @Override
    public void showSignInPage()
    { Log.i( TAG, "showSignInPage" ); }


    //
    //  The stand-in's own calls: what the service's console and a player's sign-in would give

    public static void signIn( Player player )
    { _player = player; }

    public static void declareLeaderboard( Leaderboard leaderboard )
    { _leaderboards.declare( leaderboard ); }

    public static void declareAchievement( Achievement achievement )
    { _achievements.declare( achievement ); }

    /** Ends the client and forgets all that the service held. */
    public static void shutdown()
    {
        _player = null;
        _instance = null;
        _leaderboards = new LeaderboardsClient();
        _achievements = new AchievementsClient();
        _whispersync = new WhispersyncClient();
    }

}
