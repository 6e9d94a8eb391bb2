import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the applet host (a browser's applet plug-in or applet viewer), which no longer
 * exists. java -jar optics.jar CLASS [name=value ...] opens applet CLASS in a frame; the
 * arguments are its parameters, width and height size it (640 and 400 when absent), and the
 * code base is the folder or jar that holds the classes.
 */
public class viewer implements AppletStub, AppletContext {
   Map<String,String> param = new HashMap<>();
   URL base;
   boolean active = false;

   public static void main(String[] args) throws Exception {
      open(args);
   }

   /**
    * The applet stays hidden while it is sized and initialised, so no paint comes before the
    * buffers that init() makes; it is shown and started afterwards.
    */
   static Applet open(String... args) throws Exception {
      viewer v = new viewer();
      for(int i=1;i<args.length;i++) {
         int k = args[i].indexOf('=');
         if(k>0) v.param.put(args[i].substring(0,k), args[i].substring(k+1));
      }
      v.base = new URL(viewer.class.getResource("viewer.class"), ".");
      Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
      applet.setStub(v);
      applet.setVisible(false);
      applet.setPreferredSize(new Dimension(v.size("width",640), v.size("height",400)));
      Frame frame = new Frame(args[0]);
      frame.add(applet);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
            applet.destroy();
            System.exit(0);
         }
      });
      frame.addNotify();
      applet.setSize(applet.getPreferredSize());
      applet.init();
      applet.setVisible(true);
      frame.pack();
      frame.setVisible(true);
      v.active = true;
      applet.start();
      return applet;
   }

   int size(String name, int d) {
      String s = param.get(name);
      return s == null ? d : Integer.parseInt(s);
   }

   public String getParameter(String name) { return param.get(name); }
   public URL getCodeBase() { return base; }
   public URL getDocumentBase() { return base; }
   public boolean isActive() { return active; }
   public AppletContext getAppletContext() { return this; }
   public void appletResize(int width, int height) {}

   public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
   public AudioClip getAudioClip(URL url) { return null; }
   public Applet getApplet(String name) { return null; }
   public Enumeration<Applet> getApplets() { return null; }
   public void showDocument(URL url) {}
   public void showDocument(URL url, String target) {}
   public void showStatus(String status) {}
   public void setStream(String key, InputStream stream) {}
   public InputStream getStream(String key) { return null; }
   public Iterator<String> getStreamKeys() { return null; }
}
