/*
 * Plain mutable record of one day's values: a day-number stamp, three integer readings and four
 * enum choices. Each enum defaults to its first constant.
 */
package ixbedor.net.cube.stacks;

public class CubeValues {

	/**
	 * dateStamp is a day count, sorted and compared by CvStack against
	 * DateFunctions.getCurrentDays().
	 */
	public int dateStamp		= 0;
	public int tagesform		= 0;
	public int leistung			= 0;
	public int puls				= 0;

	public Training	training	= Training.False;
	public Kraft	kraft		= Kraft.None;
	public Ausdauer ausdauer	= Ausdauer.None;
	public Technik	technik		= Technik.None;

	public enum Training {
		False, True
	}

	public enum Kraft {
		None, IntraMuskKoord, Muskelaufbau, Both
	}

	public enum Ausdauer {
		None, Aerob, Anaerob, Both
	}

	public enum Technik {
		None, Bewegungslehre, Beweglichkeit, Both
	}

}
