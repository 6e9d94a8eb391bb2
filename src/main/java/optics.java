/*
 * Shows a bar with Reset and Start buttons above a drawing area that holds a column of seven gray
 * buttons, each sinking while pressed. The mouse handlers subtract yOffset and update() draws the
 * buffer 40 pixels down, so buffer and event coordinates agree. updateB() redraws the column from
 * id, which mouseDown sets and mouseUp returns to -1.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class optics extends Applet {
      
   int yOffset = 40;
   double time = 0;
   Dimension area;
   Image   bgImage, fgImage;
   Graphics  gb,g;
   Color bgColor = new Color(200, 223, 208);
   /**
    * Applet parameters with these names replace the labels that action() compares against.
    */
   String rts,STR[] = {"Reset","Start","Time"};
   int xx,yy;

   boolean running = false;
    
   boolean rightClick = false;

   FontMetrics fm;
   int chy,tx,ty;
   int width=30,height=20;
   int N = 7,id=-1;

   public void init() {
      // read parameters
      for(int i=0;i<STR.length;i++) {
         if((rts = getParameter(STR[i])) != null) STR[i] = new String(rts);
      }
      setBackground(bgColor);
      Container p = new Panel();
      p.add(new Button(STR[0]));
      p.add(new Button(STR[1]));
      add("North",p);
      area = size();
      area.height -= yOffset;
      reset();
   }  

   public boolean action(Event evt, Object arg) {
      if (evt.target instanceof Button) {
         String s = (String) arg;
         if(s.equals(STR[0])) reset(); 
         else if(s.equals(STR[1])) {
            running = true;
            start();
         }
      }
      return true;
   }

   public void reset() {     
      clear(); 
   }
    
   //format value x to a String with two points
   String d2String(double x) {
      // Truncates to two decimals: 1.239 gives 1.23.
      String s = String.valueOf((float) ((int) (x*100)/100.));
      if(s.indexOf(".")==-1) s = s + ".0";
      return s;
   }

   public boolean mouseDown(Event evt, int x, int y) {
      y -= yOffset;
      if(y<0) return false;
      if(evt.modifiers == Event.META_MASK) rightClick = true; else rightClick = false;
      if(x<width && y<N*height) { 
         // Buttons are 20 pixels tall, so y = 45 selects index 2.
         id = y/height;
         updateB();
      }
      repaint();
      return true;
   }

   public boolean mouseDrag(Event evt, int x, int y) {
      y -= yOffset;
      if(y<0) return false;
      return true;
   }

   void updateB() {
      gb.setColor(Color.gray);
      for(int i=0;i<N;i++) {
         // Only index id is drawn sunk; all others are raised.
         gb.fill3DRect(0,i*height,width,height,id!=i);
      }
      gb.setColor(Color.white);
      // The white dot is centered on the top button, at 15,10.
      gb.fillOval(width/2-size,height/2-size,size2,size2);
      repaint();
   }

   public boolean mouseUp(Event evt, int x, int y) {
      y -= yOffset;
      if(y<0) return false;

      if(rightClick) {

      }
      // Only a press that hit a button is undone.
      if(id!=-1) {        
         id = -1;
         updateB(); 
      }
      repaint();
      return true;
   }
    
   int size = 2, size2 = 2*size;
   //clear the screen by drawing a gary rectangle
   void clear() {
      if(g == null) {
         bgImage = createImage(area.width, area.height);
         gb = bgImage.getGraphics();
         fgImage = createImage(area.width, area.height);
         g = fgImage.getGraphics();
         fm = gb.getFontMetrics();           // font 
         chy = fm.getHeight();
         ty = chy; tx = 5;
      }
      gb.setColor(bgColor);
      gb.fillRect(0,0, area.width, area.height);

      updateB();
   }

   public void paint(Graphics g) {
      update(g);
   }

   public void update(Graphics graphics) {
      g.drawImage(bgImage,0,0,this);
      // The buffer sits below the button bar.
      graphics.drawImage(fgImage,0,yOffset,this);
   }

}
