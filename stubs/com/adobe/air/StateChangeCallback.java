// Stand-in for the Adobe AIR runtime's listener for the activity's state and configuration.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{

    void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

    void onConfigurationChanged( Configuration newConfig );

}
