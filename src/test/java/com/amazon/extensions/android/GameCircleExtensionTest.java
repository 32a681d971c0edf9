/*
 * Checks the GameCircle functions end to end through GameCircleHost: each test calls functions by
 * name as the AIR runtime would, then takes the single status event the call produced and inspects
 * its JSON. setUp shuts the static games client down and declares one leaderboard and two
 * achievements again, so each test starts from the same declared data with nobody signed in. Calls
 * made before init send no event and reach no client, so most tests sign a player in and
 * initialise first. The overlay test reads the client's log lines, because those calls send no
 * events.
 */
package com.amazon.extensions.android;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.player.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class GameCircleExtensionTest
{

    /**
     * Rebuilt in setUp, so each test gets an empty event list and a new context.
     */
    private GameCircleHost host;

    @Before
    public void setUp() throws Exception
    {
        // Shutting down first means state left in the static client by an earlier test does not
        // carry over.
        AmazonGamesClient.shutdown();
        AmazonGamesClient.declareLeaderboard( new Leaderboard( "lb1", "Best words", "NUMERIC", "points", "lb.png" ) );
        AmazonGamesClient.declareAchievement( new Achievement( "a1", "First word", "Play a word", 10, 1, false, "a1.png" ) );
        // Declared hidden, which achievementsLoadWithTheirKeptState checks on the second entry.
        AmazonGamesClient.declareAchievement( new Achievement( "a2", "Secret", "Find it", 20, 2, true, "a2.png" ) );
        host = new GameCircleHost();
    }

    /**
     * Consumes the SERVICE_READY event so the test's next host.event sees only what its own call
     * sends; host.event fails if any other event is still pending.
     */
    private void signInAndInit( String playerId, String alias ) throws Exception
    {
        AmazonGamesClient.signIn( new Player( playerId, alias, alias + ".png" ) );
        host.call( "ffiInitGameCircle", "init" );
        host.event( "SERVICE_READY" );
    }

    @Test
    public void initIsReadyOnlyWithASignedInPlayer() throws Exception
    {
        // Runs before any sign-in, so the not-ready path is taken. The same context is then
        // initialised again after sign-in.
        host.call( "ffiInitGameCircle", "r0" );
        JSONObject notReady = host.event( "SERVICE_NOT_READY" );
        assertEquals( "r0", notReady.getString( "requestID" ) );
        assertEquals( "NOT_AUTHENTICATED", notReady.getString( "error" ) );
        assertFalse( host.call( "ffiIsServiceReady" ).getAsBool() );

        AmazonGamesClient.signIn( new Player( "p1", "Ana", "ana.png" ) );
        host.call( "ffiInitGameCircle", "r1" );
        assertEquals( "r1", host.event( "SERVICE_READY" ).getString( "requestID" ) );
        assertTrue( host.call( "ffiIsServiceReady" ).getAsBool() );
    }

    @Test
    public void submitScoreGivesTheRankAndFailsForAnUndeclaredLeaderboard() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        // 120.7 comes back as 120, so the score is truncated. As the player's first score it
        // improves the all-time best.
        host.call( "ffiSubmitScore", "lb1", 120.7, "ud", "r1" );
        JSONObject submitted = host.event( "SCORE_SUBMITTED" );
        assertEquals( 120, submitted.getLong( "score" ) );
        assertTrue( submitted.getBoolean( "IS_ALL_TIME_IMPROVED" ) );
        assertEquals( 1, submitted.getInt( "NEW_DAILY_SCORE" ) );

        // An undeclared leaderboard id fails validation; the failure event still echoes the
        // request id and carries -1 as the all-time score.
        host.call( "ffiSubmitScore", "nope", 5.0, "ud", "r2" );
        JSONObject failed = host.event( "SUBMIT_SCORE_FAILED" );
        assertEquals( "DATA_VALIDATION_ERROR", failed.getString( "error" ) );
        assertEquals( -1, failed.getInt( "NEW_ALL_TIME_SCORE" ) );
        assertEquals( "r2", failed.getString( "requestID" ) );
    }

    /** Ana scores 50, then Ben signs in and scores 80, then 60, which keeps his best. */
    private void twoPlayersScore() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        host.call( "ffiSubmitScore", "lb1", 50.0, "", "s1" );
        // No new init between players; the next submits count for whoever is signed in now.
        AmazonGamesClient.signIn( new Player( "p2", "Ben", "ben.png" ) );
        host.call( "ffiSubmitScore", "lb1", 80.0, "", "s2" );
        // 60 is below this player's 80, so the best stays 80, which the load tests rely on.
        host.call( "ffiSubmitScore", "lb1", 60.0, "", "s3" );
        // Drops the three submit events so the calling test's host.event sees only its own load
        // event.
        host.events.clear();
    }

    @Test
    public void scoresComeInRankOrder() throws Exception
    {
        twoPlayersScore();
        // Each player appears once, best first: the second player's 80 at rank 1 and the first
        // player's 50 at rank 2, so the 60 is not listed separately.
        host.call( "ffiLoadScores", "lb1", "GLOBAL_WEEK", "ud", "r1" );
        JSONObject loaded = host.event( "SCORES_LOADED" );
        assertEquals( "Best words", loaded.getString( "leaderboardName" ) );
        JSONArray scores = loaded.getJSONArray( "scores" );
        assertEquals( 2, scores.length() );
        assertEquals( "Ben", scores.getJSONObject( 0 ).getString( "playerAlias" ) );
        assertEquals( 80, scores.getJSONObject( 0 ).getLong( "scoreValue" ) );
        assertEquals( 2, scores.getJSONObject( 1 ).getInt( "rank" ) );
        assertEquals( "50", scores.getJSONObject( 1 ).getString( "scoreString" ) );
    }

    @Test
    public void localPlayerScoreIsTheBestWithItsRank() throws Exception
    {
        twoPlayersScore();
        // The second player is still signed in, so the local score is that player's best, 80, at
        // rank 1.
        host.call( "ffiLoadLocalPlayerScore", "lb1", "GLOBAL_ALL_TIME", "ud", "r1" );
        JSONObject loaded = host.event( "LOCAL_PLAYER_SCORE_LOADED" );
        assertEquals( 80, loaded.getLong( "score" ) );
        assertEquals( 1, loaded.getInt( "rank" ) );

        // An undeclared leaderboard gives the failure event instead.
        host.call( "ffiLoadLocalPlayerScore", "nope", "GLOBAL_ALL_TIME", "ud", "r2" );
        host.event( "LOAD_LOCAL_PLAYER_SCORE_FAILED" );
    }

    @Test
    public void percentilesRankEveryScoreAndPointAtThePlayer() throws Exception
    {
        twoPlayersScore();
        // Signs the first player back in so playerIndex points at that player's entry.
        AmazonGamesClient.signIn( new Player( "p1", "Ana", "ana.png" ) );
        host.call( "ffiLoadPercentileRanks", "lb1", "GLOBAL_DAY", "ud", "r1" );
        JSONObject loaded = host.event( "PERCENTILES_LOADED" );
        // Percentiles follow rank order: the top score of 80 gets 100, and the first player's 50
        // sits at index 1 with 50.
        assertEquals( 1, loaded.getInt( "playerIndex" ) );
        JSONArray percentiles = loaded.getJSONArray( "percentiles" );
        assertEquals( 100, percentiles.getJSONObject( 0 ).getInt( "percentile" ) );
        assertEquals( "p1", percentiles.getJSONObject( 1 ).getString( "playerId" ) );
        assertEquals( 50, percentiles.getJSONObject( 1 ).getInt( "percentile" ) );

        host.call( "ffiLoadPercentileRanks", "nope", "GLOBAL_DAY", "ud", "r2" );
        // A failed load reports -1 as playerIndex.
        assertEquals( -1, host.event( "LOAD_PERCENTILES_FAILED" ).getInt( "playerIndex" ) );
    }

    @Test
    public void anAchievementIsNewlyUnlockedOnlyOnce() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        // 40 leaves a1 locked, 100 unlocks it and reports isNewlyUnlocked, and a repeat at 100
        // reports false because a1 is already unlocked.
        host.call( "ffiSubmitAchievement", "a1", 40.0, "ud", "r1" );
        assertFalse( host.event( "ACHIEVEMENT_SUBMITTED" ).getBoolean( "isNewlyUnlocked" ) );
        host.call( "ffiSubmitAchievement", "a1", 100.0, "ud", "r2" );
        assertTrue( host.event( "ACHIEVEMENT_SUBMITTED" ).getBoolean( "isNewlyUnlocked" ) );
        host.call( "ffiSubmitAchievement", "a1", 100.0, "ud", "r3" );
        assertFalse( host.event( "ACHIEVEMENT_SUBMITTED" ).getBoolean( "isNewlyUnlocked" ) );

        host.call( "ffiSubmitAchievement", "nope", 100.0, "ud", "r4" );
        assertEquals( "DATA_VALIDATION_ERROR", host.event( "SUBMIT_ACHIEVEMENT_FAILED" ).getString( "error" ) );
    }

    @Test
    public void achievementsLoadWithTheirKeptState() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        host.call( "ffiSubmitAchievement", "a1", 100.0, "", "s1" );
        // Clears the submit event so the load event is the only one pending.
        host.events.clear();

        host.call( "ffiLoadAchievements", "ud", "r1" );
        JSONArray all = host.event( "ACHIEVEMENTS_LOADED" ).getJSONArray( "achievements" );
        assertEquals( 2, all.length() );
        // Entries come in declaration order: a1, unlocked above with a nonzero unlock date, then
        // the hidden a2, still locked with date 0.
        assertTrue( all.getJSONObject( 0 ).getBoolean( "isUnlocked" ) );
        assertTrue( all.getJSONObject( 0 ).getLong( "dateUnlocked" ) > 0 );
        assertTrue( all.getJSONObject( 1 ).getBoolean( "isHidden" ) );
        assertEquals( 0, all.getJSONObject( 1 ).getLong( "dateUnlocked" ) );

        // A single loaded achievement still comes inside an achievements array, here a2 with its
        // declared title and points.
        host.call( "ffiLoadAchievement", "a2", "ud", "r2" );
        JSONObject one = host.event( "ACHIEVEMENT_LOADED" ).getJSONArray( "achievements" ).getJSONObject( 0 );
        assertEquals( "Secret", one.getString( "title" ) );
        assertEquals( 20, one.getInt( "pointValue" ) );
        assertFalse( one.getBoolean( "isUnlocked" ) );

        host.call( "ffiLoadAchievement", "nope", "ud", "r3" );
        host.event( "LOAD_ACHIEVEMENT_FAILED" );
    }

    @Test
    public void localPlayerProfileIsTheSignedInPlayer() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        host.call( "ffiLoadLocalPlayerProfile", "ud", "r1" );
        JSONObject player = host.event( "LOCAL_PLAYER_LOADED" );
        assertEquals( "Ana", player.getString( "playerAlias" ) );
        assertEquals( "p1", player.getString( "playerId" ) );
        // signInAndInit builds the avatar URL from the alias, hence the capitalised file name.
        assertEquals( "Ana.png", player.getString( "avatarUrl" ) );
    }

    @Test
    public void leaderboardsLoadAsDeclared() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        host.call( "ffiLoadLeaderboards", "ud", "r1" );
        // The leaderboard comes back with the fields passed to declareLeaderboard in setUp.
        JSONObject leaderboard = host.event( "LEADERBOARDS_LOADED" ).getJSONArray( "leaderboards" ).getJSONObject( 0 );
        assertEquals( "lb1", leaderboard.getString( "id" ) );
        assertEquals( "NUMERIC", leaderboard.getString( "scoreFormat" ) );
        assertEquals( "points", leaderboard.getString( "displayText" ) );
    }

    @Test
    public void overlaysAndPopUpLocationReachTheClient() throws Exception
    {
        signInAndInit( "p1", "Ana" );
        // Each overlay call and the pop-up location reach the client as one log line under its tag
        // and send no status event. The unknown location SIDEWAYS is dropped, which leaves six
        // entries.
        host.call( "ffiShowLeaderboard", "lb1" );
        host.call( "ffiShowAchievements", "a1" );
        host.call( "ffiShowLeaderboards" );
        host.call( "ffiShowGameCircle" );
        host.call( "ffiShowSignIn" );
        host.call( "ffiSetPopUpLocation", "TOP_RIGHT" );
        host.call( "ffiSetPopUpLocation", "SIDEWAYS" );
        assertEquals( "[showLeaderboardOverlay lb1, showAchievementsOverlay a1, showLeaderboardsOverlay, showGameCircle, "
                      + "showSignInPage, setPopUpLocation TOP_RIGHT]", clientLog() );
        assertTrue( host.events.isEmpty() );
    }

    @Test
    public void nothingIsSentBeforeInitOrForBadArguments() throws Exception
    {
        // Signed in but not initialised: the submit, the load and the show call all do nothing,
        // with neither an event nor a client call.
        AmazonGamesClient.signIn( new Player( "p1", "Ana", "ana.png" ) );
        host.call( "ffiSubmitScore", "lb1", 10.0, "", "r1" );
        host.call( "ffiLoadLeaderboards", "", "r2" );
        host.call( "ffiShowGameCircle" );
        assertTrue( host.events.isEmpty() );
        assertEquals( "[]", clientLog() );

        host.call( "ffiInitGameCircle", "init" );
        host.event( "SERVICE_READY" );
        // After init, calls with arguments the functions reject send nothing: GLOBAL_MONTH as the
        // span, a string where the score goes, and an int where the third string argument goes.
        host.call( "ffiLoadScores", "lb1", "GLOBAL_MONTH", "", "r3" );
        host.call( "ffiSubmitScore", "lb1", "ten", "", "r4" );
        host.call( "ffiSubmitAchievement", "a1", 50.0, 7, "r5" );
        assertTrue( host.events.isEmpty() );
    }

    /**
     * Joins the client's log messages under its tag into one bracketed, comma-separated string so
     * a whole sequence compares at once; with no messages it gives [].
     */
    private static String clientLog()
    {
        StringBuilder log = new StringBuilder();
        for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( AmazonGamesClient.TAG ) )
            log.append( log.length() == 0 ? "" : ", " ).append( item.msg );
        return "[" + log + "]";
    }

}
