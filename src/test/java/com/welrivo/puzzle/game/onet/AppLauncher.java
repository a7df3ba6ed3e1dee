package com.welrivo.puzzle.game.onet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the app here, the way Android does: Tile2Application from the manifest, then the
 * launcher activity from the launcher intent (with the data URI of -Dapp.uri, if given); runs the
 * main looper for 4 s and prints each script the app handed to the JS engine, one a line.
 * Run it with: mvn -q test -Dtest=AppLauncher [-Dapp.uri=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /** The last launch's activity controller. */
    public static ActivityController<? extends Activity> controller;

    @Test
    public void start() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.err.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.err;
        launch(System.getProperty("app.uri"));
        run(4000);
        for (String script : Cocos2dxJavascriptJavaBridge.getEvaluated()) {
            System.out.println(script);
        }
    }

    /**
     * A launch is a new process: the app's statics start over, as they do after AppActivity's
     * System.exit. Then the launcher activity starts from the launcher intent.
     */
    public static AppActivity launch(String uri) {
        newProcess();
        return start(uri);
    }

    /** Starts the launcher activity from the launcher intent, with the data URI if given. */
    public static AppActivity start(String uri) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (uri != null && !uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        try {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(activityClass, intent).setup();
            return (AppActivity) controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The scripts handed to the JS engine so far that start with the prefix. */
    public static List<String> scripts(String prefix) {
        return Cocos2dxJavascriptJavaBridge.getEvaluated().stream()
                .filter(script -> script.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Runs the main looper for the time given. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app's statics start over, as in a new process. */
    public static void newProcess() {
        Path classes = new File("target/classes").toPath();
        try (Stream<Path> files = Files.walk(classes)) {
            List<String> names = files.map(classes::relativize).map(Path::toString)
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                    .collect(Collectors.toList());
            for (String name : names) {
                Class<?> type = Class.forName(name);
                if (type.isInterface() || type.isEnum()) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        reset(field);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A variable to its default; a final collection emptied. */
    private static void reset(Field field) throws Exception {
        field.setAccessible(true);
        if (!Modifier.isFinal(field.getModifiers())) {
            field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
            return;
        }
        Object value = field.get(null);
        if (value != null && !(value instanceof String) && !value.getClass().isPrimitive()) {
            try {
                Method clear = value.getClass().getMethod("clear");
                clear.invoke(value);
            } catch (NoSuchMethodException e) {
                // Not a collection: nothing to empty.
            }
        }
    }
}
