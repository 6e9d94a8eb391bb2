/*
 * Applet that draws a light beam from a draggable arrow into a box of alternating air and medium
 * layers, then traces the transmitted beam and one reflection off each layer boundary. clear
 * paints the box outline into bgImage. update copies bgImage into fgImage, draws the beam up to
 * the box face at x=xc and passes the rest to drawRay. When changed is false, update only redraws
 * the cached fgImage and the mouse coordinates. The mouse handlers move light[0] and light[1] and
 * set changed, so the next update recomputes the beam.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

// Angle refraction in a box
public class box extends Applet {
  double time=0;
  Dimension area;
  Image bgImage,fgImage;
  Graphics gb,g;
  Color bgColor=new Color(200,223, 208);

  String rts;
  String[] STR={"Reset","Start","Time"};
  int xx,yy;
  boolean rightClick=false;
  /**
   * size4, 8 pixels, is the grab radius around each light point; dragLight holds the index of the
   * point being dragged, or -1.
   */
  int size=2,size2=2*size,size4=2*size2,dragLight=-1;
  boolean changed = false;
  int xs=0,ys=0;
  FontMetrics fm;
  int chy,tx,ty;
  /**
   * These are offsets from xc of the layer boundaries: the box spans xc to xc+150, and the medium
   * fills 0-15, 30-60, 90-105 and 120-150.
   */
  int[] b={0,15,30,60,90,105,120,150};
  int xc=440;
  boolean display=false;
  Point[] light=new Point[2];
  double len=25,index=1.5;
  Polygon hp,tp;
  double PI6=Math.PI/6,LEN=40;
    boolean showC=false;

  public void init() {
    for(int i=0;i<STR.length;i++)
      if((rts=getParameter(STR[i]))!=null) STR[i]=new String(rts);
    setBackground(bgColor);
    area=size();
    clear(true);
  }

  String d2String(double d) {
    double e=(int)(d*100)/100.0;
    String s=String.valueOf((float)e);
    if(s.indexOf(".")==-1) s+=".0";
    return s;
  }

  public boolean mouseDown(Event e,int x,int y) {
    changed=true;
    if(e.modifiers==Event.META_MASK) rightClick=true;
    else rightClick=false;
    // A double click toggles layer shading, and a right double click also toggles intensity
    // colouring; clear(false) repaints because the background colour depends on showC.
    if(e.clickCount==2) {
      display=!display;
      if(rightClick) showC=!showC;
      clear(false);
      return true;
    }
    dragLight=-1;
    for(int i=0;i<light.length;i++)
      if(Math.sqrt((light[i].x-x)*(light[i].x-x)+
                   (light[i].y-y)*(light[i].y-y))<size4)
      {  dragLight=i; xs=x; ys=y;
         return true;
      }
    return true;
  }

  public boolean mouseDrag(Event e,int x,int y) {
    double r;
    changed=true;
    if(dragLight>-1&&x+len<xc) {
      if(dragLight==0) {
         for(int i=0;i<light.length;i++)
            light[i].translate(x-xs,y-ys);
         xs=x; ys=y;
      }
      else if(dragLight==1) {
        // Scales the mouse offset down to length len: a mouse 50 pixels right of light[0] gives
        // r=2 and puts light[1] 25 pixels to its right; the r>0 test skips a mouse exactly on
        // light[0].
        r=Math.sqrt((x-light[0].x)*(x-light[0].x)+
                    (y-light[0].y)*(y-light[0].y))/len;
        if(r>0) {
          light[1].x=light[0].x+(int)((x-light[0].x)/r);
          light[1].y=light[0].y+(int)((y-light[0].y)/r);
        }
      }
      repaint();
    }
    return true;
  }

  public boolean mouseUp(Event e,int x,int y) {
    changed=true;
    dragLight=-1;
    repaint();
    return true;
  }

  public boolean mouseMove(Event e,int x,int y) {
    // Leaves changed alone, so update takes its fast path with the new coordinates.
    xs=x; ys=y; repaint(); return true;
  }

  void clear(boolean init) {
    if(g==null) {
      bgImage=createImage(area.width,area.height);
      gb=bgImage.getGraphics();
      fgImage=createImage(area.width,area.height);
      g=fgImage.getGraphics();
      fm=gb.getFontMetrics();
      chy=fm.getHeight(); ty=chy; tx=5;
    }
    if(init) { light[0]=
         new Point(xx=105,yy=area.height-33);
       light[1]=new Point(xx+=(int)len,yy-10);
    }
    if(showC) gb.setColor(Color.darkGray);
    else gb.setColor(bgColor);
    gb.fillRect(0,0,area.width,area.height);
    gb.setColor(Color.black);
    gb.drawRect(xc,0,b[b.length-1],area.height-1);
    changed=true;
    repaint();
  }

  public void paint(Graphics g) { update(g); }

  /**
   * Draws an arrow from pb to pa. hp is the filled head, whose sides run at plus and minus 30
   * degrees for a fifth of the arrow's length. tp outlines the shaft from the head's base corners
   * to two points set half that length to each side of pb.
   */
  void drawPointer(Point pa,Point pb) {
    double len,cta,x0,y0,arrowLen,arrowW;

    len=Math.sqrt((pa.x-pb.x)*(pa.x-pb.x)+
                  (pa.y-pb.y)*(pa.y-pb.y));
    cta=Math.atan2(pa.y-pb.y,pa.x-pb.x);
    x0=pa.x; y0=pa.y;
    arrowLen=len/5.0; arrowW=arrowLen/2.0;
    hp=new Polygon();
    tp=new Polygon();
    hp.addPoint((int)x0,(int)y0);
    xx=(int)(x0-arrowLen*Math.cos(cta+PI6));
    yy=(int)(y0-arrowLen*Math.sin(cta+PI6));
    hp.addPoint(xx,yy);
    tp.addPoint(xx,yy);
    xx=(int)(x0-arrowLen*Math.cos(cta-PI6));
    yy=(int)(y0-arrowLen*Math.sin(cta-PI6));
    hp.addPoint(xx,yy);
    tp.addPoint(xx,yy);
    hp.addPoint((int)x0,(int)y0);
    tp.addPoint(pb.x-(int)(arrowW*Math.sin(cta)),
                pb.y+(int)(arrowW*Math.cos(cta)));
    tp.addPoint(pb.x+(int)(arrowW*Math.sin(cta)),
                pb.y-(int)(arrowW*Math.cos(cta)));
    xx=(int)(x0-arrowLen*Math.cos(cta+PI6));
    yy=(int)(y0-arrowLen*Math.sin(cta+PI6));
    tp.addPoint(xx,yy);

    g.setColor(Color.green); g.fillPolygon(hp);
    g.setColor(Color.blue); g.drawPolygon(tp);
  }

  public void update(Graphics g1) {
    if(!changed) {
       g1.drawImage(fgImage,0,0,this);
       g1.drawString("("+xs+" , "+ys+")",5,area.height-5);
       return;
    } changed=false;

    g.drawImage(bgImage,0,0,this);
    g.setColor(Color.lightGray);
    if(display)
      for(int i=0;i<b.length;i+=2)
          g.fillRect(xc+b[i]+1,1,b[i+1]-b[i]-2,area.height-2);
    g.setColor(Color.red);

    if(light[1].x==light[0].x)
      if(light[0].y>light[1].y)
        g.drawLine(xx=light[0].x,light[0].y,xx,0);
      else g.drawLine(xx=light[0].x,light[0].y,xx,area.height);
    else {
      xx=light[0].x; yy=light[0].y;
      // These describe the screen line y=k1*x+k2: k3 is where it meets y=0, k4 its height at the
      // box face x=xc, and k5 where it meets the bottom edge.
      double k1=(yy-(light[1].y))/((double)(xx-(light[1].x))),
             k2=yy-k1*xx,k3=-k2/k1,k4=k1*xc+k2,
             k5=(area.height-k2)/k1;

      // The first matching case sets the end point: the left edge when heading left, then the top
      // or the bottom if reached before xc; otherwise the beam meets the box face.
      if(k2<=area.height&&xx>light[1].x)
         g.drawLine(xx,yy,0,(int)k2);
      else if(k3<=xc&&light[1].y<yy)
         g.drawLine(xx,yy,(int)k3,0);
      else if(k5<=xc&&light[1].y>yy)
         g.drawLine(xx,yy,(int)k5,area.height);
      else {
        g.drawLine(xx,yy,xc,(int)k4);
        if(k1==0)
          g.drawLine(xc,(int)k4,area.width,(int)k4);
        else drawRay(xc,k4,k1);
      }
    }
    drawPointer(light[1],light[0]);
    g.setColor(Color.blue);
    g.fillOval(light[0].x-size,light[0].y-size,size2,size2);
    g1.drawImage(fgImage,0,0,this);
  }

  void drawRay(double x1,double y1,double k1) {
    double a1=Math.atan(k1),a2=Math.asin(Math.sin(a1)/index),
           r1,r2,p1,p2,reflect,refract,y,y2=0,
           r=1,rs=1,rb;
    // slopes of the layers: even index outside, odd index inside the medium
    double[] k={k1,Math.tan(a2)};
    float gr=0,bl=0;

    // p1 and p2 are the Fresnel s and p amplitudes at the entry angle, and reflect is their mean
    // square. A horizontal beam gives p1=-0.2, p2=0.2, reflect=0.04 and refract=0.96. The slopes
    // only alternate between k1 and k[1], so every boundary has the same angles and reuses these
    // values.
    r1=Math.cos(a1); r2=Math.cos(a2);
    p1=(r1-index*r2)/(r1+index*r2);
    p2=(index*r1-r2)/(index*r1+r2);
    reflect=(p1*p1+p2*p2)/2.0;
    refract=1-reflect;
    yy=(int)y1;
    y=y1+k1*xc;
    if(showC) g.setColor(new Color((float)(r*reflect),gr,bl));
    g.drawLine(xc,yy,0,(int)y);
    for(int j=1;j<b.length;j++) {
      y=y1+(b[j]-b[j-1])*k[j%2];
      yy=(int)y1;
      if(display) {
        r*=refract;
        if(showC) g.setColor(new Color((float)r,gr,bl));
        g.drawLine(xc+b[j-1],yy,xc+b[j],(int)y);
      }
      yy=(int)y; if(y<0||y>area.height) break;
      // y2 and rs save the forward beam. It resumes after the inner loop has traced the part
      // reflected at b[j] back left through layers j to 1, which loses a factor refract at each
      // crossing.
      y2=y; rs=r; rb=r*reflect;
      for(int i=j;i>0;i--) {
        y+=(b[i]-b[i-1])*k[i%2];
        if(display) {
          if(showC) g.setColor(new Color((float)rb,gr,bl));
          g.drawLine(xc+b[i],yy,xc+b[i-1],(int)y);
        }
        yy=(int)y; if(y<0||y>area.height) break;
        rb*=refract;
      }
      if(yy>0&&yy<area.height) {
        double y3=yy+k1*xc;
        if(showC) g.setColor(new Color((float)rb,gr,bl));
        if(y3>0||y3<area.height) g.drawLine(xc,(int)y,0,(int)y3);
      }
      y1=y2; r=rs;
    }
    if(y2>0||y2<area.height) {
      xx=xc+b[b.length-1];
      y1=y2-k1*xx;
      y=k1*area.width+y1;
      yy=(int)y2;
      if(showC) g.setColor(new Color((float)(rs*refract),gr,bl));
      if(y>0||y<area.height) g.drawLine(xx,yy,area.width,(int)y);
      else if(y<0) g.drawLine(xx,yy,(int)(-y1/k1),0);
      else g.drawLine(xx,yy,(int)((area.height-y1)/k1),area.height);
      // With both views off, a solid gray fill hides the paths inside the box.
      if(!display&&!showC) {
        g.setColor(Color.gray);
        g.fillRect(xc+1,1,b[b.length-1]-1,area.height-2);
      }
   }
  }
}
