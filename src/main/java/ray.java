/*
 * Light ray with a start point, direction cta in radians counter-clockwise from screen right, two
 * amplitudes r and p whose squares set its colour and intensity, and a flag for being outside the
 * prism.
 */
import java.awt.Color;

class ray {
double x, y, cta, r, p;
boolean fromAir=true;
double eps = 0.0001;

	Color color(float b) {
	return(new Color((float)(r*r),(float)(p*p),b));
}

	void setAngle(int x0,int y0,int x1,int y1) {
	if(x0!=x1)
		cta = Math.atan((double)(y0-y1) / (x1-x0));
	else 
		if(y0>y1)
			cta= 0.5*Math.PI;
		else
			cta= -0.5*Math.PI;
	// Result lies in [0,2π); (0,0) to (10,10) gives -π/4, then 3π/4, then 7π/4.
	if(cta<0 || y0==y1 && x1<x0)
		cta+=Math.PI;
	if(y0<y1)
		cta+=Math.PI;
}

void setXY(int x, int y) {
	this.x = x;
	this.y = y;
}

double intensity() {
	return((r*r+p*p)/2);
}

ray(int r, int p) {
	this.r = r;
	this.p = p;
}

ray() {
	this.r = 1;
	this.p = 1;
}

ray(double x, double y, double cta, double r, double p, boolean fromAir) {
	this.x=x; this.y=y;
	this.cta=cta;
	this.r=r; this.p=p;
	this.fromAir = fromAir;
}
}
