/*
 * Calls the model classes directly, without any window, and compares their numbers with Snell's
 * law, Fresnel's equations and plain geometry. Angles are in radians with y pointing up, as
 * setAngle's cases show, while points keep screen coordinates. The point tests share the static
 * state set by point.init, so each calls init first, and the counting test expects cnt to start at
 * zero after it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The geometry and optics that the applets rest on: ABline, ray, point and prisms. */
public class rulesTest {
   /**
    * E is the tolerance; D turns degrees into radians.
    */
   static final double E = 1e-9, D = Math.PI/180;

   static ABline edge(int xa, int ya, int xb, int yb) {
      ABline e = new ABline(1.5);
      e.setPoints(xa, ya, xb, yb);
      return e;
   }

   /** Direction of d (y up) mirrored about the edge, in [0, 2*PI). */
   static double mirrored(ABline e, double d) {
      // u is the direction from end b to end a with y up; reflecting direction d about a line of
      // direction u gives 2u - d.
      double u = Math.atan2(e.yb-e.ya, e.xa-e.xb);
      // Two modulos fold negative results into [0, 2*PI): -0.5 becomes 2*PI - 0.5.
      return ((2*u-d) % (2*Math.PI) + 2*Math.PI) % (2*Math.PI);
   }

   @Test public void touchMeetsAnEdgeAcrossAngleZeroFromEitherSide() {
      // seen from (100,100) the ends lie at about 110 and -60 degrees
      ABline e = edge(83,53, 125,143);
      // 350 degrees equals -10, so this case crosses angle zero inside the edge's span from -60 to
      // 110.
      for(double a : new double[] {100, 20, 350}) {
         ray t = new ray(100, 100, a*D, 1, 1, true);
         assertTrue(a+" degrees", e.touch(t));
         // the point lies len along the ray, and on the edge
         assertEquals(e.len*Math.cos(a*D), e.x-100, 1e-6);
         assertEquals(e.len*Math.sin(a*D), 100-e.y, 1e-6);
         // A zero cross product puts the hit point on the edge's line.
         assertEquals(0, (e.x-e.xa)*(e.yb-e.ya)-(e.y-e.ya)*(e.xb-e.xa), 0.01);
      }
      for(double a : new double[] {120, 180, 280})
         assertFalse(a+" degrees", e.touch(new ray(100, 100, a*D, 1, 1, true)));
   }

   @Test public void obliqueIncidenceFollowsSnellAndFresnel() {
      // a face with the glass on its right, as the prism's left face
      ABline e = edge(200,400, 200,-200);
      ray t = new ray(100, 100, 30*D, 1, 1, true);
      assertTrue(e.touch(t));
      ray r = e.reflection(t);
      // Mirroring 30 degrees about the vertical face gives 180 - 30 = 150.
      assertEquals(150*D, r.cta, E);
      ray in = e.refraction(t);
      double a2 = Math.asin(0.5/1.5), c1 = Math.cos(30*D), c2 = Math.cos(a2);
      assertEquals(a2, in.cta, E);
      assertEquals((c1-1.5*c2)/(c1+1.5*c2), r.r, E);
      assertEquals((1.5*c1-c2)/(1.5*c1+c2), r.p, E);
      assertFalse(e.total);
      // transmitted amplitudes are sqrt(1 - r^2), so the intensities add up to 1
      assertEquals(Math.sqrt(1-r.r*r.r), in.r, E);
      assertEquals(Math.sqrt(1-r.p*r.p), in.p, E);
      assertFalse(in.fromAir);
      assertEquals(1, r.intensity()+in.intensity(), E);
   }

   @Test public void glassBeyondTheCriticalAngleReflectsTotally() {
      ABline e = edge(200,400, 200,-200);
      // Inside the glass at 60 degrees from the normal, 1.5 * sin 60 = 1.3 > 1, so no ray can
      // leave.
      ray t = new ray(300, 100, 120*D, 0.5, 0.7, false);
      assertTrue(e.touch(t));
      ray r = e.reflection(t);
      assertTrue(e.total);
      assertEquals(60*D, r.cta, E);
      assertEquals(0.5, r.r, E);
      assertEquals(0.7, r.p, E);
      assertFalse(r.fromAir);
   }

   @Test public void reflectedAngleStaysBelowTwoPi() {
      // the prism's left face, moved right, met by a ray at 43 degrees
      ABline e = edge(511,225, 607,100);
      ray t = new ray(318, 373, 43*D, 1, 1, true);
      assertTrue(e.touch(t));
      // Here u is about -127.5 degrees, so 2u - 43 is about -298 and must fold to about 62.
      assertEquals(mirrored(e, 43*D), e.reflection(t).cta, E);
   }

