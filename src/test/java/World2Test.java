import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 15 in world 2: over the lifts to the flying boss, whose arena closes. The boss keeps 49
 * pixels above the hero's feet and is hit only in its dives; no fight of the test's hero wins it
 * reliably, so the test stops at the closed arena.
 */
public class World2Test {

    @Test
    public void worldTwoLeadsOverItsLiftsToTheBossWhoseArenaCloses() {
        Emu.toMenu();
        Play.newGame(2);
        // a knife fighter that meets the knife gets 1000 points for it
        GameCanvas.playerForm = 1;
        Play.runTo(384, 20000);
        assertEquals(1000, GameCanvas.currentScore);
        assertEquals(1, GameCanvas.playerForm);
        // short of the lift, which a jump onto the raised floor might otherwise reach
        Play.runTo(760, 30000);
        // facing right, the view shows the lift's marker
        Play.face(1);
        Play.view();
        assertTrue(Play.sprite(13));
        Play.ride(Emu.RIGHT, 10000);
        assertEquals(144, Play.y(), 2);
        Play.runTo(900, 20000);
        Play.face(1);
        Play.view();
        assertTrue(Play.sprite(14));
        Play.ride(Emu.RIGHT, 10000);
        Play.runTo(1420, 30000);
        Play.face(1);
        Play.boss(5000);
        assertEquals(1, GameCanvas.gameState);
        assertEquals(10, GameCanvas.boss.kind);
        // it drops the other sprites and the enemy sheet, and the arena closes behind
        assertEquals(null, GameCanvas.sprites);
        assertEquals(-1312, GameCanvas.maxX);
        for (int row = 0; row < 16; row++) {
            assertEquals(80, GameCanvas.levelData[81][row]);
        }
        Emu.noErrors();
    }
}
