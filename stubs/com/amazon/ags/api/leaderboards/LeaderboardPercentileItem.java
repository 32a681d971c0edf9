// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

public class LeaderboardPercentileItem
{

    private final Player _player;
    private final int    _percentile;
    private final long   _playerScore;

    public LeaderboardPercentileItem( Player player, int percentile, long playerScore )
    {
        _player = player;
        _percentile = percentile;
        _playerScore = playerScore;
    }

    public Player getPlayer()
    { return _player; }

    public int getPercentile()
    { return _percentile; }

    public long getPlayerScore()
    { return _playerScore; }

}
