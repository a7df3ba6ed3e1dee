/*
 * Stand-in for the Cocos2d-x JS bridge. There is no JS engine here: it logs each script and keeps
 * it, so that a caller can read what the game would have run.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        Log.d("Cocos2dxJsBridge", script);
        evaluated.add(script);
        return 1;
    }

    /** The scripts received so far, oldest first. */
    public static List<String> getEvaluated() {
        return evaluated;
    }
}
