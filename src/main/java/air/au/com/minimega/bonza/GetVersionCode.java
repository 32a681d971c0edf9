package air.au.com.minimega.bonza;

public class GetVersionCode {
    public static void main( String args[] ){
        // Concatenation of literals folds to the constant "2.7.11" at compile time.
        String version = "2" + "." + "7" + "." + "11";
        System.out.println( version );
    }
}
