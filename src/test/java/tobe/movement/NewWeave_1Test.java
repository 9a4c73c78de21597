/*
 * Checks NewWeave_1 against a TestRobot. Each test sets position, time and remaining movement,
 * feeds scans, hits and deaths to the handlers, calls go, and then reads the latest recorded turn
 * and move. travel turns that turn and move into a direction of motion. dodges takes a
 * setMaxVelocity of 8 as proof that a dodge began. JUnit makes a new test object for each test
 * method, so each test starts with a fresh robot and weave.
 */
package tobe.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.BulletHitEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import tobe.TestRobot;

/**
 * Roaming, tracking, dodge and collisions, driven through go and the handlers. The
 * weave draws Math.random, so each check holds for every draw.
 */
public class NewWeave_1Test {
   private final TestRobot robot = new TestRobot();
   private NewWeave_1 weave = weave();

   private NewWeave_1 weave() {
      NewWeave_1 weave = new NewWeave_1();
      weave.init(robot);
      return weave;
   }

   /**
    * A robot seen at the given bearing from our heading, standing still and facing north.
    */
   private static ScannedRobotEvent scan(String name, double energy, double bearing, double distance) {
      return new ScannedRobotEvent(name, energy, bearing, distance, 0, 0, false);
   }

   /**
    * The direction the latest turn and move send the robot, less an overshoot in the turn's sense.
    */
   private double travel(double overshoot) {
      double turn = robot.last("setTurnRightRadians");
      // A negative move means backing, so half a turn is added. For example, heading 0, a turn of
      // pi/2, an overshoot of pi/3 and setAhead -100 give pi/6 + pi.
      return robot.heading + turn - Math.signum(turn) * overshoot
            + (robot.last("setAhead") < 0 ? Math.PI : 0);
   }

   /**
    * Goes for 40 turns or until a dodge, the one move at top speed; a shot seen is dodged half the
    * time, so 40 misses are out of reach.
    */
   private boolean dodges(NewWeave_1 weave) {
      for (int i = 0; i < 40; i++) {
         // Each pass is a new tick, as it would be in a battle.
         robot.time++;
         weave.go(robot);
         if (robot.last("setMaxVelocity") == 8) {
            return true;
         }
      }
      return false;
   }

   /**
    * A weave that has seen robot A 300 ahead at tick 0, then the given scan at the given tick.
    */
   private NewWeave_1 tracking(long time, ScannedRobotEvent next) {
      // Time is reset because one robot is shared by every tracking call within a test.
      robot.time = 0;
      NewWeave_1 weave = weave();
      // With heading 0, a bearing of 0 puts A straight along +y from the robot.
      weave.handleScannedRobotEvent(robot, scan("A", 100, 0, 300));
      robot.time = time;
      weave.handleScannedRobotEvent(robot, next);
      return weave;
   }

   @Test
   public void roamsTowardTheCentreWithoutATarget() {
      robot.x = 100;
      robot.y = 100;
      for (int i = 0; i < 20; i++) {
         // Jumps of 100 ticks keep each go from finding the previous move still under way.
         robot.time += 100;
         weave.go(robot);
         double turn = Math.abs(robot.last("setTurnRightRadians"));
         double move = Math.abs(robot.last("setAhead"));
         // Every random draw must give a turn between 60 and 150 degrees and a move between 60 and
         // 180.
         assertTrue(turn >= Math.PI / 3 && turn <= Math.PI / 2 + Math.PI / 3);
         assertTrue(move >= 60 && move <= 180);
         // The centre with any quarter-field bias lies up and right of (100,100).
         double travel = travel(Math.PI / 3);
         // Positive sin and cos mean a travel direction between 0 and pi/2, with +x and +y parts,
         // since bearings run clockwise from +y.
         assertTrue(Math.sin(travel) > 0 && Math.cos(travel) > 0);
      }
   }

   @Test
   public void circlesATargetPushedOffWithin350AndKeptFromCorners() {
      robot.y = 150;
      weave.handleScannedRobotEvent(robot, scan("A", 100, 0, 300));
      weave.go(robot);
      // With A 300 away, inside 350, travel points along -y, away from A.
      assertEquals(-1, Math.cos(travel(Math.PI / 3)), 1e-9);

      weave.handleScannedRobotEvent(robot, scan("A", 100, 0, 400));
      robot.time = 100;
      weave.go(robot);
      // With A 400 away, beyond 350, the same bearing now draws the robot along +y, towards A.
      assertEquals(1, Math.cos(travel(Math.PI / 3)), 1e-9);

      // Pushed off a robot close by at the left wall, the target would lie outside the field.
      robot.x = 30;
      robot.y = 300;
      weave.handleScannedRobotEvent(robot, scan("A", 100, Math.PI / 2, 50));
      robot.time = 200;
      weave.go(robot);
      // A positive sin means the robot still heads right, into the field.
      assertTrue(Math.sin(travel(Math.PI / 3)) > 0);
   }

   @Test
   public void turnsPerpendicularToTheTargetBetweenMoves() {
      weave.handleScannedRobotEvent(robot, scan("A", 100, 0, 300));
      weave.go(robot);
      // A turn and move of at least 60 degrees counts as running for more than 3 ticks.
      robot.time = 3;
      int calls = robot.calls.size();
      weave.go(robot);
      // Exactly one new call, so go issued only a turn this time and no new move.
      assertEquals(calls + 1, robot.calls.size());
      assertTrue(Math.abs(robot.last("setTurnRightRadians")) <= Math.PI / 2);
      // A cos of 0 means travel lies along x, square to A, which lies along +y.
      assertEquals(0, Math.cos(travel(0)), 1e-9);

      // Still backing or turning left, the move keeps its own turn.
      robot.distanceRemaining = -100;
      weave.go(robot);
      robot.distanceRemaining = 0;
      robot.turnRemaining = -30;
      weave.go(robot);
      // Neither go added a call, one with distanceRemaining negative and one with turnRemaining
      // negative.
      assertEquals(calls + 1, robot.calls.size());
   }

