import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

/** Opens applets through viewer and gives them the events a user's mouse and keys would. */
class harness {
   static final int LEFT = 0, RIGHT = Event.META_MASK;

   static Applet open(String... args) throws Exception {
      Applet a = viewer.open(args);
      // waits for the window to be mapped and painted
      new Robot().waitForIdle();
      idle();
      return a;
   }

   /**
    * Waits until the event thread has handled what is queued, repaints (queued last) included.
    * The queue is checked on the event thread, between two dispatches, so a repaint it has
    * already taken is finished.
    */
   static void idle() throws Exception {
      EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
      boolean[] empty = {false};
      for(int i=0;i<50 && !empty[0];i++) {
         Toolkit.getDefaultToolkit().sync();
         EventQueue.invokeAndWait(() -> empty[0] = queue.peekEvent() == null);
      }
   }

   static void close(Applet a) throws Exception {
      a.stop();
      a.destroy();
      ((Window) a.getParent()).dispose();
   }

   static void mouse(Component c, int id, int x, int y, int modifiers, int clicks) throws Exception {
      EventQueue.invokeAndWait(() -> c.dispatchEvent(
            new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks, false)));
      idle();
   }

   static void press(Component c, int x, int y) throws Exception {
      mouse(c, MouseEvent.MOUSE_PRESSED, x, y, LEFT, 1);
   }

   static void release(Component c, int x, int y) throws Exception {
      mouse(c, MouseEvent.MOUSE_RELEASED, x, y, LEFT, 1);
   }

   static void move(Component c, int x, int y) throws Exception {
      mouse(c, MouseEvent.MOUSE_MOVED, x, y, LEFT, 0);
   }

   /** Presses at the first point, drags through the others and releases at the last. */
   static void drag(Component c, int... xy) throws Exception {
      press(c, xy[0], xy[1]);
      for(int i=2;i<xy.length;i+=2) mouse(c, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i+1], LEFT, 0);
      release(c, xy[xy.length-2], xy[xy.length-1]);
   }

   static void action(Component c, String command) throws Exception {
      EventQueue.invokeAndWait(() -> c.dispatchEvent(
            new ActionEvent(c, ActionEvent.ACTION_PERFORMED, command)));
      idle();
   }

   /** Presses the button labelled label in the applet's top panel. */
   static void button(Container a, String label) throws Exception {
      for(Component b : ((Container) a.getComponent(0)).getComponents())
         if(((Button) b).getLabel().equals(label)) action(b, label);
   }

   /** Waits up to 10 s for the applet's own thread to make done true. */
   static void until(BooleanSupplier done) throws Exception {
      for(int i=0;i<100 && !done.getAsBoolean();i++) Thread.sleep(100);
      idle();
   }

   static Color pixel(Image image, int x, int y) {
      return new Color(((BufferedImage) image).getRGB(x, y));
   }

   /** Whether the image has colour c within 2 px of (x, y). */
   static boolean near(Image image, double x, double y, Color c) {
      for(int i=-2;i<=2;i++)
         for(int j=-2;j<=2;j++)
            if(pixel(image, (int) x+i, (int) y+j).equals(c)) return true;
      return false;
   }
}
