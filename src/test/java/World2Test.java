import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15 in world 2: over the lifts to the flying boss, and through it into world 3. */
public class World2Test {

    @Test
    public void worldTwoLeadsOverItsLiftsToTheBossAndOnToWorldThree() {
        Emu.toMenu();
        Play.newGame(2);
        while (!Play.beaten()) {
            Play.restart();
            Play.runTo(780, 30000);
            Play.waitSprite(13);
            Play.ride(Emu.RIGHT, 10000);
            Play.runTo(900, 20000);
            Play.waitSprite(14);
            Play.ride(Emu.RIGHT, 10000);
            // to the foot of the block in the arena
            Play.runTo(1420, 30000);
            Play.face(1);
            Play.hold(Emu.RIGHT);
            Emu.frames(4);
            Play.letGo();
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(10, GameCanvas.boss.kind);
            // the arena closes behind
            assertEquals(-1312, GameCanvas.maxX);
            for (int row = 0; row < 16; row++) {
                assertEquals(80, GameCanvas.levelData[81][row]);
            }
            Play.fight(300000, 0);
        }
        assertTrue(GameCanvas.currentScore >= 4000);
        Emu.waitState(5, 10000);
        assertEquals(3, GameCanvas.gameWorld);
        Emu.waitState(1, 20000);
        assertEquals(8, GameCanvas.levelData[0].length);
        Emu.noErrors();
    }
}
