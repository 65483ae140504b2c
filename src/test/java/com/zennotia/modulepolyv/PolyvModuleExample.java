/*
 * A Robolectric Activity serves as the page, and the class named in module.json is built by
 * reflection around a UZWebView over it. One jsmethod_ is invoked with a UZModuleContext, and the
 * module is cleaned only if asked, before the main Looper is drained. Because the clean comes
 * before the drain, answers still queued on the Looper reach a module that is already cleaned. The
 * collected callbacks are then printed, and so is any Activity the page started.
 */
package com.zennotia.modulepolyv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the engine's part: loads the module named in module.json into a page, makes one JS call
 * (-Dmethod, -Dparams), closes the page at once with -Dclose=true, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class PolyvModuleExample {

    @Test
    public void run() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject registration = new JSONObject(new String(Files.readAllBytes(Paths.get("module.json")), "UTF-8"));
        // module.json must hold a "class" key naming a UZModule subclass with a public UZWebView
        // constructor, otherwise getString or getConstructor throws.
        UZModule module = (UZModule) Class.forName(registration.getString("class"))
                .getConstructor(UZWebView.class).newInstance(new UZWebView(page));
        // With no params property the call gets an empty argument object; with no method property
        // the name becomes jsmethod_null and getMethod throws.
        UZModuleContext call = new UZModuleContext(new JSONObject(System.getProperty("params", "{}")));
        module.getClass().getMethod("jsmethod_" + System.getProperty("method"), UZModuleContext.class).invoke(module, call);
        if (Boolean.getBoolean("close")) {
            // onClean is protected on UZModule, so it is looked up there and opened with
            // setAccessible, and invoke still runs the module's own override.
            Method onClean = UZModule.class.getDeclaredMethod("onClean");
            onClean.setAccessible(true);
            onClean.invoke(module);
        }
        shadowOf(Looper.getMainLooper()).idle();

        for (JSONObject ret : call.results()) {
            System.out.println("callback: " + ret);
        }
        // This is null when nothing was started, and it removes the Intent from the queue.
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started != null) {
            StringBuilder line = new StringBuilder("started: " + started.getComponent().getClassName());
            Bundle extras = started.getExtras();
            for (String key : extras.keySet()) {
                line.append(' ').append(key).append('=').append(extras.get(key));
            }
            System.out.println(line);
            // The Activity is built from the same Intent, so its onCreate sees the printed extras.
            Activity room = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            ViewGroup content = room.findViewById(android.R.id.content);
            System.out.println("shows: " + ((TextView) content.getChildAt(0)).getText());
        }
    }
}
