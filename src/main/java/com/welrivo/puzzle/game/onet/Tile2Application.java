/*
 * Application class that logs a start line, then runs the base application's onCreate.
 */
package com.welrivo.puzzle.game.onet;

import log.Logger;

import org.cocos2dx.javascript.base.BaseApplication;

public class Tile2Application extends BaseApplication {
    @Override
    public void onCreate() {
        Logger.log("Tile2Application onCreate");
        super.onCreate();
    }
}
