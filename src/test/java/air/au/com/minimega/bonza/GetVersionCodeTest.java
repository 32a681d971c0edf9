/*
 * Runs GetVersionCode.main with standard output captured in a buffer and checks that it prints
 * just the version string, restoring the real System.out in finally even if main throws.
 */
package air.au.com.minimega.bonza;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class GetVersionCodeTest
{

    @Test
    public void mainPrintsTheVersion()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut( new PrintStream( printed, true ) );
        try
        {
            GetVersionCode.main( new String[ 0 ] );
        }
        finally
        {
            System.setOut( out );
        }
        assertEquals( "2.7.11", printed.toString().trim() );
    }

}