   @Test
   public void tracksTheSameCloserOrStaleRobotAndDropsItOnADeath() {
      // Robot A is at 100; a reading of 98 from the tracked robot is a shot, so a dodge shows the
      // second scan was taken.
      assertFalse(dodges(tracking(0, scan("B", 98, 1, 250))));
      // A last seen at tick 0 still holds at tick 5 but is stale at tick 6, so the farther B is
      // taken then.
      assertFalse(dodges(tracking(5, scan("B", 98, 1, 400))));
      assertTrue(dodges(tracking(6, scan("B", 98, 1, 400))));
      // B at 200, well nearer than A, is taken.
      assertTrue(dodges(tracking(0, scan("B", 98, 1, 200))));
      // The same robot is followed whatever its distance.
      assertTrue(dodges(tracking(0, scan("A", 98, 0, 400))));

      NewWeave_1 weave = tracking(0, scan("A", 100, 0, 300));
      // The death of C, a robot that was not tracked, is enough to drop A, so the farther B is
      // taken at the same tick.
      weave.handleRobotDeathEvent(robot, new RobotDeathEvent("C"));
      weave.handleScannedRobotEvent(robot, scan("B", 98, 1, 400));
      assertTrue(dodges(weave));

      // Our hit takes A from 100 to 97; a scan at 95 is then a shot of 2, not a drop of 5.
      weave = tracking(0, scan("A", 100, 0, 300));
      weave.handleBulletHitEvent(robot, new BulletHitEvent("A", 97, null));
      weave.handleScannedRobotEvent(robot, scan("A", 95, 0, 300));
      assertTrue(dodges(weave));
   }

   @Test
   public void dodgesAShotAlongAnArcAndJumpsOffAnEdge() {
      // Drops of 0.2 and 3.5 bring no dodge, while drops of 2 and 3 do.
      assertFalse(dodges(tracking(0, scan("A", 99.8, 0, 300))));
      assertFalse(dodges(tracking(0, scan("A", 96.5, 0, 300))));

      // A is 300 ahead at (400,500); the dodge ends on an arc around it, 20 nearer.
      robot.y = 200;
      // From (400,200) with A at (400,500), the dodge ends 280 from A.
      assertTrue(dodges(tracking(0, scan("A", 97, 0, 300))));
      assertTrue(Math.abs(robot.last("setTurnRightRadians")) <= Math.PI / 2);
      double travel = travel(0);
      double move = Math.abs(robot.last("setAhead"));
      assertEquals(280, Math.hypot(400 + move * Math.sin(travel) - 400,
            200 + move * Math.cos(travel) - 500), 1e-6);

      // A is 40 ahead at (400,240), nearer than sec3/2: the arc is taken 20 beyond it.
      for (int i = 0; i < 20; i++) {
         assertTrue(dodges(tracking(0, scan("A", 97, 0, 40))));
         travel = travel(0);
         move = Math.abs(robot.last("setAhead"));
         assertEquals(81.5, Math.hypot(move * Math.sin(travel), 200 + move * Math.cos(travel) - 240), 1e-6);
      }

      // At the left edge every arc point lies within a bot width of it, so it jumps to the right.
      robot.x = 18;
      robot.y = 300;
      assertTrue(dodges(tracking(0, scan("A", 98, Math.PI / 2, 200))));
      // A jump of more than 700 crosses most of the 800-wide field.
      assertTrue(Math.abs(robot.last("setAhead")) > 700);
      // A sin above 0.9 keeps travel within about 26 degrees of +x.
      assertTrue(Math.sin(travel(0)) > 0.9);
   }

   @Test
   public void turnsAlongAWallAndAwayFromARobot() {
      // A wall at the side never reverses, so the move shows the direction of travel.
      weave.handleHitWallEvent(robot, new HitWallEvent(Math.PI / 2));
      weave.go(robot);
      double movement = robot.last("setAhead");
      assertEquals(120, Math.abs(movement), 0);
      assertEquals(0, robot.last("setTurnLeft"), 1e-9);

      // Puts the wall straight ahead of travel: bearing 0 when moving forwards, pi when backing.
      weave.handleHitWallEvent(robot, new HitWallEvent(movement > 0 ? 0 : Math.PI));
      weave.go(robot);
      // A wall met head-on gives a 90-degree turn and reverses the move.
      assertEquals(movement > 0 ? 90 : -90, robot.last("setTurnRight"), 1e-9);
      assertEquals(-movement, robot.last("setAhead"), 0);
      movement = -movement;

      // 80 degrees off the direction of travel: a wall is followed, a robot is turned from.
      double side = Math.toRadians(movement > 0 ? 80 : -100);
      weave.handleHitWallEvent(robot, new HitWallEvent(side));
      robot.calls.clear();
      weave.go(robot);
      // The wall is followed: turning 10 left takes it from 80 to 90 degrees, parallel to travel,
      // and the move keeps its sign.
      assertEquals(10, robot.last("setTurnLeft"), 1e-9);
      assertEquals(movement, robot.last("setAhead"), 0);

      weave.handleHitRobotEvent(robot, new HitRobotEvent("A", side, 100, false));
      robot.calls.clear();
      weave.go(robot);
      // From a robot at the same angle the turn is 10 to the right and the move is reversed.
      assertEquals(10, robot.last("setTurnRight"), 1e-9);
      assertEquals(-movement, robot.last("setAhead"), 0);
   }
}
