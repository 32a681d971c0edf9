// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

public class Score
{

    private final Player _player;
    private final long   _scoreValue;
    private final int    _rank;

    public Score( Player player, long scoreValue, int rank )
    {
        _player = player;
        _scoreValue = scoreValue;
        _rank = rank;
    }

    public Player getPlayer()
    { return _player; }

    public long getScoreValue()
    { return _scoreValue; }

    public String getScoreString()
    { return Long.toString( _scoreValue ); }

    public int getRank()
    { return _rank; }

}
