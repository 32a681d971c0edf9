// Stand-in for the Adobe AIR runtime's FREContext. The host hands in the activity and the
// listener for status events with attach(); the runtime itself is no served package.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext
{

    private Activity                   _activity;
    private BiConsumer<String, String> _statusListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    { return _activity; }

    public void dispatchStatusEventAsync( String code, String level )
    {
        // Dropped before attach(); AIR sends it to ActionScript.
        if ( _statusListener != null )
            _statusListener.accept( code, level );
    }

    /** The host's part: the activity the context runs in and who receives its status events. */
    public void attach( Activity activity, BiConsumer<String, String> statusListener )
    {
        _activity = activity;
        _statusListener = statusListener;
    }

}
