/*
 * Drives the extensions the way their hosts would, under Robolectric, and prints what they answer
 * rather than asserting on it. The two AIR tests load an extension class by name, initialise it,
 * create a context, attach it to a built activity with a status-event callback, and call its
 * functions by name through the shared load and call helpers. Each AIR test disposes the context
 * before the extension, the reverse of creation. The Unity test sets the player's activity first
 * and then calls the plugin directly. The fixed name order runs the two AIR tests before the Unity
 * one.
 */
package com.elsarix.example;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.player.Player;
import com.elsarix.extension.ironsource.digitalturbine.DigitalTurbineUnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the hosts' part, with Robolectric as the Android host: the AIR runtime loading the
 * extensions by class name, and Unity's C# side calling the plugin. Run it with
 * mvn -q test -Dtest=HostExample
 */
@RunWith( RobolectricTestRunner.class )
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class HostExample
{

    /**
     * Built fresh before each test by setUp, then handed to every context's attach and to
     * UnityPlayer.currentActivity.
     */
    private Activity activity;

    @Before
    public void setUp()
    {
        // Sends android.util.Log output to the console, so log lines written during a test appear
        // beside the printed results.
        ShadowLog.stream = System.out;
        // setup() drives the activity through create, start and resume, so the extensions are
        // given a running activity.
        activity = Robolectric.buildActivity( Activity.class ).setup().get();
    }

    @Test
    public void air1DigitalTurbine() throws Exception
    {
        // Loaded from its name string, as the runtime loads it, so the class needs a public
        // no-argument constructor.
        FREExtension extension = load( "com.elsarix.extension.ironsource.digitalturbine.DigitalTurbineExtension" );
        FREContext context = extension.createContext( "" );
        // Gives the context its activity and routes every status event it dispatches to
        // statusEvent, which prints it.
        context.attach( activity, HostExample::statusEvent );
        // Prints the names the context registers; call looks functions up by these same names.
        System.out.println( "functions: " + context.getFunctions().keySet() );
        System.out.println( "isSupported -> " + call( context, "isSupported" ) );
        System.out.println( "version -> " + call( context, "version" ) );
        System.out.println( "implementation -> " + call( context, "implementation" ) );
        // Sends a pause through the wrapper the context listens on, so the state change travels
        // the runtime's path and not a direct call.
        AndroidActivityWrapper.GetAndroidActivityWrapper().sendStateChange( AndroidActivityWrapper.ActivityState.PAUSED );
        // Disposing the context stops it listening to the wrapper; the extension is disposed after
        // it.
        context.dispose();
        extension.dispose();
    }

    @Test
    public void air2GameCircle() throws Exception
    {
        // The games client knows only the leaderboards and achievements declared to it, and init
        // reports not ready without a signed-in player, so the declarations and sign-in come
        // before the context is made.
        AmazonGamesClient.declareLeaderboard( new Leaderboard( "best_words", "Best words", "NUMERIC", "points", "lb.png" ) );
        AmazonGamesClient.declareAchievement( new Achievement( "first_word", "First word", "Play a word", 10, 1, false, "ach.png" ) );
        AmazonGamesClient.signIn( new Player( "p1", "Ana", "ana.png" ) );

        FREExtension extension = load( "com.amazon.extensions.android.GameCircleExtension" );
        FREContext context = extension.createContext( "" );
        context.attach( activity, HostExample::statusEvent );
        // With a player signed in, init sends SERVICE_READY carrying request id r1 as a status
        // event, which statusEvent prints.
        call( context, "ffiInitGameCircle", FREObject.newObject( "r1" ) );
        System.out.println( "ffiIsServiceReady -> " + call( context, "ffiIsServiceReady" ) );
        // The last argument of each call is a request id echoed back in its status event.
        // GameCircleExtensionTest shows a score is truncated to a whole number, so 120.0 is kept
        // as 120.
        call( context, "ffiSubmitScore", FREObject.newObject( "best_words" ), FREObject.newObject( 120.0 ), FREObject.newObject( "" ), FREObject.newObject( "r2" ) );
        // A second, higher score for the same player becomes that player's best, so the load below
        // reports 340.
        call( context, "ffiSubmitScore", FREObject.newObject( "best_words" ), FREObject.newObject( 340.0 ), FREObject.newObject( "" ), FREObject.newObject( "r3" ) );
        call( context, "ffiLoadScores", FREObject.newObject( "best_words" ), FREObject.newObject( "GLOBAL_ALL_TIME" ), FREObject.newObject( "" ), FREObject.newObject( "r4" ) );
        // A progress of 100.0 unlocks the achievement; the tests show a lower value such as 40
        // leaves it locked.
        call( context, "ffiSubmitAchievement", FREObject.newObject( "first_word" ), FREObject.newObject( 100.0 ), FREObject.newObject( "" ), FREObject.newObject( "r5" ) );
        call( context, "ffiLoadAchievements", FREObject.newObject( "" ), FREObject.newObject( "r6" ) );

        // Every cloud call below passes this same map id, so they all read and write one map, the
        // one WhispersyncTest names ROOT.
        FREObject root = FREObject.newObject( "" );
        // The third argument is the scope, and WhispersyncTest names 1 HIGHEST, so the second set,
        // 200.0, is lower and leaves 340.0 with its level 3 metadata, which the two gets print.
        call( context, "ffiSetCloudNumber", FREObject.newObject( "topScore" ), FREObject.newObject( 340.0 ), FREObject.newObject( 1 ), root, FREObject.newObject( "{\"level\":\"3\"}" ) );
        call( context, "ffiSetCloudNumber", FREObject.newObject( "topScore" ), FREObject.newObject( 200.0 ), FREObject.newObject( 1 ), root, FREObject.newObject( "{\"level\":\"1\"}" ) );
        System.out.println( "ffiGetCloudNumber -> " + call( context, "ffiGetCloudNumber", FREObject.newObject( "topScore" ), FREObject.newObject( 1 ), root ) );
        System.out.println( "ffiGetCloudNumberMetaData -> " + call( context, "ffiGetCloudNumberMetaData", FREObject.newObject( "topScore" ), FREObject.newObject( 1 ), root ) );
        // Each list entry keeps its own metadata; the second add passes none, and that entry's
        // metadata reads back as an empty JSON object.
        call( context, "ffiAddToCloudStringList", FREObject.newObject( "words" ), FREObject.newObject( "QUIZ" ), root, FREObject.newObject( "{\"points\":\"22\"}" ) );
        call( context, "ffiAddToCloudStringList", FREObject.newObject( "words" ), FREObject.newObject( "JAZZ" ), root, FREObject.newObject( "" ) );
        // The list comes back as an FREArray, hence the cast. Two adds stay under the default
        // maximum of five, so both words print in the order added.
        FREArray words = (FREArray)call( context, "ffiGetCloudStringList", FREObject.newObject( "words" ), root );
        System.out.println( "ffiGetCloudStringList -> " + words );
        System.out.println( "ffiGetCloudStringListMetaData -> " + call( context, "ffiGetCloudStringListMetaData", FREObject.newObject( "words" ), root ) );
        // Synchronising makes the context send GAME_DATA_UPLOADED.
        call( context, "ffiSynchronizeCloudData" );
        context.dispose();
        extension.dispose();
    }

    @Test
    public void unity()
    {
        // Set first, as the Unity player would, so the plugin has an activity when it is called.
        UnityPlayer.currentActivity = activity;
        // isSupported is static, while the other calls go through the shared instance().
        System.out.println( "isSupported -> " + DigitalTurbineUnityPlugin.isSupported() );
        System.out.println( "implementation -> " + DigitalTurbineUnityPlugin.instance().implementation() );
        System.out.println( "version -> " + DigitalTurbineUnityPlugin.instance().version() );
        // Sends an event back the way the plugin reports one to the C# side.
        DigitalTurbineUnityPlugin.instance().dispatchEvent( "example:event", "hello" );
    }


    /**
     * Loads an extension the way the runtime does: reflection by class name, then initialize
     * before any context exists. Throws if the class is missing or lacks a no-argument
     * constructor.
     */
    private static FREExtension load( String className ) throws Exception
    {
        FREExtension extension = (FREExtension)Class.forName( className ).getDeclaredConstructor().newInstance();
        extension.initialize();
        return extension;
    }

    /**
     * Looks the function up in the context's function map; an unknown name gives null from get,
     * and so a NullPointerException.
     */
    private static FREObject call( FREContext context, String name, FREObject... args )
    {
        return context.getFunctions().get( name ).call( context, args );
    }

    /**
     * Matches the status-event callback that attach takes, so it is passed as a method reference;
     * it only prints the code and level.
     */
    private static void statusEvent( String code, String level )
    {
        System.out.println( "status event: " + code + " " + level );
    }

}
