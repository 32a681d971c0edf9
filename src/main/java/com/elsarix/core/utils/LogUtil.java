package com.elsarix.core.utils;

import android.util.Log;

/**
 * Writes to the android log under the extension's tag, each line prefixed with the class that
 * logged it. A message with params is a String.format pattern.
 */
public class LogUtil
{

    public static void d( String tag, String className, String message, Object... params )
    {
        Log.d( tag, line( className, message, params ) );
    }

    public static void i( String tag, String className, String message, Object... params )
    {
        Log.i( tag, line( className, message, params ) );
    }


    private static String line( String className, String message, Object... params )
    {
        // With no params the message is used as it stands, so a literal % is not read as a format.
        // For example ("Caller", "loaded %d of %s", 3, "ads") gives "Caller::loaded 3 of ads".
        return className + "::" + ( params.length == 0 ? message : String.format( message, params ) );
    }

}
