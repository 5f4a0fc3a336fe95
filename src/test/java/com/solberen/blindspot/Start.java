package com.solberen.blindspot;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README: `mvn -q test -Dtest=Start`): Robolectric plays the Android host. It starts the
 * stand-in server, launches the manifest's launcher activity with the application class, runs what
 * the app starts, prints the texts of the screen in front and saves a picture of it to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("Server: " + TestServer.get().address());
        Host host = new Host();
        Activity front = host.launch();
        System.out.println("Screen: " + front.getClass().getSimpleName());
        for (String text : Host.texts(front)) System.out.println("  " + text);
        System.out.println("Picture: " + Host.screenshot(front, new File("target/screen.png")).getAbsolutePath());
    }
}
