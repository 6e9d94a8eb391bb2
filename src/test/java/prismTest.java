/*
 * Opens prism and repeats its ray trace on the event thread to check the first refraction at the
 * left face against Snell and Fresnel, then checks that each drag and a new index change the
 * traced path.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class prismTest {
   prism p;

   @After public void close() throws Exception { harness.close(p); }

   /** The rays that the applet's trace follows from its pointer. */
   List<ray> trace() throws Exception {
      List<ray> rays = new ArrayList<>();
      // Run on the event thread so the trace cannot interleave with the applet's own event
      // handling.
      EventQueue.invokeAndWait(() -> {
         p.AB = null;
         p.Cnt = 0;
         // Starts from light and follows drawRay until it returns null.
         for(ray r = p.light; r != null; r = p.drawRay(r)) rays.add(r);
      });
      return rays;
   }

   String shape() throws Exception {
      StringBuilder s = new StringBuilder();
      // Position and angle of every traced ray, so any change in the path changes the string.
      for(ray r : trace()) s.append(r.x+","+r.y+","+r.cta+" ");
      return s.toString();
   }

   @Test public void rayIsTracedIntoThePrismAndFollowsEveryMove() throws Exception {
      p = (prism) harness.open("prism");
      // the horizontal ray from (50,200) meets the left face, from vertex 2 to vertex 0
      ray in = trace().get(1);
      int dx = p.p.P.xpoints[0]-p.p.P.xpoints[2], dy = p.p.P.ypoints[2]-p.p.P.ypoints[0];
      // Angle between the horizontal ray and the face's normal, from the face's run dx and rise
      // dy, and the glass angle for index 1.5.
      double i = Math.atan2(dx, dy), t = Math.asin(Math.sin(i)/1.5);
      double rs = (Math.cos(i)-1.5*Math.cos(t))/(Math.cos(i)+1.5*Math.cos(t));
      double rp = (1.5*Math.cos(i)-Math.cos(t))/(1.5*Math.cos(i)+Math.cos(t));
      assertFalse(in.fromAir);
      assertEquals(200, in.y, 1e-6);
      // The transmitted intensity must be 1 minus the mean of the squared reflection coefficients.
      assertEquals(1-(rs*rs+rp*rp)/2, in.intensity(), 1e-3);
      // An angle just below 2*PI is folded back, so a ray bent either way is compared with the
      // deviation i - t.
      assertEquals(i-t, in.cta > Math.PI ? 2*Math.PI-in.cta : in.cta, 1e-3);

      String before = shape();
      harness.drag(p, 86,200, 90,190);
      assertNotEquals(before, before = shape());
      harness.drag(p, 60,198, 60,208);
      assertNotEquals(before, before = shape());
      harness.drag(p, 426,100, 426,60);
      assertNotEquals(before, before = shape());
      harness.drag(p, 426,180, 446,180);
      assertNotEquals(before, before = shape());
      EventQueue.invokeAndWait(() -> p.changeIndex(1.8));
      // The new index is expected on the prism's first edge.
      assertEquals(1.8, p.p.AB[0].index, 0);
      assertNotEquals(before, shape());
   }
}
