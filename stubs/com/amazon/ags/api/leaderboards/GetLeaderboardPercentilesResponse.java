// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetLeaderboardPercentilesResponse extends RequestResponse
{

    private final Leaderboard                     _leaderboard;
    private final List<LeaderboardPercentileItem> _percentiles;
    private final int                             _userIndex;

    public GetLeaderboardPercentilesResponse( ErrorCode error, Leaderboard leaderboard, List<LeaderboardPercentileItem> percentiles, int userIndex )
    {
        super( error );
        _leaderboard = leaderboard;
        _percentiles = percentiles;
        _userIndex = userIndex;
    }

    public Leaderboard getLeaderboard()
    { return _leaderboard; }

    public List<LeaderboardPercentileItem> getPercentileList()
    { return _percentiles; }

    /** The local player's index in the percentile list, -1 when the player has no score. */
    public int getUserIndex()
    { return _userIndex; }

}
