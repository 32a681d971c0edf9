// Stand-in for the Adobe AIR runtime's FREObject (the runtime is no served package): a value
// passed between ActionScript and native code, a String, boolean, int or double.
package com.adobe.fre;

public class FREObject
{

    private final Object _value;

    protected FREObject( Object value )
    {
        _value = value;
    }

    public static FREObject newObject( String value )
    { return new FREObject( value ); }

    public static FREObject newObject( boolean value )
    { return new FREObject( value ); }

    public static FREObject newObject( int value )
    { return new FREObject( value ); }

    public static FREObject newObject( double value )
    { return new FREObject( value ); }

    /** An ActionScript int is also a Number, so an int reads as a double too. */
    public String getAsString()
    { return value( String.class ); }

    public double getAsDouble()
    { return value( Number.class ).doubleValue(); }

    public int getAsInt()
    { return value( Integer.class ); }

    public boolean getAsBool()
    { return value( Boolean.class ); }


    @Override
    public String toString()
    { return String.valueOf( _value ); }


    /** Reading a value as another type throws, as the runtime does. */
    private <T> T value( Class<T> type )
    {
        // A wrong type throws IllegalStateException here, where the AIR runtime throws
        // FRETypeMismatchException.
        if ( _value != null && !type.isInstance( _value ) )
            throw new IllegalStateException( "FREObject holds a " + _value.getClass().getSimpleName()
                                              + ", not a " + type.getSimpleName() );
        return type.cast( _value );
    }

}
