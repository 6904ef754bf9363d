/*
 * Describes one exercise: names, text, target level, category and timer settings. It also holds
 * progress fields (dateStamp, doneResult) that ExStack resets and fills. The full constructor
 * takes every descriptive setting in field order and always starts progress at zero.
 */
package ixbedor.net.cube.stacks;

public class ExValues {

	public int dateStamp	= 0;
	public int doneResult	= 0;
	public int reserve		= 0;
	
	
	public int index			= 0;
	public String shortName		= "short name";
	public String longName		= "looooooooong name";
	public String description	= "description";

	/**
	 * These defaults apply only with the no-argument constructor.
	 */
	public Sportler sportler			= Sportler.Beginner;
	public MainCategory mainCategory	= MainCategory.Kraft;
	public SubCategory subCategory		= SubCategory.Muskelaufbau;

	/**
	 * These timer and repetition counts are stored as given. Nothing in this class checks their
	 * range.
	 */
	public boolean withTimer	= true;
	public int exerPrepare 		= 30;
	public int exerExercise		= 10;
	public int exerRelax		= 20;
	public int exerRepetition	= 2;
	public int exerTabata		= 2;
	public boolean trainArmsSep	= false;
	public int exerSwitch		= 2;
	public int percentMaxStr	= 50;	// Prozentzahl

	/**
	 * ExStack.getFilteredEntries treats Common as matching every sportler.
	 */
	public enum Sportler {
		Beginner, Advanced, Profi, Common
	}
	public enum MainCategory {
		Kraft, Ausdauer, Technik
	}
	/**
	 * Both is used as a wildcard filter value by ExStack.getFilteredEntries.
	 */
	public enum SubCategory {
		IntraKoord, Muskelaufbau, Aerob, Anaerob, Bewegungslehre, Beweglichkeit, Both
	}
	
	
	public ExValues() {
		// default values
	}
	
	public ExValues(int ii, String sn, String ln, String desc, Sportler spo, MainCategory mca, SubCategory sca,
			boolean wt, int ep, int ee, int er, int re, int te, boolean ars, int exs, int pms) {
		index = ii;
		shortName = sn;
		longName = ln;
		description = desc;
		sportler = spo;
		mainCategory = mca;
		subCategory = sca;
		withTimer = wt;
		exerPrepare = ep;
		exerExercise = ee;
		exerRelax = er;
		exerRepetition = re;
		exerTabata = te;
		trainArmsSep = ars;
		exerSwitch = exs;
		percentMaxStr = pms;
		
		// Progress fields ignore the arguments, so each newly built exercise starts with no date
		// and no result.
		dateStamp = 0;
		doneResult = 0;
		reserve = 0;
		
	}
}
