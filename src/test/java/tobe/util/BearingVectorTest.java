/*
 * Checks BearingVector, which holds a start point and an end point and reads them as a bearing and
 * a distance, through fixed numeric cases. The cases cover building from points or polar form,
 * sums and differences, moving the origin, perpendiculars, stretching to an x or a y, and the
 * absolute forms and angle wrapping. E is the tolerance for every comparison.
 */
package tobe.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The bearing-vector maths. Bearings are radians from +y, clockwise.
 */
public class BearingVectorTest {
   private static final double E = 1e-9;

   private static void assertPoints(BearingVector v, double fromX, double fromY, double toX, double toY) {
      assertEquals(fromX, v.getFromX(), E);
      assertEquals(fromY, v.getFromY(), E);
      assertEquals(toX, v.getToX(), E);
      assertEquals(toY, v.getToY(), E);
   }

   @Test
   public void setUpSumsAndDifference() {
      BearingVector v = new BearingVector();
      // The bearing atan2(3,4) is that of 3 along x and 4 along y, so the first pair is the end
      // and the second the start.
      v.setPoints(3, 4, 0, 0);
      assertEquals(5, v.getDistance(), E);
      assertEquals(Math.atan2(3, 4), v.getBearing(), E);
      // Equal points give bearing 0.
      v.setPoints(7, 7, 7, 7);
      assertEquals(0, v.getDistance(), E);
      assertEquals(0, v.getBearing(), E);
      v.setPolar(Math.PI / 2, 50, 100, 100);
      // Bearing pi/2 points along +x, so 50 from (100,100) ends at (150,100).
      assertPoints(v, 100, 100, 150, 100);

      BearingVector a = new BearingVector(0, 10, 1, 1);
      BearingVector b = new BearingVector(Math.PI / 2, 4);
      v.setSum(a, b, 2);
      // a runs 10 along +y from (1,1) and b runs 4 along +x; the sum keeps a's start and adds
      // twice b, ending at (1+8, 11).
      assertPoints(v, 1, 1, 9, 11);
      v.setSum(a, 2, b, 0.5);
      // 2a + 0.5b starts at the origin and ends at (0,20) + (2,0).
      assertPoints(v, 0, 0, 2, 20);
      v.add(b, -1);
      assertPoints(v, 0, 0, -2, 20);
      v.setDifference(a, b);
      // The difference runs from b's end at (4,0) to a's end at (1,11).
      assertPoints(v, 4, 0, 1, 11);
   }

   @Test
   public void originMovesAndPointing() {
      BearingVector v = new BearingVector(Math.PI / 2, 50, 100, 100);
      // changeOrigin keeps the end at (150,100) and moves the start, so the bearing becomes 0,
      // straight along +y.
      v.changeOrigin(150, 50);
      assertPoints(v, 150, 50, 150, 100);
      assertEquals(0, v.getBearing(), E);
      v.addToOrigin(0, 20);
      assertPoints(v, 150, 70, 150, 100);
      // The new end is 30 below the start, so the bearing is pi.
      v.pointTo(150, 40);
      assertEquals(Math.PI, v.getBearing(), E);
      assertEquals(30, v.getDistance(), E);
      // setOrigin moves the whole vector and keeps its bearing and distance, so the end lands at
      // (0,-30).
      v.setOrigin(0, 0);
      assertPoints(v, 0, 0, 0, -30);
   }

   @Test
   public void perpendicularAndStretching() {
      BearingVector v = new BearingVector();
      v.dropPerpendicular(new BearingVector(Math.PI / 2, 1, 0, 10));
      // The foot at (0,10) is reached with a distance of -10, so the sign is not simply the
      // length.
      assertEquals(-10, v.getDistance(), E);
      assertPoints(v, 0, 0, 0, 10);
      v.dropPerpendicular(new BearingVector(Math.PI / 4, 1, 10, 0));
      // The line through (10,0) at 45 degrees has its nearest point to the origin at (10,0) +
      // (-5,-5).
      assertPoints(v, 0, 0, 5, -5);

      v = new BearingVector(Math.PI / 6, 20);
      // Bearing pi/6 has an x share of sin = 1/2, so reaching x = 5 takes a distance of 10.
      v.setDistanceToX(5);
      assertEquals(10, v.getDistance(), E);
      assertEquals(5, v.getToX(), E);
      double behind = -20 * Math.cos(Math.PI / 6);
      // A y of -20cos(pi/6) takes a distance of -20, going back through the start.
      v.setDistanceToY(behind);
      assertEquals(-20, v.getDistance(), E);
      assertEquals(behind, v.getToY(), E);
   }

   @Test
   public void absoluteBearingDistanceAndWrapping() {
      BearingVector v = new BearingVector(Math.PI / 4, -10);
      assertEquals(10, v.getAbsoluteDistance(), E);
      // A negative distance reads as a positive length with the bearing turned by pi: pi/4 - pi =
      // -3pi/4.
      assertEquals(-3 * Math.PI / 4, v.getAbsoluteBearing(), E);
      v.setAbsoluteBearing(0);
      assertEquals(0, v.getAbsoluteBearing(), E);
      assertPoints(v, 0, 0, 0, 10);

      // Angles wrap into the range from -pi to pi: 4 becomes 4 - 2pi, -7 becomes -7 + 2pi, and 13
      // needs two full turns taken off.
      assertEquals(4 - 2 * Math.PI, new BearingVector(4).getBearing(), E);
      assertEquals(-7 + 2 * Math.PI, new BearingVector(-7).getBearing(), E);
      assertEquals(13 - 4 * Math.PI, BearingVector.normalizeAngle(13), E);
   }
}
