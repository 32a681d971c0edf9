/*
 * Robolectric test that makes a real activity Unity's current activity, then checks the plugin
 * singleton and what it reports. It also checks that an event the plugin dispatches reaches Unity
 * as a Dispatch call on DigitalTurbine.ID carrying a JSON body, read back from Robolectric's
 * captured log under the "Unity" tag.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class DigitalTurbineUnityPluginTest
{

    @Test
    public void unityCallsReachThePluginAndItsEventsReachUnity()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // The plugin's activity is checked against this one, so it is set on UnityPlayer before
        // the plugin is first used.
        UnityPlayer.currentActivity = activity;

        assertTrue( DigitalTurbineUnityPlugin.isSupported() );
        DigitalTurbineUnityPlugin plugin = DigitalTurbineUnityPlugin.instance();
        assertSame( plugin, DigitalTurbine.context );
        assertEquals( "Android", plugin.implementation() );
        assertEquals( "1.0", plugin.version() );
        assertSame( activity, plugin.getActivity() );

        // Null data must come out as an empty string in the JSON, and get(0) needs this to be the
        // test's first "Unity" log entry.
        plugin.dispatchEvent( "ad:shown", null );
        assertEquals( DigitalTurbine.ID + ".Dispatch({\"code\":\"ad:shown\",\"data\":\"\"})",
                      ShadowLog.getLogsForTag( "Unity" ).get( 0 ).msg );
    }

}