   @Test public void setAngleGivesEveryQuadrantWithScreenYUp() {
      ray t = new ray();
      // Screen y grows downwards, so (10,-10) lies up and right, at 45 degrees.
      int[][] to = {{10,-10}, {-10,-10}, {-10,10}, {10,10}, {0,-10}, {0,10}, {10,0}, {-10,0}};
      double[] cta = {45, 135, 225, 315, 90, 270, 0, 180};
      for(int i=0;i<to.length;i++) {
         t.setAngle(0, 0, to[i][0], to[i][1]);
         assertEquals(cta[i]*D, t.cta, E);
      }
   }

   @Test public void aWavePointAtTheSurfaceReflectsAndRefracts() {
      point.init(null, new java.awt.Rectangle(0,100,200,100), 4/3.);
      // 40 degrees from the normal, upwards: it would be at (112.86, 94.68) after 2 s
      point p = new point(100, 110, 10, -50*D);
      // advanced is expected to return the reflected part and turn p itself into the transmitted
      // part; the reflected y mirrors 94.68 about the surface y = 100 to 105.32.
      point reflected = p.advanced(2);
      assertEquals(10*Math.sin(40*D), reflected.vx, E);
      assertEquals(10*Math.cos(40*D), reflected.vy, E);
      assertEquals(100+20*Math.sin(40*D), reflected.x, E);
      assertEquals(200-(110-20*Math.cos(40*D)), reflected.y, E);
      assertEquals(-1, reflected.status);
      // sinAir = 4/3 * sin 40 = 0.857, and the speed in air is 10 * 4/3.
      double sinAir = 4/3.*Math.sin(40*D), v = 40/3.;
      assertEquals(v*sinAir, p.vx, E);
      assertEquals(-v*Math.sqrt(1-sinAir*sinAir), p.vy, E);
      assertEquals(0, p.status);
   }

   @Test public void aWavePointPastTheCriticalAngleStaysInTheWater() {
      point.init(null, new java.awt.Rectangle(0,100,200,100), 4/3.);
      point p = new point(100, 110, 10, -30*D);
      // At 60 degrees from the normal 4/3 * sin 60 = 1.15 > 1, so no part is returned and p
      // reflects: vy = 10 * sin 30 = 5 and y = 200 - 95 = 105.
      assertNull(p.advanced(3));
      assertEquals(5, p.vy, E);
      assertEquals(200-(110-15), p.y, E);
   }

   @Test public void wavePointsLeavingTheSceneAreCounted() {
      point.init(null, new java.awt.Rectangle(0,100,200,100), 4/3.);
      // down passes the bottom y = 200 within 2 s; up only crosses the surface and stays in the
      // scene.
      point down = new point(100, 190, 10, 90*D), up = new point(100, 110, 10, -90*D);
      down.advanced(2);
      up.advanced(2);
      assertEquals(1, point.cnt);
      // 10 s more takes up from y = 90 past the top, so it is counted too.
      up.advanced(10);
      assertEquals(1, up.status);
      assertEquals(2, point.cnt);
      down.advanced(1);
      // A point that has already left is not counted twice.
      assertEquals(2, point.cnt);
   }

   @Test public void prismEdgesStayJoinedWhenAVertexOrTheBodyMoves() {
      prisms p = new prisms(426, 200, 100, 1.5);
      // The centre is not a handle; a point 3 px from vertex 0 is.
      assertFalse(p.checkDrag(426, 200));
      assertTrue(p.checkDrag(p.P.xpoints[0]+3, p.P.ypoints[0]));
      p.drag(400, 60);
      p.translate(15, -5);
      // Vertex 0 dragged to (400,60) and then shifted by (15,-5).
      assertEquals(415, p.P.xpoints[0]);
      assertEquals(55, p.P.ypoints[0]);
      // The polygon is closed: its fourth point repeats the first.
      assertEquals(p.P.xpoints[0], p.P.xpoints[3]);
      assertEquals(p.P.ypoints[0], p.P.ypoints[3]);
      // Edge i must run from vertex i to the start of the next edge, so the three edges stay
      // joined.
      for(int i=0;i<3;i++) {
         ABline e = p.AB[i], next = p.AB[(i+1)%3];
         assertEquals(p.P.xpoints[i], e.xa);
         assertEquals(p.P.ypoints[i], e.ya);
         assertEquals(next.xa, e.xb);
         assertEquals(next.ya, e.yb);
      }
   }
}
