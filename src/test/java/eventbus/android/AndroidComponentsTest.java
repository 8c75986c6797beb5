/*
 * Under Robolectric, checks that EventBus finds its Android components and that their main-thread
 * support tells the test thread from a worker thread. It then checks that createPoster builds a
 * Handler on the main looper, and a new one on each call for the same bus.
 */
package eventbus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Poster;
import org.greenrobot.eventbus.android.AndroidComponents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidComponentsTest {

    @Test
    public void mainThreadSupportGivesPosterOnMainLooper() throws Exception {
        assertTrue(AndroidComponents.areAvailable());
        AndroidComponents components = AndroidComponents.get();
        assertTrue(components.defaultMainThreadSupport.isMainThread());

        // Starts true so the assertion can pass only if the worker really stored false.
        AtomicBoolean workerIsMain = new AtomicBoolean(true);
        Thread worker = new Thread(() -> workerIsMain.set(components.defaultMainThreadSupport.isMainThread()));
        worker.start();
        // Joining before reading makes sure the worker has finished and its write is visible.
        worker.join();
        assertFalse(workerIsMain.get());

        EventBus bus = EventBus.builder().build();
        Poster poster = components.defaultMainThreadSupport.createPoster(bus);
        // The cast fails the test with ClassCastException unless the poster is a Handler.
        assertEquals(Looper.getMainLooper(), ((Handler) poster).getLooper());
        assertNotSame(poster, components.defaultMainThreadSupport.createPoster(bus));
    }
}
