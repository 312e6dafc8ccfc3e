import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** World 1: on the carrier to the boss, and through it into world 2. */
public class World1Test {

    @Test
    public void worldOneCarriesTheHeroToItsBossAndOnToWorldTwo() {
        Emu.toMenu();
        Play.newGame(1);
        while (!Play.beaten()) {
            Play.restart();
            // from the end of the floor the hero jumps down onto the carrier
            Play.runTo(140, 20000);
            Play.jump(Emu.RIGHT);
            if (Play.died()) {
                continue;
            }
            // Movement mode 4 means the hero is on the carrier.
            assertEquals(4, GameCanvas.movementMode);
            Play.carry(60000);
            if (Play.died()) {
                continue;
            }
            assertEquals(7, GameCanvas.boss.kind);
            // the arena closes: two columns behind, one ahead
            assertEquals(-1472, GameCanvas.maxX);
            assertEquals(111, GameCanvas.levelData[90][3]);
            assertEquals(111, GameCanvas.levelData[91][3]);
            assertEquals(111, GameCanvas.levelData[106][3]);
            // The fight stays between columns 92 and 106, given here in pixels.
            Play.arenaLeft = 92 * 16;
            Play.arenaRight = 106 * 16;
            Play.fight(240000);
        }
        assertTrue(GameCanvas.currentScore >= 4000);
        Emu.waitState(5, 10000);
        assertEquals(2, GameCanvas.gameWorld);
        Emu.waitState(1, 20000);
        assertEquals(16, GameCanvas.levelData[0].length);
        Emu.noErrors();
    }
}

