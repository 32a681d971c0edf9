// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.achievements;

import java.util.Date;

/** An achievement as the game declares it, with the progress the service keeps for it. */
public class Achievement
{

    private final String _id;
    private final String _title;
    private final String _description;
    private final int    _pointValue;
    private final int    _position;
    private final boolean _hidden;
    private final String _imageURL;

    float   progress     = 0;
    Date    dateUnlocked = null;

    public Achievement( String id, String title, String description, int pointValue, int position, boolean hidden, String imageURL )
    {
        _id = id;
        _title = title;
        _description = description;
        _pointValue = pointValue;
        _position = position;
        _hidden = hidden;
        _imageURL = imageURL;
    }

    public String getId()
    { return _id; }

    public String getTitle()
    { return _title; }

    public String getDescription()
    { return _description; }

    public int getPointValue()
    { return _pointValue; }

    public int getPosition()
    { return _position; }

    public boolean isHidden()
    { return _hidden; }

    public String getImageURL()
    { return _imageURL; }

    public float getProgress()
    { return progress; }

    public boolean isUnlocked()
    { return dateUnlocked != null; }

    public Date getDateUnlocked()
    { return dateUnlocked; }

}
