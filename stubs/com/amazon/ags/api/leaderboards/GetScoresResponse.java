// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetScoresResponse extends RequestResponse
{

    private final Leaderboard _leaderboard;
    private final List<Score> _scores;

    public GetScoresResponse( ErrorCode error, Leaderboard leaderboard, List<Score> scores )
    {
        super( error );
        _leaderboard = leaderboard;
        _scores = scores;
    }

    public Leaderboard getLeaderboard()
    { return _leaderboard; }

    public List<Score> getScores()
    { return _scores; }

}
