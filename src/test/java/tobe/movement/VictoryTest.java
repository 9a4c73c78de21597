/*
 * Runs Victory against a TestRobot and matches the recorded calls exactly, both from init and from
 * a single go. The turn of 144 degrees, taken five times, sums to 720 and closes a five-pointed
 * star.
 */
package tobe.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import tobe.TestRobot;

/**
 * The victory dance spins gun and radar and traces a star.
 */
public class VictoryTest {

   @Test
   public void spinsAndTracesAStar() {
      TestRobot robot = new TestRobot();
      Victory victory = new Victory();
      victory.init(robot);
      assertTrue(robot.printed.toString().contains("using Victory movement"));
      assertEquals(Arrays.asList("setTurnGunRight 10000.0", "setTurnRadarLeft 10000.0",
            "setMaxTurnRate 8.0", "setMaxVelocity 5.0"), robot.calls);

      robot.calls.clear();
      victory.go(robot);
      assertEquals(Arrays.asList("ahead 45.0", "turnRight 144.0", "fire 0.01"), robot.calls);
   }
}
