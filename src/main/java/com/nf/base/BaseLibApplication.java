package com.nf.base;

import android.app.Application;

/**
 * The application base of the game's libraries.
 */
public class BaseLibApplication extends Application {
}
