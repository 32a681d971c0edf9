// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each leaderboard holds every player's best score; ranks count from the highest score. The
 * service keeps no time windows, so every filter sees the same scores.
 */
public class LeaderboardsClient
{

    private final Map<String, Leaderboard>       _leaderboards = new LinkedHashMap<String, Leaderboard>();
    /** Leaderboard id, then player id, to that player's best score. */
    private final Map<String, Map<String, Score>> _bestScores  = new HashMap<String, Map<String, Score>>();

    public void declare( Leaderboard leaderboard )
    {
        _leaderboards.put( leaderboard.getId(), leaderboard );
        _bestScores.put( leaderboard.getId(), new HashMap<String, Score>() );
    }

    /** Keeps the signed-in player's score when it beats that player's best. */
    public AGResponseHandle<SubmitScoreResponse> submitScore( String leaderboardId, long scoreValue, String userData )
    {
        if ( !_leaderboards.containsKey( leaderboardId ) )
            return new AGResponseHandle<>( new SubmitScoreResponse( ErrorCode.DATA_VALIDATION_ERROR, null, null ) );

        final Player player = AmazonGamesClient.getSignedInPlayer();
        final Map<String, Score> best = _bestScores.get( leaderboardId );
        final int oldRank = rankOf( leaderboardId, player );
        final Score previous = best.get( player.getPlayerId() );
        if ( previous == null || scoreValue > previous.getScoreValue() )
            best.put( player.getPlayerId(), new Score( player, scoreValue, 0 ) );
        final int newRank = rankOf( leaderboardId, player );

        final Map<LeaderboardFilter, Boolean> improved = new EnumMap<LeaderboardFilter, Boolean>( LeaderboardFilter.class );
        final Map<LeaderboardFilter, Integer> ranks = new EnumMap<LeaderboardFilter, Integer>( LeaderboardFilter.class );
        for ( LeaderboardFilter filter : LeaderboardFilter.values() )
        {
            improved.put( filter, oldRank == -1 || newRank < oldRank );
            ranks.put( filter, newRank );
        }
        return new AGResponseHandle<>( new SubmitScoreResponse( null, improved, ranks ) );
    }

    public AGResponseHandle<GetLeaderboardsResponse> getLeaderboards( String userData )
    {
        return new AGResponseHandle<>( new GetLeaderboardsResponse( new ArrayList<Leaderboard>( _leaderboards.values() ) ) );
    }

    public AGResponseHandle<GetScoresResponse> getScores( String leaderboardId, LeaderboardFilter filter, String userData )
    {
        if ( !_leaderboards.containsKey( leaderboardId ) )
            return new AGResponseHandle<>( new GetScoresResponse( ErrorCode.DATA_VALIDATION_ERROR, null, null ) );
        return new AGResponseHandle<>( new GetScoresResponse( null, _leaderboards.get( leaderboardId ), ranked( leaderboardId ) ) );
    }

    public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore( String leaderboardId, LeaderboardFilter filter, String userData )
    {
        if ( !_leaderboards.containsKey( leaderboardId ) )
            return new AGResponseHandle<>( new GetPlayerScoreResponse( ErrorCode.DATA_VALIDATION_ERROR, -1, -1 ) );
        final Player player = AmazonGamesClient.getSignedInPlayer();
        final Score best = _bestScores.get( leaderboardId ).get( player.getPlayerId() );
        return new AGResponseHandle<>( new GetPlayerScoreResponse( null, best == null ? -1 : best.getScoreValue(), rankOf( leaderboardId, player ) ) );
    }

    /**
     * One item a held score, in rank order; a score's percentile is the share of held scores that
     * it equals or beats, so the highest is at 100.
     */
    public AGResponseHandle<GetLeaderboardPercentilesResponse> getPercentileRanks( String leaderboardId, LeaderboardFilter filter, String userData )
    {
        if ( !_leaderboards.containsKey( leaderboardId ) )
            return new AGResponseHandle<>( new GetLeaderboardPercentilesResponse( ErrorCode.DATA_VALIDATION_ERROR, null, null, -1 ) );
        final List<Score> scores = ranked( leaderboardId );
        final List<LeaderboardPercentileItem> items = new ArrayList<LeaderboardPercentileItem>();
        for ( Score score : scores )
        {
            final int percentile = 100 * ( scores.size() - score.getRank() + 1 ) / scores.size();
            items.add( new LeaderboardPercentileItem( score.getPlayer(), percentile, score.getScoreValue() ) );
        }
        final int rank = rankOf( leaderboardId, AmazonGamesClient.getSignedInPlayer() );
        return new AGResponseHandle<>( new GetLeaderboardPercentilesResponse( null, _leaderboards.get( leaderboardId ), items, rank == -1 ? -1 : rank - 1 ) );
    }

    public void showLeaderboardOverlay( String leaderboardId )
    { Log.i( AmazonGamesClient.TAG, "showLeaderboardOverlay " + leaderboardId ); }

    public void showLeaderboardsOverlay()
    { Log.i( AmazonGamesClient.TAG, "showLeaderboardsOverlay" ); }


    /** The held scores, highest first, each with its rank. */
    private List<Score> ranked( String leaderboardId )
    {
        final List<Score> best = new ArrayList<Score>( _bestScores.get( leaderboardId ).values() );
        best.sort( ( a, b ) -> Long.compare( b.getScoreValue(), a.getScoreValue() ) );
        final List<Score> ranked = new ArrayList<Score>();
        for ( Score score : best )
            ranked.add( new Score( score.getPlayer(), score.getScoreValue(), ranked.size() + 1 ) );
        return ranked;
    }

    /** The player's rank, -1 when the player has no score here. */
    private int rankOf( String leaderboardId, Player player )
    {
        for ( Score score : ranked( leaderboardId ) )
            if ( score.getPlayer().getPlayerId().equals( player.getPlayerId() ) )
                return score.getRank();
        return -1;
    }

}
