/*
 * Lets strategies run in unit tests without an engine. Getters answer from public fields that the
 * test sets, and each overridden command appends "name value" to calls instead of acting. last
 * scans calls from the end, so a test reads the most recent argument given to a command. printed
 * captures whatever the strategy writes to out.
 */
package tobe;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import robocode.AdvancedRobot;

/**
 * Test-only robot on an 800x600 field: answers the getters from its fields and records each call a
 * strategy makes as "name value", since Robocode's own setters throw outside a battle.
 */
public class TestRobot extends AdvancedRobot {
   /**
    * Starts in the middle of the field. heading is in radians, since getHeadingRadians returns it
    * unchanged, and tests move the robot or advance time by assigning these fields.
    */
   public double x = 400, y = 300, heading, distanceRemaining, turnRemaining;
   public long time;
   public final List<String> calls = new ArrayList<>();
   public final ByteArrayOutputStream printed = new ByteArrayOutputStream();

   public TestRobot() {
      // Pointing the inherited out stream at printed lets tests search the strategy's messages;
      // autoflush makes each println land at once.
      out = new PrintStream(printed, true);
   }

   /**
    * The value of the latest recorded call of that name, or NaN if there is none.
    */
   public double last(String name) {
      for (int i = calls.size() - 1; i >= 0; i--) {
         // Matching on the name plus a space keeps setTurnRight from matching a
         // setTurnRightRadians record.
         if (calls.get(i).startsWith(name + " ")) {
            // Parses the value back from Double's own text; for example, "setAhead -120.0" gives
            // -120.0.
            return Double.parseDouble(calls.get(i).substring(name.length() + 1));
         }
      }
      return Double.NaN;
   }

   private void record(String name, double value) { calls.add(name + " " + value); }

   public double getX() { return x; }
   public double getY() { return y; }
   public double getHeadingRadians() { return heading; }
   public long getTime() { return time; }
   public double getWidth() { return 36; }
   public double getBattleFieldWidth() { return 800; }
   public double getBattleFieldHeight() { return 600; }
   public double getDistanceRemaining() { return distanceRemaining; }
   public double getTurnRemaining() { return turnRemaining; }

   public void setAhead(double distance) { record("setAhead", distance); }
   public void setTurnLeft(double degrees) { record("setTurnLeft", degrees); }
   public void setTurnRight(double degrees) { record("setTurnRight", degrees); }
   public void setTurnRightRadians(double radians) { record("setTurnRightRadians", radians); }
   public void setTurnGunRight(double degrees) { record("setTurnGunRight", degrees); }
   public void setTurnRadarLeft(double degrees) { record("setTurnRadarLeft", degrees); }
   public void setMaxTurnRate(double rate) { record("setMaxTurnRate", rate); }
   public void setMaxVelocity(double velocity) { record("setMaxVelocity", velocity); }
   /**
    * The blocking commands are recorded as well, without moving the robot or advancing time.
    */
   public void ahead(double distance) { record("ahead", distance); }
   public void turnRight(double degrees) { record("turnRight", degrees); }
   public void fire(double power) { record("fire", power); }
}
