// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.constants;

public enum LeaderboardFilter
{
    GLOBAL_ALL_TIME, GLOBAL_WEEK, GLOBAL_DAY
}
