import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A key during the splash skips to its next stage. */
public class SplashSkipTest {

    @Test
    public void aKeySkipsToTheNextSplashStage() {
        Emu.start();
        Emu.waitFor("the first splash", 5000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.menuID == 1;
            }
        });
        // Pressed during the first splash stage.
        Emu.key(Emu.FIRE);
        int t = GameCanvas.levelTimer;
        // Right after the key, the timer must lie between 11 and 19; each later stage then gets
        // only a second to appear.
        assertEquals(true, t >= 11 && t < 20);
        Emu.waitFor("the second splash", 1000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.menuID == 2;
            }
        });
        Emu.key(Emu.FIRE);
        Emu.waitFor("the third splash", 1000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.menuID == 3;
            }
        });
        Emu.key(Emu.FIRE);
        // past the last stage a key does nothing more; the splash ends on its own
        Emu.waitState(-3, 2000);
        Emu.noErrors();
    }
}
