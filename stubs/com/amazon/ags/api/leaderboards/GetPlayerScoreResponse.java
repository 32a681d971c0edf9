// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public class GetPlayerScoreResponse extends RequestResponse
{

    private final long _scoreValue;
    private final int  _rank;

    public GetPlayerScoreResponse( ErrorCode error, long scoreValue, int rank )
    {
        super( error );
        _scoreValue = scoreValue;
        _rank = rank;
    }

    /** -1 when the player has no score on the leaderboard. */
    public long getScoreValue()
    { return _scoreValue; }

    /** -1 when the player has no score on the leaderboard. */
    public int getRank()
    { return _rank; }

}
