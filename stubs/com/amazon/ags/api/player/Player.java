// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.player;

public class Player
{

    private final String _playerId;
    private final String _alias;
    private final String _avatarUrl;

    public Player( String playerId, String alias, String avatarUrl )
    {
        _playerId = playerId;
        _alias = alias;
        _avatarUrl = avatarUrl;
    }

    public String getPlayerId()
    { return _playerId; }

    public String getAlias()
    { return _alias; }

    public String getAvatarUrl()
    { return _avatarUrl; }

}
