package air.au.com.minimega.bonza;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.au.com.minimega.bonza";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.6.8";
  public static final int VERSION_CODE = 4006008;
}
