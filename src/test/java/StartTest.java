import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The start, with its three splash stages, then the main menu. */
public class StartTest {

    @Test
    public void startShowsThreeSplashStagesThenTheMenu() {
        Emu.start();
        StringBuffer stages = new StringBuffer();
        long end = System.currentTimeMillis() + 10000;
        // State 0 is the splash; menuID is sampled about every millisecond.
        while (GameCanvas.gameState == 0 && System.currentTimeMillis() < end) {
            String s = "" + GameCanvas.menuID;
            // the last stage sets menuID back to 0 just before the menu's state
            if (stages.length() == 0 || stages.charAt(stages.length() - 1) < s.charAt(0)) {
                stages.append(s);
            }
            Emu.sleep(1);
        }
        assertEquals("0123", stages.toString());
        Emu.waitState(-3, 1000);
        assertEquals(0, GameCanvas.menuID);
        assertNotNull(GameCanvas.uiImage);
        assertNotNull(GameCanvas.playerImage);
        Emu.noErrors();
        // the menu waits for a key; one key is handled and the loop goes on
        Emu.key(Emu.DOWN);
        // Down moves the menu from item 0 to item 1.
        assertEquals(1, GameCanvas.menuID);
    }
}
