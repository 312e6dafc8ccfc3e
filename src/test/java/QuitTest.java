import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** Quit ends the game loop and the MIDlet is destroyed. */
public class QuitTest {

    @Test
    public void quitEndsTheLoopAndDestroysTheMidlet() {
        Emu.toMenu();
        // Up from the first item wraps round to item 3; fire on that item stops the loop.
        Emu.key(Emu.UP);
        assertEquals(3, GameCanvas.menuID);
        Emu.key(Emu.FIRE);
        assertEquals(0, GameCanvas.running);
        // the emulator's launcher takes the place of the destroyed MIDlet
        Emu.waitFor("the MIDlet to be destroyed", 5000, new Emu.Cond() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() != GameCanvas.midlet;
            }
        });
        assertNotSame(GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());
        Emu.noErrors();
    }
}
