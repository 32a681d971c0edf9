package com.amazon.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point for the AIR runtime; each context it creates bridges the GameCircle functions.
 */
public class GameCircleExtension implements FREExtension {

    @Override
    public FREContext createContext(String contextType) {
        // Each call gets a new context. contextType is ignored, so null or "" both work.
        return new GameCircleExtensionContext();
    }

    @Override
    public void dispose() {
    }

    /**
     * Holds no state, so initialize and dispose have nothing to do.
     */
    @Override
    public void initialize() {
    }
}
