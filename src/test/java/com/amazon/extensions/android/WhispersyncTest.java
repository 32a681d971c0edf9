/*
 * Checks the cloud-data functions through GameCircleHost. Numbers, strings, lists and sets are set
 * and read back by key, scope and map id, and each test asserts what that kind of value keeps. The
 * constants name the int scope codes the functions take, and ROOT is the map id of the top map.
 * setUp shuts the static games client down, so cloud data from another test is gone. Only the
 * conflict and synchronize tests initialise, since only they look at status events.
 */
package com.amazon.extensions.android;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class WhispersyncTest
{

    /**
     * Named by what the tests show each scope keeps: LOWEST the smallest value, LATEST the last,
     * HIGHEST the largest, and ACCUMULATING a running total changed by increments.
     */
    private static final int    LOWEST = -1, LATEST = 0, HIGHEST = 1, ACCUMULATING = 2;
    private static final String ROOT   = "";

    private GameCircleHost host;

    @Before
    public void setUp()
    {
        AmazonGamesClient.shutdown();
        host = new GameCircleHost();
    }

    /**
     * Reads a number as a double; a key that was never set reads 0.0.
     */
    private double number( String key, int scope, String mapId )
    {
        return host.call( "ffiGetCloudNumber", key, scope, mapId ).getAsDouble();
    }

    @Test
    public void numbersKeepWhatTheirScopeKeeps()
    {
        // All three scopes get the same 5, 3, 4 sequence under one key, yet each keeps its own
        // value, so the scope is part of what identifies a number.
        for ( int scope : new int[] { LOWEST, LATEST, HIGHEST } )
        {
            host.call( "ffiSetCloudNumber", "n", 5.0, scope, ROOT, "{\"at\":\"5\"}" );
            host.call( "ffiSetCloudNumber", "n", 3.0, scope, ROOT, "{\"at\":\"3\"}" );
            host.call( "ffiSetCloudNumber", "n", 4.0, scope, ROOT, "{\"at\":\"4\"}" );
        }
        assertEquals( 3.0, number( "n", LOWEST, ROOT ), 0 );
        assertEquals( "{\"at\":\"3\"}", host.string( "ffiGetCloudNumberMetaData", "n", LOWEST, ROOT ) );
        assertEquals( 4.0, number( "n", LATEST, ROOT ), 0 );
        assertEquals( "{\"at\":\"4\"}", host.string( "ffiGetCloudNumberMetaData", "n", LATEST, ROOT ) );
        assertEquals( 5.0, number( "n", HIGHEST, ROOT ), 0 );
        assertEquals( "{\"at\":\"5\"}", host.string( "ffiGetCloudNumberMetaData", "n", HIGHEST, ROOT ) );

        // A negative first value is kept under HIGHEST, so there is no hidden starting 0. Empty
        // metadata reads back as {}.
        host.call( "ffiSetCloudNumber", "neg", -2.0, HIGHEST, ROOT, "" );
        assertEquals( -2.0, number( "neg", HIGHEST, ROOT ), 0 );
        assertEquals( "{}", host.string( "ffiGetCloudNumberMetaData", "neg", HIGHEST, ROOT ) );
        assertEquals( 0.0, number( "never", LATEST, ROOT ), 0 );
    }

    @Test
    public void accumulatingNumbersChangeByIncrementAndDecrement()
    {
        // 10 - 2.5 + (-1) = 6.5, since a negative increment subtracts. A LATEST number under the
        // same key is separate and still reads 0.
        host.call( "ffiIncCloudNumber", "coins", 10.0, ROOT );
        host.call( "ffiDecCloudNumber", "coins", 2.5, ROOT );
        host.call( "ffiIncCloudNumber", "coins", -1.0, ROOT );
        assertEquals( 6.5, number( "coins", ACCUMULATING, ROOT ), 0 );
        assertEquals( "{}", host.string( "ffiGetCloudNumberMetaData", "coins", ACCUMULATING, ROOT ) );
        assertEquals( 0.0, number( "coins", LATEST, ROOT ), 0 );
    }

    @Test
    public void latestStringKeepsTheLastValueAndItsMetadata()
    {
        host.call( "ffiSetCloudString", "title", "first", ROOT, "{\"by\":\"a\"}" );
        host.call( "ffiSetCloudString", "title", "second", ROOT, "{\"by\":\"b\"}" );
        assertEquals( "second", host.string( "ffiGetLatestCloudString", "title", ROOT ) );
        assertEquals( "{\"by\":\"b\"}", host.string( "ffiGetLatestCloudStringMetaData", "title", ROOT ) );
    }

    @Test
    public void developerStringConflictsWithADifferentCloudValueUntilResolved() throws Exception
    {
        // Initialised so events can be inspected; its own event is cleared so NEW_GAME_DATA is the
        // only one pending.
        host.call( "ffiInitGameCircle", "init" );
        host.events.clear();
        host.call( "ffiSetDevString", "save", "local", ROOT );
        assertEquals( "local", host.string( "ffiGetDevStringCloudValue", "save", ROOT ) );

        WhispersyncClient whispersync = AmazonGamesClient.getWhispersyncClient();
        // Delivers a different cloud value for the same string; this sends NEW_GAME_DATA and
        // leaves the local value and the cloud value side by side until resolved.
        whispersync.receiveCloudValue( whispersync.getGameData().getDeveloperString( "save" ), "remote" );
        host.event( "NEW_GAME_DATA" );
        assertTrue( host.call( "ffiIsDevStringConflicted", "save", ROOT ).getAsBool() );
        assertEquals( "remote", host.string( "ffiGetDevStringCloudValue", "save", ROOT ) );
        assertEquals( "local", host.string( "ffiGetDevString", "save", ROOT ) );

        // Resolving clears the conflict but keeps the local value.
        host.call( "ffiSetDevStringResolved", "save", ROOT );
        assertFalse( host.call( "ffiIsDevStringConflicted", "save", ROOT ).getAsBool() );
        assertEquals( "local", host.string( "ffiGetDevString", "save", ROOT ) );

        // A cloud value equal to the local one raises no new conflict.
        whispersync.receiveCloudValue( whispersync.getGameData().getDeveloperString( "save" ), "local" );
        assertFalse( host.call( "ffiIsDevStringConflicted", "save", ROOT ).getAsBool() );
    }

    @Test
    public void stringListKeepsTheNewestUpToItsMaxSize()
    {
        // The default maximum is 5, and a request for 2000 is capped to 1000.
        assertEquals( 5, host.call( "ffiGetCloudStringListMaxSize", "words", ROOT ).getAsInt() );
        host.call( "ffiSetCloudStringListMaxSize", "words", 2000, ROOT );
        assertEquals( 1000, host.call( "ffiGetCloudStringListMaxSize", "words", ROOT ).getAsInt() );
        // With a maximum of 2, three adds keep the two newest in the order added, dropping QUIZ.
        // The metadata array lines up with the kept values.
        host.call( "ffiSetCloudStringListMaxSize", "words", 2, ROOT );
        host.call( "ffiAddToCloudStringList", "words", "QUIZ", ROOT, "" );
        host.call( "ffiAddToCloudStringList", "words", "JAZZ", ROOT, "{\"points\":\"29\"}" );
        host.call( "ffiAddToCloudStringList", "words", "FIZZ", ROOT, "" );
        assertEquals( "[JAZZ, FIZZ]", host.array( "ffiGetCloudStringList", "words", ROOT ) );
        assertEquals( "[{\"points\":\"29\"},{}]", host.string( "ffiGetCloudStringListMetaData", "words", ROOT ) );
    }

    @Test
    public void numberListsKeepTheirScopesOrder()
    {
        // Each scope gets its own list, capped at 3 and fed 3, 1, 4, 2. LOWEST keeps the three
        // smallest in rising order, HIGHEST keeps the three largest in falling order, and LATEST
        // keeps the last three in the order added.
        for ( int scope : new int[] { LOWEST, LATEST, HIGHEST } )
        {
            host.call( "ffiSetCloudNumberListMaxSize", "l", 3, scope, ROOT );
            for ( double value : new double[] { 3, 1, 4, 2 } )
                host.call( "ffiAddToCloudNumberList", "l", value, scope, ROOT, "{\"v\":\"" + (int)value + "\"}" );
        }
        assertEquals( "[1.0, 2.0, 3.0]", host.array( "ffiGetCloudNumberList", "l", LOWEST, ROOT ) );
        assertEquals( "[1.0, 4.0, 2.0]", host.array( "ffiGetCloudNumberList", "l", LATEST, ROOT ) );
        assertEquals( "[4.0, 3.0, 2.0]", host.array( "ffiGetCloudNumberList", "l", HIGHEST, ROOT ) );
        // Metadata follows the kept values in the same order.
        assertEquals( "[{\"v\":\"4\"},{\"v\":\"3\"},{\"v\":\"2\"}]", host.string( "ffiGetCloudNumberListMetaData", "l", HIGHEST, ROOT ) );
        assertEquals( 3, host.call( "ffiGetCloudNumberListMaxSize", "l", HIGHEST, ROOT ).getAsInt() );
    }

    @Test
    public void stringSetHoldsEachValueOnceWithMetadataByValue()
    {
        // The second gold add keeps one gold in its first-added place but replaces its metadata;
        // set metadata is one JSON object keyed by value.
        host.call( "ffiAddToCloudStringSet", "badges", "gold", ROOT, "{\"src\":\"quest\"}" );
        host.call( "ffiAddToCloudStringSet", "badges", "silver", ROOT, "" );
        host.call( "ffiAddToCloudStringSet", "badges", "gold", ROOT, "{\"src\":\"shop\"}" );
        assertEquals( "[gold, silver]", host.array( "ffiGetCloudStringSet", "badges", ROOT ) );
        assertEquals( "{\"gold\":{\"src\":\"shop\"},\"silver\":{}}", host.string( "ffiGetCloudStringSetMetaData", "badges", ROOT ) );
    }

    @Test
    public void aJsonArrayOfKeysWalksNestedMaps()
    {
        // The map id is a JSON array of keys, each naming a map nested in the one before. The
        // value lives only at the full path, not at a prefix or at the root.
        host.call( "ffiSetCloudNumber", "stars", 3.0, LATEST, "[\"world\",\"level3\"]", "" );
        assertEquals( 3.0, number( "stars", LATEST, "[\"world\",\"level3\"]" ), 0 );
        assertEquals( 0.0, number( "stars", LATEST, "[\"world\"]" ), 0 );
        assertEquals( 0.0, number( "stars", LATEST, ROOT ), 0 );

        // An empty key array addresses the root map.
        host.call( "ffiSetCloudNumber", "stars", 9.0, LATEST, "[]", "" );
        assertEquals( 9.0, number( "stars", LATEST, ROOT ), 0 );
    }

    @Test
    public void synchronizeTellsTheGameItsDataIsUploaded() throws Exception
    {
        host.call( "ffiInitGameCircle", "init" );
        host.event( "SERVICE_NOT_READY" );
        host.call( "ffiSynchronizeCloudData" );
        host.event( "GAME_DATA_UPLOADED" );
    }

    @Test
    public void badMetadataOrMapIdsAndUnknownScopes()
    {
        // Metadata must be a JSON object: an array is dropped and reads back as {}, while the
        // value itself is still set.
        host.call( "ffiSetCloudString", "title", "plain", ROOT, "[\"not\",\"an object\"]" );
        assertEquals( "plain", host.string( "ffiGetLatestCloudString", "title", ROOT ) );
        assertEquals( "{}", host.string( "ffiGetLatestCloudStringMetaData", "title", ROOT ) );

        // A map id that is neither ROOT nor a JSON array of strings makes the function return null
        // and store nothing, so the root value stays 0.
        assertNull( host.call( "ffiSetCloudNumber", "n", 1.0, LATEST, "world", "" ) );
        assertNull( host.call( "ffiGetCloudNumber", "n", LATEST, "world" ) );
        assertNull( host.call( "ffiGetCloudNumber", "n", LATEST, "[7]" ) );
        assertEquals( 0.0, number( "n", LATEST, ROOT ), 0 );

        // Unknown scope 9 stores like LATEST, yet reading with 9 gives 0. A list add with
        // ACCUMULATING is likewise stored as LATEST and reads empty under ACCUMULATING, and an
        // unknown scope's list reports the default maximum of 5.
        host.call( "ffiSetCloudNumber", "u", 7.0, 9, ROOT, "" );
        assertEquals( 7.0, number( "u", LATEST, ROOT ), 0 );
        assertEquals( 0.0, number( "u", 9, ROOT ), 0 );
        host.call( "ffiAddToCloudNumberList", "ul", 7.0, ACCUMULATING, ROOT, "" );
        assertEquals( "[7.0]", host.array( "ffiGetCloudNumberList", "ul", LATEST, ROOT ) );
        assertEquals( "[]", host.array( "ffiGetCloudNumberList", "ul", ACCUMULATING, ROOT ) );
        assertEquals( "[]", host.string( "ffiGetCloudNumberListMetaData", "ul", ACCUMULATING, ROOT ) );
        assertEquals( 5, host.call( "ffiGetCloudNumberListMaxSize", "ul", 9, ROOT ).getAsInt() );
    }

}
