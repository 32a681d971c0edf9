package com.amazon.extensions.android;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Test helper: does the AIR runtime's part for GameCircleExtension and keeps its status events. */
class GameCircleHost
{

    final List<String[]> events = new ArrayList<String[]>();
    /**
     * The context type is ignored, so null works.
     */
    final FREContext     context = new GameCircleExtension().createContext( null );

    GameCircleHost()
    {
        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // Each status event is kept as a { code, level } pair until event() takes it.
        context.attach( activity, ( code, level ) -> events.add( new String[] { code, level } ) );
    }

    /** Calls a function by name; each argument becomes an FREObject of its own type. */
    FREObject call( String name, Object... args )
    {
        // Pass 5.0, not 5, for a number, because an Integer becomes an int object. The tests pass
        // ints on purpose to send wrongly typed arguments.
        FREObject[] objects = new FREObject[ args.length ];
        for ( int i = 0; i < args.length; i++ )
        {
            Object arg = args[ i ];
            // Any type other than Integer, Double or Boolean is cast to String, so other types
            // throw ClassCastException.
            objects[ i ] = arg instanceof Integer ? FREObject.newObject( (Integer)arg )
                         : arg instanceof Double ? FREObject.newObject( (Double)arg )
                         : arg instanceof Boolean ? FREObject.newObject( (Boolean)arg )
                         : FREObject.newObject( (String)arg );
        }
        return context.getFunctions().get( name ).call( context, objects );
    }

    String string( String name, Object... args )
    {
        return call( name, args ).getAsString();
    }

    /**
     * The tests compare the result's text, in the form "[a, b]".
     */
    String array( String name, Object... args )
    {
        return call( name, args ).toString();
    }

    /** The one event sent since the last look, which must have this code. */
    JSONObject event( String code ) throws Exception
    {
        // Fails unless exactly one event is pending, then consumes it. An empty level parses as
        // {}.
        assertEquals( 1, events.size() );
        String[] event = events.remove( 0 );
        assertEquals( code, event[ 0 ] );
        return new JSONObject( event[ 1 ].isEmpty() ? "{}" : event[ 1 ] );
    }

}
