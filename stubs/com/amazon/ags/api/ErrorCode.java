// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

public enum ErrorCode
{
    /** The request names a leaderboard or achievement that the game does not declare. */
    DATA_VALIDATION_ERROR
}
