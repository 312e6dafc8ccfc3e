import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** World 2: over the lifts to the flying boss, whose arena closes; beaten, world 3. */
public class World2Test {

    @Test
    public void worldTwoLeadsOverItsLiftsToTheFlyingBossAndOnToWorldThree() {
        Emu.toMenu();
        Play.newGame(2);
        // a knife fighter that meets the knife gets 1000 points for it
        GameCanvas.playerForm = 1;
        Play.runTo(384, 20000);
        assertEquals(1000, GameCanvas.currentScore);
        assertEquals(1, GameCanvas.playerForm);
        // A death restarts the attempt; continue skips the checks that assume the hero lived.
        while (!Play.beaten()) {
            Play.restart();
            // short of the lift, which a jump onto the raised floor might otherwise reach
            Play.runTo(760, 30000);
            // facing right, the view shows the lift's marker
            Play.face(1);
            Play.view();
            assertTrue(Play.sprite(13));
            Play.ride(Emu.RIGHT, 10000);
            if (Play.died()) {
                continue;
            }
            assertEquals(144, Play.y(), 2);
            Play.runTo(900, 20000);
            Play.face(1);
            Play.view();
            assertTrue(Play.sprite(14));
            Play.ride(Emu.RIGHT, 10000);
            Play.runTo(1420, 30000);
            Play.face(1);
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(10, GameCanvas.boss.kind);
            // it drops the other sprites and the enemy sheet, and the arena closes behind
            assertEquals(null, GameCanvas.sprites);
            // −1312 is −82 × 16; column 81 becomes tile 80 in all 16 rows.
            assertEquals(-1312, GameCanvas.maxX);
            for (int row = 0; row < 16; row++) {
                assertEquals(80, GameCanvas.levelData[81][row]);
            }
            // its dives are met with arrows; as it keeps to its hover band, the openings come
            // less often, and a fight takes 4 to 7 minutes
            Play.fight(720000);
        }
        // Beating the boss has to bring the score to at least 5000.
        assertTrue(GameCanvas.currentScore >= 5000);
        Emu.waitState(5, 10000);
        assertEquals(3, GameCanvas.gameWorld);
        Emu.waitState(1, 20000);
        // World 3's map is 8 rows high.
        assertEquals(8, GameCanvas.levelData[0].length);
        Emu.noErrors();
    }
}
