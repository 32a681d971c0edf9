// Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Vector of the given class name.
package com.adobe.fre;

import java.util.Arrays;

public class FREArray extends FREObject
{

    private final FREObject[] _elements;

    private FREArray( int length )
    {
        super( null );
        _elements = new FREObject[ length ];
    }

    /**
     * Ignores classname and fixed, which AIR uses to type and fix the Vector.
     */
    public static FREArray newArray( String classname, int numElements, boolean fixed )
    { return new FREArray( numElements ); }

    public void setObjectAt( long index, FREObject value )
    { _elements[ (int)index ] = value; }

    /** What the host reads back: the elements' values. */
    @Override
    public String toString()
    { return Arrays.toString( _elements ); }

}
