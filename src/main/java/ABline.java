/*
 * Splits a ray at one straight boundary, given by two screen points, between air and a medium of
 * refractive index index. touch stores the hit point x,y and its distance len. reflection builds
 * the mirrored ray from that point and stores the Fresnel factors and the refracted angle rc.
 * refraction reads those fields, so the three must be called in that order for one ray.
 */
import java.awt.Graphics;

class ABline
{
   static double eps=1.e-4,PI2=Math.PI/2;
   int xa,ya,xb,yb;
   double ca,cb,m,b,index=1.5,x,y,len=0,cta,alpha,r12p,r12s;
   boolean total=false;
   double rc,twoPI=2*Math.PI;

   void draw(Graphics g)
   {
      g.drawLine(xa,ya,xb,yb);
   }

   void translate(int a,int b)
   {
      xa+=a; ya+=b; xb+=a; yb+=b;
   }

   void setPoints(int a,int b,int c,int d)
   {
      xa=a; ya=b; xb=c; yb=d;
   }

   /**
    * Gives the direction from (x2,y2) toward (x1,y1), counted counter-clockwise from +x with
    * screen y flipped upward; a second point straight below the first gives PI2.
    */
   double angle(double x1,double y1,double x2,double y2)
   {
      if(x2!=x1)
         cta=Math.atan((y2-y1)/(x1-x2));
      else {
         if(y2>y1) cta=PI2;
         else cta=-PI2;
      }
      if(cta<0) cta+=Math.PI;
      if(y2<y1) cta+=Math.PI;
      return cta;
   }

   boolean touch(ray t)
   {
      ca=angle(xa,ya,t.x,t.y); cb=angle(xb,yb,t.x,t.y);
      cta=t.cta;
      // Unwraps the angles across zero, so ca=0.2 and cb=6.1 become 0.2 and -0.18, and a ray angle
      // above PI drops by 2PI before the range test.
      if(Math.abs(ca-cb)>Math.PI) {
         if(ca>cb) ca-=twoPI;
         else cb-=twoPI;
         if(cta>Math.PI) cta-=twoPI;
      }
      if(ca>cb) {
         if((cta>ca)||(cta<cb)) return false;
      }
      else if((cta>cb)||(cta<ca)) return false;
      // Works relative to the ray start with y up: the segment is Y=mX+b and the ray Y=tan(cta)X;
      // eps gives a horizontal segment a tiny slope.
      if(xb!=xa) {
         m=(ya-yb+eps)/(xb-xa);
         b=t.y-yb-m*(xb-t.x);
         x=b/(Math.tan(cta)-m); y=m*x+b;
      }
      else {
         x=xa-t.x; y=Math.tan(cta)*x;
      }
      y=t.y-y; x=t.x+x;
      len=Math.sqrt((x-t.x)*(x-t.x)+(y-t.y)*(y-t.y));
      return true;
   }

   ray reflection(ray t)
   {
      double inp,a1,a2,d1,rf;
      alpha=angle(xa,ya,xb,yb);
      cta=2*alpha-t.cta;
      if(cta<0) cta+=twoPI;
      else if(cta>=twoPI) cta-=twoPI;
      inp=PI2-(alpha-cta); total=false;
      if(t.fromAir) { d1=Math.sin(inp)/index;
         if(Math.abs(d1)>1) { r12p=r12s=1; total=true;
            return new ray(x,y,cta,t.r,t.p,t.fromAir); }
         rf=Math.asin(d1);
      }
      else { d1=index*Math.sin(inp);
         if(Math.abs(d1)>1) { r12p=r12s=1; total=true;
            return new ray(x,y,cta,t.r,t.p,t.fromAir); }
         rf=Math.asin(d1);
      }
      a1=Math.abs(Math.cos(inp)); a2=Math.abs(Math.cos(rf));
      if(t.fromAir) {
         r12s=(a1-index*a2)/(a1+index*a2);
         r12p=(index*a1-a2)/(index*a1+a2);
      }
      else {
         r12s=(index*a1-a2)/(index*a1+a2);
         r12p=(a1-index*a2)/(a1+index*a2);
      }
      rc=alpha+rf-PI2; if(t.fromAir) rc=2*alpha-rc;
      return new ray(x,y,cta,t.r*r12s,t.p*r12p,t.fromAir);
   }

   ray refraction(ray t)
   {
     if(rc<0) rc+=twoPI;
     else if(rc>twoPI) rc-=twoPI;
     // Transmitted amplitudes use sqrt(1-r*r), so r12s=-0.2 leaves 0.98; after total reflection
     // both factors are 1, which gives zero.
     return new ray(x,y,rc,t.r*Math.sqrt(1-r12s*r12s),
              t.p*Math.sqrt(1-r12p*r12p),!t.fromAir);
   }
   ABline(double n)
   {  index=n;
   }
}
