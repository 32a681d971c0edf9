// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.Map;

public class SubmitScoreResponse extends RequestResponse
{

    private final Map<LeaderboardFilter, Boolean> _rankImproved;
    private final Map<LeaderboardFilter, Integer> _newRank;

    public SubmitScoreResponse( ErrorCode error, Map<LeaderboardFilter, Boolean> rankImproved, Map<LeaderboardFilter, Integer> newRank )
    {
        super( error );
        _rankImproved = rankImproved;
        _newRank = newRank;
    }

    public Map<LeaderboardFilter, Boolean> getRankImproved()
    { return _rankImproved; }

    public Map<LeaderboardFilter, Integer> getNewRank()
    { return _newRank; }

}
