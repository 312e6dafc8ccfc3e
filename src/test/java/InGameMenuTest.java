import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pause, the in-game menu and the sound key, and the main menu while a game is in progress. */
public class InGameMenuTest {

    @BeforeClass
    public static void start() {
        Emu.toMenu();
    }

    @Before
    public void inALevel() {
        // A gameWorld of -1 means no game is in progress. A test that ends the game leaves -1, so
        // the next test starts a new one, whatever the order.
        if (GameCanvas.gameWorld == -1) {
            Play.newGame(0);
        }
        Emu.waitState(1, 2000);
    }

    @Test
    public void rightSoftPausesOverAFrozenFrameAndResumes() {
        Emu.back();
        // State -7 is the pause.
        assertEquals(-7, GameCanvas.gameState);
        int timer = GameCanvas.levelTimer, x = GameCanvas.hero.posX;
        // While paused, neither these keys nor the OK command may move the hero or the timer.
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.FIRE);
        Emu.ok();
        Emu.frames(5);
        assertEquals(-7, GameCanvas.gameState);
        assertEquals(timer, GameCanvas.levelTimer);
        assertEquals(x, GameCanvas.hero.posX);
        Emu.back();
        assertEquals(1, GameCanvas.gameState);
        Emu.frames(3);
        // After resuming, the timer must run again.
        assertTrue(GameCanvas.levelTimer != timer);
        Emu.noErrors();
    }

    @Test
    public void leftSoftOpensTheMenuWhereResumeAndToMainMenuWork() {
        Emu.ok();
        assertEquals(-3, GameCanvas.gameState);
        assertEquals(0, GameCanvas.menuID);
        assertEquals(0, GameCanvas.gameWorld);
        // right soft resumes the game in progress
        Emu.back();
        assertEquals(1, GameCanvas.gameState);
        // so does its first entry, Resume Game
        Emu.ok();
        // The menu opens on entry 0, so fire picks Resume Game.
        Emu.key(Emu.FIRE);
        assertEquals(1, GameCanvas.gameState);
        assertEquals(0, GameCanvas.gameWorld);
        // the help returns to the menu with the game still in progress
        Emu.ok();
        // Entry 1 is the help, state -6.
        Emu.key(Emu.DOWN);
        Emu.ok();
        assertEquals(-6, GameCanvas.gameState);
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        assertEquals(0, GameCanvas.gameWorld);
        // the third entry, To Main Menu, ends the game: the menu then offers New game and About
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        assertEquals(-3, GameCanvas.gameState);
        assertEquals(-1, GameCanvas.gameWorld);
        Emu.back();
        assertEquals(-3, GameCanvas.gameState);
        // The cursor stays on the third entry, which in the shorter menu is About, state -4.
        Emu.key(Emu.FIRE);
        assertEquals(-4, GameCanvas.gameState);
        // This leaves the menu with no game in progress, so the next test's setup starts a new
        // one.
        Emu.back();
        Emu.noErrors();
    }

    @Test
    public void starTogglesSoundInPlay() {
        // Sound is taken to be on. Toggling twice leaves it on for the other tests.
        assertTrue(GameCanvas.soundEnable);
        Emu.key(Emu.STAR);
        assertFalse(GameCanvas.soundEnable);
        assertEquals(1, GameCanvas.gameState);
        Emu.key(Emu.STAR);
        assertTrue(GameCanvas.soundEnable);
        Emu.noErrors();
    }
}
