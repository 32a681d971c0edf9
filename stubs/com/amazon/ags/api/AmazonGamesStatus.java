// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
    /** No player is signed in on this device. */
    NOT_AUTHENTICATED
}
