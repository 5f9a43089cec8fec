//Class for Position in space
class Position {
	public double x;
	public double y;
	public double z;
	//Blank init
	Position(){
		
	}
	//"Normal" init
	Position(double inputx,double inputy,double inputz){
		this.x=inputx;
		this.y=inputy;
		this.z=inputz;
	}
	//vector subtract
	public Position minus(Position in){
		// Each operation returns a new Position and leaves both operands unchanged.
		return new Position(this.x-in.x,this.y-in.y,this.z-in.z);
	}
	//vector add
	public Position plus(Position in){
		return new Position(this.x+in.x,this.y+in.y,this.z+in.z);
	}
	//scalar multiply
	public Position times(double scalar){
		return new Position(this.x*scalar,this.y*scalar,this.z*scalar);
	}
	//return coordinates as an array
	public double[] getArray(){
		// A fresh array is built on each call, in x, y, z order, so writing to it leaves this
		// Position unchanged.
		double[] coordList=new double[3];
		coordList[0]=this.x;
		coordList[1]=this.y;
		coordList[2]=this.z;
		return coordList;
	}
}
