/*
 * Drives path, a source in water below the surface y = 200 seen from an eye in the air, and checks
 * its apparent image, its fan of rays and its total reflection cases against formulas worked out
 * here with n = 4/3.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.After;
import org.junit.Test;

public class pathTest {
   path p;

   @After public void close() throws Exception { harness.close(p); }

   /** Surface point q and the signed tangent of the ray from (xs,ys) refracted there into the air. */
   static double[] seen(double xs, double ys, double q, double n) {
      // Snell's law: the sine in air is n times the sine in water, and the water sine is the run q
      // - xs over the source's distance to the surface point.
      double sinAir = n*(q-xs)/Math.hypot(q-xs, 200-ys);
      // The tangent keeps the sine's sign; past the critical angle the root is of a negative
      // number and gives NaN.
      return new double[] {q, sinAir/Math.sqrt(1-sinAir*sinAir)};
   }

   @Test public void sourceInTheWaterAppearsWhereRefractionPutsIt() throws Exception {
      p = (path) harness.open("path");
      // eye centre (20,110) in the air, surface y = 200
      harness.drag(p, 300,300, 320,320);
      double lo = 20, hi = 320, n = 4/3.;
      // Bisection for the surface point whose refracted ray reaches the eye's x = 20 after rising
      // 90 px; 60 halvings shrink [20, 320] far below a pixel.
      for(int i=0;i<60;i++) {
         double q = (lo+hi)/2, s[] = seen(320, 320, q, n);
         if(q+s[1]*90 > 20) hi = q; else lo = q;
      }
      // the image is where neighbouring rays, traced back under the surface, cross
      double[] a = seen(320, 320, lo-0.5, n), b = seen(320, 320, lo+0.5, n);
      // Traced back, the two rays are at a[0] - a[1]*d and b[0] - b[1]*d at depth d, so they meet
      // where d = (b[0] - a[0]) / (b[1] - a[1]).
      double depth = (b[0]-a[0])/(b[1]-a[1]);
      assertEquals(200+depth, p.ypo, 3);
      assertEquals(a[0]-a[1]*depth, p.xpo, 3);

      harness.press(p, 20, 300);
      assertEquals(20, p.ixpo);
      // A press at (20,300) must put the source at x = 20 and 75 px below the surface.
      assertEquals(200+75, p.iypo);

      int white = 0;
      harness.mouse(p, java.awt.event.MouseEvent.MOUSE_PRESSED, 300, 300, harness.RIGHT, 1);
      for(int x=0;x<640;x++) if(harness.pixel(p.fgImage, x, 280).equals(Color.white)) white++;
      // A right press must draw the fan, with more than 10 white pixels on row 280.
      assertTrue(white > 10);

      harness.drag(p, 15,110, 65,90, 115,60);
      assertEquals(105, p.eyer.x);
      // The drag adds up to (100,-50), and eyer is expected at (105,50).
      assertEquals(50, p.eyer.y);
   }

   @Test public void aRayLeavingTheWaterIsAsBrightAsFresnelsTransmission() throws Exception {
      p = (path) harness.open("path");
      harness.mouse(p, java.awt.event.MouseEvent.MOUSE_PRESSED, 320, 320, harness.RIGHT, 1);
      // ray 13 meets the surface y = 200 at 46.7 degrees from the normal, near the critical 48.6
      double v = 13*Math.PI/54, n = 4/3., q = 320-120/Math.tan(v);
      // i is the angle from the normal in the water and t the angle in the air.
      double i = Math.PI/2-v, t = Math.asin(n*Math.sin(i));
      double rs = (n*Math.cos(i)-Math.cos(t))/(n*Math.cos(i)+Math.cos(t));
      double rp = (Math.cos(i)-n*Math.cos(t))/(Math.cos(i)+n*Math.cos(t));
      // Unpolarised transmission: 1 minus the mean of the squared s and p amplitude coefficients,
      // drawn as a gray of level T.
      float T = 1f-(float) ((rs*rs+rp*rp)/2);
      // 10 px above the surface along the refracted ray, at y = 190.
      assertTrue(harness.near(p.fgImage, q-10*Math.tan(t), 190, new Color(T, T, T)));
   }

   @Test public void onlySourcesBeyondTheCriticalLinesAreSeenByTotalReflection() throws Exception {
      p = (path) harness.open("path");
      harness.drag(p, 15,110, 295,310);
      assertEquals(285, p.eyer.x);
      harness.press(p, 310, 250);
      // With the eye at x = 285, a source just beside it at x = 310 must not be seen, while
      // sources far off at 500 and 100 are.
      assertEquals(-1, p.ixo);
      harness.press(p, 500, 250);
      assertEquals(500, p.ixo);
      harness.press(p, 100, 250);
      assertEquals(100, p.ixo);
   }
}
