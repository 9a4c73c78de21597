/*
 * Runs a real ten-round battle between two StrategyBots on an 800x600 field. For each robot name
 * it gathers everything that robot printed, and it counts the robots whose radar had parted from
 * the gun at turn 5. It then expects two names, one radar count per robot per round, one weave
 * announcement per robot per round, and at least one victory announcement in all.
 */
package tobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * In the real engine: two StrategyBots fight; each round each one prints that it
 * weaves and has its radar turning by tick 5, and a round's winner prints that it dances.
 */
public class StrategyBotBattleTest {

   @Test
   public void robotsWeaveEachRoundAndTheWinnerDances() {
      final Map<String, StringBuilder> output = new HashMap<>();
      // A one-element array, so the anonymous listener can increment it; a local int could not be
      // changed from inside it.
      final int[] radarTurning = { 0 };
      RobocodeEngine engine = new RobocodeEngine(new File("."));
      engine.addBattleListener(new BattleAdaptor() {
         public void onTurnEnded(TurnEndedEvent e) {
            for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots()) {
               // Appending each turn's output snapshot under the robot's name builds up all the
               // text that robot printed.
               output.computeIfAbsent(robot.getName(), name -> new StringBuilder())
                     .append(robot.getOutputStreamSnapshot());
               // Radar and gun start at one heading; only the radar turn parts them this early.
               if (e.getTurnSnapshot().getTurn() == 5 && robot.getRadarHeading() != robot.getGunHeading()) {
                  radarTurning[0]++;
               }
            }
         }
      });
      int rounds = 10;
      // The repository pattern lists StrategyBot twice so that two copies fight, and true waits
      // for the battle to finish before the asserts run.
      engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
            engine.getLocalRepository("tobe.StrategyBot*,tobe.StrategyBot*")), true);
      engine.close();

      assertEquals(2, output.size());
      assertEquals(2 * rounds, radarTurning[0]);
      int victories = 0;
      for (StringBuilder text : output.values()) {
         // With limit -1, split keeps trailing empty pieces, so the count of pieces minus one is
         // exactly the number of occurrences. For example, text that ends with its tenth
         // occurrence splits into 11 pieces.
         assertEquals(rounds, text.toString().split("using Weave movement", -1).length - 1);
         victories += text.toString().split("using Victory movement", -1).length - 1;
      }
      // Only a lower bound, since which robot wins, and how often, is not fixed.
      assertTrue(victories >= 1);
   }
}
