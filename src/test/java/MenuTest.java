/*
 * Tests of the main menu with no game in progress, driven through Emu's key and soft-key helpers
 * as the emulator's own display would send them. Each test then checks GameCanvas.gameState,
 * menuID or soundEnable. The MIDlet starts once for the class, and every test must end back at the
 * menu (state -3) for the next one's setup to hold.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main menu with no game in progress, game help, about and sound options. */
public class MenuTest {

    @BeforeClass
    public static void start() {
        Emu.toMenu();
    }

    @Before
    public void atTheMenu() {
        Emu.waitState(-3, 2000);
        assertEquals(-1, GameCanvas.gameWorld);
        // The cursor wraps over four entries, so at most three DOWN presses bring it back to entry
        // 0.
        while (GameCanvas.menuID != 0) {
            Emu.key(Emu.DOWN);
        }
    }

    @Test
    public void cursorWrapsBothWaysOverFourEntries() {
        // UP from entry 0 wraps to 3, and KEY_NUM2 moves up like UP (3 to 2). DOWN then KEY_NUM8
        // go 2 to 3 to 0, wrapping forward.
        Emu.key(Emu.UP);
        assertEquals(3, GameCanvas.menuID);
        Emu.key(Canvas.KEY_NUM2);
        assertEquals(2, GameCanvas.menuID);
        Emu.key(Emu.DOWN);
        Emu.key(Canvas.KEY_NUM8);
        assertEquals(0, GameCanvas.menuID);
        // right soft resumes nothing while no game is in progress
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        Emu.noErrors();
    }

    @Test
    public void helpTurnsSixPagesAndGoesBackToItsEntry() {
        // Entry 1 opens the help (state -6), which reuses menuID as its page number, starting at
        // 0. UP on page 0 stays there.
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(-6, GameCanvas.gameState);
        assertEquals(0, GameCanvas.menuID);
        Emu.key(Emu.UP);
        assertEquals(0, GameCanvas.menuID);
        // The sixth DOWN stays on the last page: for i = 6 the expected page is min(6, 5) = 5.
        for (int i = 1; i <= 6; i++) {
            Emu.key(Emu.DOWN);
            assertEquals(Math.min(i, 5), GameCanvas.menuID);
        }
        // the blinking arrows cycle with levelTimer 0..5 while the help is shown
        final boolean[] seen = new boolean[6];
        // levelTimer indexes seen directly, so this assumes it stays within 0..5 while the help is
        // shown. Only phases 0, 2, 3 and 4 must be observed.
        Emu.waitFor("every arrow phase", 3000, new Emu.Cond() {
            public boolean ok() {
                seen[GameCanvas.levelTimer] = true;
                return seen[0] && seen[2] && seen[3] && seen[4];
            }
        });
        // Leaving the help by OK puts the cursor back on entry 1. FIRE reopens the help, and BACK
        // leaves it the same way.
        Emu.key(Emu.UP);
        assertEquals(4, GameCanvas.menuID);
        Emu.ok();
        assertEquals(-3, GameCanvas.gameState);
        assertEquals(1, GameCanvas.menuID);
        Emu.key(Emu.FIRE);
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        assertEquals(1, GameCanvas.menuID);
        Emu.noErrors();
    }

    @Test
    public void aboutGoesBackWithEitherSoftKey() {
        // Two UPs from entry 0 reach entry 2 (0 to 3 to 2), the About page. FIRE does not leave
        // it; either soft key does.
        Emu.key(Emu.UP);
        Emu.key(Emu.UP);
        Emu.ok();
        assertEquals(-4, GameCanvas.gameState);
        Emu.key(Emu.FIRE);
        assertEquals(-4, GameCanvas.gameState);
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        Emu.ok();
        assertEquals(-4, GameCanvas.gameState);
        Emu.ok();
        assertEquals(-3, GameCanvas.gameState);
        Emu.noErrors();
    }

    @Test
    public void starOpensSoundOptionsWhereUpAndDownToggleSound() {
        // STAR opens the sound options (state -5), where DOWN, UP and KEY_NUM2 each flip
        // soundEnable. OK keeps the setting, so the second round flips it back with KEY_NUM8
        // before BACK.
        assertTrue(GameCanvas.soundEnable);
        Emu.key(Emu.STAR);
        assertEquals(-5, GameCanvas.gameState);
        Emu.key(Emu.DOWN);
        assertFalse(GameCanvas.soundEnable);
        Emu.key(Canvas.KEY_NUM2);
        assertTrue(GameCanvas.soundEnable);
        Emu.key(Emu.UP);
        assertFalse(GameCanvas.soundEnable);
        Emu.key(Emu.FIRE);
        assertEquals(-5, GameCanvas.gameState);
        Emu.ok();
        assertEquals(-3, GameCanvas.gameState);
        assertFalse(GameCanvas.soundEnable);
        Emu.key(Emu.STAR);
        Emu.key(Canvas.KEY_NUM8);
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        assertTrue(GameCanvas.soundEnable);
        Emu.noErrors();
    }
}
