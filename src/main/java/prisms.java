/*
 * Holds a triangular prism as an AWT polygon plus three ABline edges kept in step with its
 * vertices. The constructor sets radii and angles, setXY places the vertices and wires the edges,
 * and translate or drag later move every point or one vertex while updating the edges.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

class prisms {
int N=3, N1=N+1;
Polygon P = new Polygon();
int xc,yc;
double L[] = new double[N], C[]=new double[N];
double PI2 = Math.PI/2;
ABline[] AB = new ABline[N];
Rectangle r = new Rectangle();
int size=2, size2=2*size, dragID=-1;

	void setXY() {
	int u=0,v=0;
	r.x=xc; r.y=yc;
	for(int i=0; i<N; i++) {
		// Vertex i sits L[i] from the centre at angle C[i] with y flipped: apex straight up, base
		// corners 15° below horizontal on either side.
		P.xpoints[i] = xc + (int)(L[i]*Math.cos(C[i]));
		P.ypoints[i] = yc - (int)(L[i]*Math.sin(C[i]));
		if(P.xpoints[i]<r.x) r.x=P.xpoints[i]; else if(P.xpoints[i]>u) u=P.xpoints[i];
		if(P.ypoints[i]<r.y) r.y=P.ypoints[i]; else if(P.ypoints[i]>v) v=P.ypoints[i];
		setLine(i);
	}
	// r.width and r.height hold the largest x and y, not sizes, which is why translate shifts them
	// like coordinates.
	r.width=u; r.height=v;
	P.xpoints[N]=P.xpoints[0]; P.ypoints[N]=P.ypoints[0];
}

	void setLine(int i) {
	int q;
	AB[i].xa = P.xpoints[i];
	AB[i].ya = P.ypoints[i];
	// Edge i runs from vertex i to vertex i+1, so vertex i starts edge i and ends edge i-1,
	// wrapping to N-1 at 0.
	if(i>0) q=i-1; else q=N-1;
	AB[q].xb = P.xpoints[i];
	AB[q].yb = P.ypoints[i];
}

	void drawPrism(Graphics g, Color bgColor) {
	g.setColor(bgColor);
	g.drawPolygon(P);
}

	void fillPrism(Graphics g, Color bgColor) {
	g.setColor(bgColor);
	g.fillPolygon(P);
}

	void translate(int dx, int dy) {
	for(int i=0; i<N1; i++) {
		P.xpoints[i]+=dx;
		P.ypoints[i]+=dy;
	}
	for(int i=0; i<N; i++) {
		AB[i].translate(dx,dy);
	}
	xc+=dx; yc+=dy;
	r.x+=dx; r.y+=dy; r.width+=dx; r.height+=dy;
}

	boolean checkDrag(int x, int y) {
	dragID=-1;
	for(int i=0; i<N; i++)
		if(Math.sqrt((P.xpoints[i]-x)*(P.xpoints[i]-x)+(P.ypoints[i]-y)*(P.ypoints[i]-y))<size2)
			{ dragID=i; break; }
	if(dragID>-1) return(true);
	return(false);
}

	void drag(int x, int y) {
	if(dragID<0) return;
	P.xpoints[dragID]=x; P.ypoints[dragID]=y;
	if(dragID==0)
		{ P.xpoints[N]=x; P.ypoints[N]=y; }
	setLine(dragID);
}

prisms(int x, int y, double l, double n) {
	xc=x; yc=y;
	for(int i=0; i<N; i++) {
		L[i]=l;
		AB[i] = new ABline(n);
	}
	C[0]=PI2; C[1]=-PI2/6; C[2]=-Math.PI+PI2/6;
	for(int i=0; i<N1; i++)
		P.addPoint(0,0);
	// Slot N holds a copy of vertex 0, but npoints=N limits drawing and inside tests to three
	// vertices.
	P.npoints=N;
	setXY();
}
}
