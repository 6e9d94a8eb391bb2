/*
 * Applet that shows a ray from a draggable arrow entering the left end of a slab, which runs from
 * x1 to the right edge between the walls y1 and y2, and zigzagging along it; the index n is typed
 * into a text field. update first calls drawPointer, which rebuilds the arrow polygons and sets
 * cta. From cta it applies Snell's law at the entry face, then draws each wall-to-wall crossing
 * and, where light can escape, a leak line at each wall hit. mouseDown hit-tests the polygons from
 * the last paint to choose between rotating and moving the arrow.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.TextField;

public class fiber extends Applet
{  double time=0;
   Dimension area;
   Image bgImage,fgImage;
   Graphics gb,g;
   Color bgColor=new Color(200,223, 208);

   String rts;
   /**
    * Holds the label text and the message shown when nothing leaks; init replaces each entry with
    * the applet parameter of that name when one is given.
    */
   String[] STR={"index","msg"};
   TextField tf;
   int xs,ys; boolean rightClick=false,draghead=false,dragtail=false;
   FontMetrics fm;
   int chy;
   int x1,y1,y2,xx,yy,dd=10;
   Point head,tail;
   double m,b,x,y,sc2,tc2,n=1.2;
   Polygon hp,tp;
   double PI6=Math.PI/6,LEN=30,cta;

   public void init()
   { for(int i=0;i<STR.length;i++)
       if((rts=getParameter(STR[i]))!=null) STR[i]=new String(rts);
     setBackground(bgColor); add(new Label(STR[0]+"="));
     add(tf=new TextField(d2String(n)));
     area=size(); clear();
   }

  /**
   * Entered index values are taken as absolute values. Anything below 1, or not a number, is
   * refused, and the field shows the current n again.
   */
  public boolean action(Event e,Object o) {
    if(e.target instanceof TextField) {
      double t;
      try { t=Math.abs(Double.valueOf((String)o).doubleValue()); }
      catch(NumberFormatException x) { t=0; }
      if(t<1) tf.setText(d2String(n));
      else n=t;
      repaint();
    }
    return true;
  }


   String d2String(double d)
   { double e=(int)(d*100)/100.0;   String s=String.valueOf((float)e);
     if(s.indexOf(".")==-1) s+=".0"; return s;
   }

   public boolean mouseDown(Event e,int x,int y)
   { if(e.modifiers==Event.META_MASK) rightClick=true;
     else rightClick=false;
     // Tests the polygons built by the most recent paint, the head first.
     if(hp.inside(x,y)) draghead=true;
     else if(tp.inside(x,y)) dragtail=true;
     xs=x; ys=y;
     return true;
   }

   /**
    * Drags count only while x stays between 0 and LEN short of x1, so the arrow stays left of the
    * slab. Dragging the head rotates it about the tail at fixed length LEN; dragging the tail
    * moves both points.
    */
   public boolean mouseDrag(Event e,int x,int y)
   { if(x>0&&x<x1-LEN)
     { if(draghead)
       { double angle=Math.atan2(y-tail.y,x-tail.x);
         head.x=tail.x+(int)(LEN*Math.cos(angle));
         head.y=tail.y+(int)(LEN*Math.sin(angle));
         repaint();
       }
       else if(dragtail)
       { tail.x+=x-xs;  tail.y+=y-ys;
         head.x+=x-xs;  head.y+=y-ys;
         repaint();
       } xs=x; ys=y;
     }
     return true;
   }

   public boolean mouseUp(Event e,int x,int y) {
     draghead=false; dragtail=false; return true;
   }

   void clear()
   { if(g==null)
     { bgImage=createImage(area.width,area.height);
       gb=bgImage.getGraphics();
       fgImage=createImage(area.width,area.height);
       g=fgImage.getGraphics();
       fm=gb.getFontMetrics();
       chy=fm.getHeight();
       // x1 is a fifth of the width, and y1 and y2 are one and two thirds of the height, so
       // wall-to-wall and wall-to-edge distances are both about y1.
       x1=area.width/5; y1=area.height/3; y2=2*y1;
       tail=new Point(x1/3,y2); double angle=-PI6;
       head=new Point(tail.x+(int)(LEN*Math.cos(angle)),
                     tail.y+(int)(LEN*Math.sin(angle)));
     }
     gb.setColor(bgColor);
     gb.fillRect(0,0,area.width,area.height);
     gb.setColor(Color.lightGray);
     gb.fillRect(x1,y1,area.width-x1,y2-y1);
   }

   public void paint(Graphics g) { update(g); }

   public void update(Graphics g1) {
     g.drawImage(bgImage,0,0,this); drawPointer(head,tail);
     m=Math.tan(cta); b=head.y-m*head.x;
     y=m*x1+b;
     // The ray enters only if it points right and crosses x=x1 strictly between the walls; the
     // gray tick marks the face normal.
     if(head.x>tail.x&&y>y1&&y<y2) {
       g.drawLine(head.x,head.y,x1,yy=(int)y);
       g.setColor(Color.gray); g.drawLine(x1-dd,yy,x1+dd,yy);
       g.setColor(Color.blue);
       if(cta!=0) {
         // scsc and ccsc are the sine and cosine of the refracted angle from horizontal; sc2, n
         // times ccsc, is the sine outside the wall. With n=1.2 and cta at 60 degrees, scsc=0.72
         // and sc2=0.83, so light leaks with tc2=1.49; at 30 degrees sc2 is about 1.09 and the
         // message is shown.
         double scsc=Math.sin(cta)/n,ccsc=Math.sqrt(1-scsc*scsc);
         sc2=n*ccsc;
         if(sc2<1) tc2=Math.tan(Math.asin(sc2));
         else { tc2=0; g.drawString(STR[1],20,3*chy); }
         if(scsc>0) {
           x=x1+(y2-y)*ccsc/scsc;
           g.drawLine(x1,(int)y,xx=(int)x,y2);
           g.setColor(Color.gray); g.drawLine(xx,y2-dd,xx,y2+dd);
           g.setColor(Color.blue);
           // The escaping ray covers the y1 pixels from the wall to the edge, moving right by
           // y1*tc2.
           if(tc2>0) g.drawLine((int)x,y2,(int)(x+y1*tc2),area.height);
         }
         else {
           x=x1+(y1-y)*ccsc/scsc;
           g.drawLine(x1,(int)y,xx=(int)x,y1);
           g.setColor(Color.gray); g.drawLine(xx,y1-dd,xx,y1+dd);
           g.setColor(Color.blue);
           if(tc2>0) g.drawLine((int)x,y1,(int)(x+y1*tc2),0);
         }
         while(x<area.width) x=drawIt(x,scsc*=-1,ccsc);
       }
       else g.drawLine(x1,yy,area.width,yy);
     }
     else if(b>0&&b<area.height&&head.x<tail.x)
       g.drawLine(head.x,head.y,0,(int)b);
     else if((x=-b/m)>0&&head.y<tail.y)
       g.drawLine(head.x,head.y,(int)x,0);
     else if((x=(area.height-b)/m)>0&&head.y>tail.y)
       g.drawLine(head.x,head.y,(int)x,area.height);
     g1.drawImage(fgImage,0,0,this);
   }

   /**
    * Crosses the slab once, toward y2 when k is positive, with horizontal run y1*b/k, where b is
    * the cosine. It returns the x of the wall hit, which update feeds back with k negated until x
    * passes the right edge.
    */
   double drawIt(double x,double k,double b)
   { if(k>0)
     { g.drawLine((int)x,y1,xx=(int)(x+=y1*b/k),y2);
       g.setColor(Color.gray); g.drawLine(xx,y2-dd,xx,y2+dd);
       g.setColor(Color.blue);
       if(tc2>0) g.drawLine((int)x,y2,(int)(x+y1*tc2),area.height);
     }
     else
     { g.drawLine((int)x,y2,xx=(int)(x-=y1*b/k),y1);
       g.setColor(Color.gray); g.drawLine(xx,y1-dd,xx,y1+dd);
       g.setColor(Color.blue);
       if(tc2>0) g.drawLine((int)x,y1,(int)(x+y1*tc2),0);
     }
     return x;
   }

   void drawPointer(Point pa,Point pb)
   { double len,x0,y0,arrowLen,arrowW;

     len=Math.sqrt((pa.x-pb.x)*(pa.x-pb.x)+
                   (pa.y-pb.y)*(pa.y-pb.y));
     x0=pa.x; y0=pa.y;
     arrowLen=len/5.0; arrowW=arrowLen/2.0;
     // sets the field cta, which update() uses as the ray direction
     cta=Math.atan2(pa.y-pb.y,pa.x-pb.x);
     hp=new Polygon();
     tp=new Polygon();
     hp.addPoint((int)x0,(int)y0);
     xx=(int)(x0-arrowLen*Math.cos(cta+PI6));
     yy=(int)(y0-arrowLen*Math.sin(cta+PI6));
     hp.addPoint(xx,yy); tp.addPoint(xx,yy);

     xx=(int)(x0-arrowLen*Math.cos(cta-PI6));
     yy=(int)(y0-arrowLen*Math.sin(cta-PI6));
     hp.addPoint(xx,yy);  tp.addPoint(xx,yy);

     hp.addPoint((int)x0,(int)y0);
     tp.addPoint(pb.x-(int)(arrowW*Math.sin(cta)),
                 pb.y+(int)(arrowW*Math.cos(cta)));
     tp.addPoint(pb.x+(int)(arrowW*Math.sin(cta)),
                 pb.y-(int)(arrowW*Math.cos(cta)));
     xx=(int)(x0-arrowLen*Math.cos(cta+PI6));
     yy=(int)(y0-arrowLen*Math.sin(cta+PI6));
     tp.addPoint(xx,yy);
     g.setColor(Color.red); g.fillPolygon(hp);
     g.setColor(Color.blue); g.drawPolygon(tp);
   }
}
