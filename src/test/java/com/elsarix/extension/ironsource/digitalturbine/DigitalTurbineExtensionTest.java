/*
 * Drives the extension as the AIR runtime would. setUp loads it by class name, initialises it,
 * creates a context and attaches it to a Robolectric activity, recording each status event as
 * code=level, and tearDown disposes the context and then the extension. The tests cover the named
 * functions, the context's registration with the activity wrapper and the static
 * DigitalTurbine.context, the forwarding of activity changes to the controller, errors sent as
 * events, and the logger's tag. The last test builds classes from other packages over this context
 * and checks the versions they report.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.digitalturbine.controller.DigitalTurbineController;
import com.elsarix.extension.ironsource.applovin.controller.AppLovinController;
import com.elsarix.extension.ironsource.digitalturbine.utils.Errors;
import com.elsarix.extension.ironsource.digitalturbine.utils.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class DigitalTurbineExtensionTest
{

    /**
     * Obtained from the same static accessor the runtime uses, so changes sent through it reach
     * the attached context.
     */
    private final AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
    private final List<String>           events  = new ArrayList<String>();
    private FREExtension                 extension;
    private FREContext                   context;

    @Before
    public void setUp() throws Exception
    {
        // Created by reflection from its class name, as the runtime loads it.
        extension = (FREExtension)Class.forName( DigitalTurbineExtension.class.getName() ).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext( null );
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        context.attach( activity, ( code, level ) -> events.add( code + "=" + level ) );
    }

    @After
    public void tearDown()
    {
        // Context before extension, the reverse of creation.
        context.dispose();
        extension.dispose();
    }

    private FREObject call( String name )
    {
        return context.getFunctions().get( name ).call( context, new FREObject[ 0 ] );
    }

    @Test
    public void functionsAnswerByName()
    {
        assertTrue( call( "isSupported" ).getAsBool() );
        assertEquals( "4.3.31", call( "version" ).getAsString() );
        assertEquals( "Android", call( "implementation" ).getAsString() );
    }

    @Test
    public void contextLifecycleRegistersAndUnregisters()
    {
        // After attach the context is both the static DigitalTurbine.context and a wrapper
        // listener. Disposing the context removes the listener, and disposing the extension clears
        // the static.
        assertSame( context, DigitalTurbine.context );
        assertTrue( wrapper.isListening( context ) );

        context.dispose();
        assertFalse( wrapper.isListening( context ) );
        extension.dispose();
        assertNull( DigitalTurbine.context );
    }

    @Test
    public void activityChangesReachTheControllerOnceItExists()
    {
        // Sent before any function call, this pause reaches no controller; only after a call such
        // as version do changes reach it.
        wrapper.sendStateChange( AndroidActivityWrapper.ActivityState.PAUSED );
        assertTrue( ShadowLog.getLogsForTag( "DigitalTurbineController" ).isEmpty() );

        call( "version" );
        wrapper.sendStateChange( AndroidActivityWrapper.ActivityState.RESUMED );
        wrapper.sendStateChange( AndroidActivityWrapper.ActivityState.DESTROYED );
        wrapper.sendActivityResult( 7, Activity.RESULT_OK, new Intent() );
        wrapper.sendConfigurationChange( new Configuration() );
        List<ShadowLog.LogItem> reached = ShadowLog.getLogsForTag( "DigitalTurbineController" );
        // Four changes give four log lines in order. The result line shows request code 7 and
        // result code -1, which is the value of Activity.RESULT_OK.
        assertEquals( 4, reached.size() );
        assertEquals( "onResume", reached.get( 0 ).msg );
        assertEquals( "onDestroy", reached.get( 1 ).msg );
        assertEquals( "onActivityResult( 7, -1 )", reached.get( 2 ).msg );
        assertTrue( reached.get( 3 ).msg.startsWith( "onConfigurationChanged" ) );
    }

    @Test
    public void errorsReachTheContextAsEvents()
    {
        // The exception's message becomes an extension:error event. Once the extension is disposed
        // and the static context cleared, a second error sends nothing, so the count stays 1.
        Errors.handleException( new IllegalStateException( "no ads" ) );
        assertEquals( "[extension:error=no ads]", events.toString() );

        extension.dispose();
        Errors.handleException( new IllegalStateException( "lost" ) );
        assertEquals( 1, events.size() );
    }

    @Test
    public void loggerWritesUnderTheExtensionId()
    {
        // The logger formats with String.format and writes under the extension's ID as tag,
        // prefixed with the caller name and ::.
        Logger.i( "Caller", "loaded %d of %s", 3, "ads" );
        assertEquals( "Caller::loaded 3 of ads", ShadowLog.getLogsForTag( DigitalTurbine.ID ).get( 0 ).msg );
    }

    @Test
    public void classesFromOtherVersionsAnswer()
    {
        // A function class from another package answers over this context with its own version,
        // and controllers from other packages can also be built over the same context.
        FREObject vungle = new com.elsarix.extension.ironsource.vungle.functions.VersionFunction().call( context, new FREObject[ 0 ] );
        assertEquals( "4.3.24", vungle.getAsString() );
        assertEquals( "4.3.44", new AppLovinController( (DigitalTurbineContext)context ).getVersion() );
        DigitalTurbineController older = new DigitalTurbineController( (DigitalTurbineContext)context );
        assertEquals( "4.3.24", older.getVersion() );
        assertTrue( older.isSupported() );
    }

}
