package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.puzzle.unblocked.games.domain.ModeButton;
import io.puzzle.unblocked.games.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: Android (here Robolectric) creates AndroidLauncher, libGDX creates MyGame and the
 * main menu comes up.
 */
@RunWith(GameTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGameAtTheMainMenu() {
        Device device = Device.start();
        device.waitFor(1);

        assertTrue(device.game().getScreen() instanceof MenuScreen);
        assertEquals(4, device.all(ModeButton.class).size());
    }
}
