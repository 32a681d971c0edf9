/*
 * Prints a hard-coded version string to standard output and exits.
 */
package air.au.com.minimega.bonza;

public class GetVersionCode {
    public static void main( String args[] ){
        String version = "2.7.11";
        System.out.println( version );
    }
}
