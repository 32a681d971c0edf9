// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.leaderboards;

/** A leaderboard as the game declares it on the service. */
public class Leaderboard
{

    private final String _id;
    private final String _name;
    private final String _scoreFormat;
    private final String _displayText;
    private final String _imageURL;

    public Leaderboard( String id, String name, String scoreFormat, String displayText, String imageURL )
    {
        _id = id;
        _name = name;
        _scoreFormat = scoreFormat;
        _displayText = displayText;
        _imageURL = imageURL;
    }

    public String getId()
    { return _id; }

    public String getName()
    { return _name; }

    public String getScoreFormat()
    { return _scoreFormat; }

    public String getDisplayText()
    { return _displayText; }

    public String getImageURL()
    { return _imageURL; }

}
