/*
 * Checks the state right after launch: title window current, mode 0, canvas shown, title set,
 * hints off, sound on, a three-minute limit and a loaded jingle.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MIDletRunner.class)
public class StartTest {

    @Test
    public void startShowsTheTitleWithDefaultSettings() throws InterruptedException {
        // Waits up to one second for the display to get its first screen.
        for (int wait = 0; wait < 50 && Basketball.display.getCurrent() == null; wait++) {
            Thread.sleep(20);
        }
        assertTrue(FileStore.getCurrentWindow() instanceof IntroScreen);
        assertEquals(0, GameScreen.getMode());
        assertSame(Basketball.canvas, Basketball.display.getCurrent());
        assertEquals("\u7bee\u7403", Basketball.title);
        assertFalse(Basketball.hintsOn);
        assertTrue(Basketball.soundOn);
        assertEquals(180000, Basketball.gameTimeLimit);
        assertNotNull(Basketball.jingle);
    }
}
