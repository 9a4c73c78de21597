/*
 * Creates the condition at tick 10 with a flight time of 5. test is false at tick 14 and true from
 * tick 15 on, including long after. The bullet and target passed in are kept as the very same
 * objects.
 */
package tobe.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;
import tobe.TestRobot;

/**
 * The condition turns true once the flight time has passed since its creation.
 */
public class PredictedHitConditionTest {

   @Test
   public void turnsTrueOnceTheFlightTimeHasPassed() {
      TestRobot robot = new TestRobot();
      robot.time = 10;
      Bullet bullet = new Bullet(0, 400, 300, 1, "me", null, true, 1);
      RobotStats target = new RobotStats();
      PredictedHitCondition condition = new PredictedHitCondition(robot, bullet, 5, target);

      robot.time = 14;
      assertFalse(condition.test());
      robot.time = 15;
      assertTrue(condition.test());
      robot.time = 40;
      assertTrue(condition.test());
      assertSame(bullet, condition.bullet);
      assertSame(target, condition.target);
   }
}
