// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetLeaderboardsResponse extends RequestResponse
{

    private final List<Leaderboard> _leaderboards;

    public GetLeaderboardsResponse( List<Leaderboard> leaderboards )
    {
        super( null );
        _leaderboards = leaderboards;
    }

    public List<Leaderboard> getLeaderboards()
    { return _leaderboards; }

}
