/*
 * Draws a pannable, zoomable time chart of three curves from the shared cube value stack, with
 * eight progress bars below it. onDraw maps each entry's day stamp to x through dateCenter and
 * factorX, and maps its three values to y on a fixed 30 to 100 scale. It walks the stack with the
 * cursor held in Act4_Protocol.td. Pinch gestures change factorX, drags shift dateCenter, and
 * reset makes the next draw fit the whole data range again. Zoom, pan, reset state and the stack
 * are static, so every instance shares them.
 */
package ixbedor.net.cube.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import ixbedor.net.cube.Act4_Protocol;
import ixbedor.net.cube.R;
import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.PbStack;
import ixbedor.net.cube.stacks.PbValues;

public class TimeView extends ImageView {

	final static float textDistance = (float)0.005;		// distance of texts above a bar, relative to the height

	final static float barSize = (float) 0.4;			// bar height relative to the row distance of the progress bars
	final static int maxBar = 5;						// number of progress bar rows

	final static float top1 = (float) 0.92;				// y position (from the bottom) in percent of the upper tagesformkurve
	final static float bottom1 = (float) 0.45;			// y position (from the bottom) in percent of the lower axis of that curve
	final static float top2 = (float) 0.35;
	final static float bottom2 = (float) 0;

	final static float ymin = 30;						// lowest y value of that curve
	final static float ymax = 100;						// highest y value of that curve
	
	private final static int   imageReset = R.drawable.reset;	// icon for reset function
	
	/**
	 * A classification of 0 marks row 2 as not applicable. Any other value highlights the row that
	 * progMap picks for trainingFocus.
	 */
	private int classification, trainingFocus;
	private String textFocus, textNA;
	
	private Paint paintTextBlack     = new Paint(); 
	private Paint paintTextBlackCent = new Paint();
	private Paint paintTextBlackRight= new Paint();
	private Paint paintTextBlue      = new Paint();
	private Paint paintTextGreen     = new Paint();
	private Paint paintTextRed       = new Paint();
	private Paint paintTextRedCent   = new Paint();
	private Paint paintBarEmpty      = new Paint();
	private Paint paintBarBlue       = new Paint();
	private Paint paintBarGreen      = new Paint();
	private Paint paintBarRed        = new Paint();
	private Paint paintLineBlue	     = new Paint();
	private Paint paintLineGreen     = new Paint();
	private Paint paintLineRed       = new Paint();
	
	PathEffect solid  = new DashPathEffect (new float[]{8,0}, 0);
	PathEffect dashed = new DashPathEffect (new float[]{8,8}, 0);

	private Path path1 = new Path ();
	private Path path2 = new Path ();
	private Path path3 = new Path ();			// three line paths

	private int mActivePointerId = -1;			// pointer id for screen pan function
	private static float mLastTouchX, mLastTouchY;	// last touch position after screen pan function
	private ScaleGestureDetector mScaleDetector;
	
	private float tSize = 20;					// text size
	static float oldInput, oldOutput;			// buffer for raster calculation
	
	private TextView widthText = null;
	
	static float factorX = 1;					// pixel per time unit (day) for the time axis
	static float dateCenter;					// center date of the time axis
	/**
	 * Orientation slot of the previous draw, used to detect a rotation; it is -1 before the first
	 * draw.
	 */
	private static int oldIndex = -1;
	
	private static boolean doReset = true;		// apply the reset function?
	private static boolean iconVisible = false;	// reset icon is visible?
	
	private static CvStack cvStack;				// cube value stack
	private static ImageButton buttonReset;		// reset icon as imagebutton
	
	private final int noOfLines;				// no of line in the time view (curves)
	private boolean[] valid;					// defines valid coordinates for line n ?
	private float tOld[], yOld[];				// old POI coordinates of lines
	
	private String text1 = "text1", text2 = "text2", text3 = "text3", text4 = "text4";
	private String text5 = "days";				// texts on the time axis
	private String[][] text = new String[maxBar][3];
	
	/**
	 * Current and total count for each of the eight progress bars, as filled by setProgress.
	 */
	private int[][] progress = new int[8][2];
	/**
	 * Last width seen in each orientation slot: 0 for portrait, 1 for landscape. onDraw compares
	 * them to rescale factorX after a rotation.
	 */
	private static int[] sizeX = new int[2];
	
	private DateFunctions df = new DateFunctions();	
	
	// constructor
	public TimeView (Context c, AttributeSet attr) {
		super (c,attr);
		noOfLines = 3;							// number of line in the time view (curves)
		valid = new boolean [noOfLines];
		tOld  = new float   [noOfLines];
		yOld  = new float   [noOfLines];		// buffer for three curves
		
		mScaleDetector = new ScaleGestureDetector (c, new ScaleListener ());
		
		// set paint matters
		
		paintTextBlack.setStrokeWidth   (1);
		paintTextBlack.setColor         (Color.BLACK);
		paintTextBlack.setTextSize      (tSize);
		paintTextBlack.setStyle         (Style.FILL);
		
		paintTextBlackCent.setStrokeWidth(1);
		paintTextBlackCent.setColor(Color.BLACK);
		paintTextBlackCent.setTextSize(tSize);
		paintTextBlackCent.setStyle(Style.FILL);
		paintTextBlackCent.setTextAlign(Paint.Align.CENTER);
		
		paintTextBlackRight.setStrokeWidth(1);
		paintTextBlackRight.setColor(Color.BLACK);
		paintTextBlackRight.setTextSize(tSize);
		paintTextBlackRight.setStyle(Style.FILL);
		paintTextBlackRight.setTextAlign(Paint.Align.RIGHT);
				
		paintTextBlue.setStrokeWidth    (2);
		paintTextBlue.setColor          (0xFF0000FF);
		paintTextBlue.setTextSize       (tSize);
		paintTextBlue.setStyle          (Style.FILL);
		
		paintTextGreen.setStrokeWidth   (2);
		paintTextGreen.setColor         (0xFF00A000);
		paintTextGreen.setTextSize      (tSize);
		paintTextGreen.setStyle         (Style.FILL);
		
		paintTextRed.setStrokeWidth     (2);
		paintTextRed.setColor           (Color.RED);
		paintTextRed.setTextSize        (tSize);
		paintTextRed.setStyle           (Style.FILL);
		
		paintTextRedCent.setStrokeWidth (2);
		paintTextRedCent.setColor       (Color.RED);
		paintTextRedCent.setTextSize    (tSize);
		paintTextRedCent.setStyle       (Style.FILL);		
		paintTextRedCent.setTextAlign   (Paint.Align.CENTER);
		
		paintBarEmpty.setStrokeWidth    (2);
		paintBarEmpty.setColor          (Color.DKGRAY);
		paintBarEmpty.setTextSize       (tSize);
		paintBarEmpty.setStyle          (Style.STROKE);
		
		paintBarBlue.setStrokeWidth     (2);
		paintBarBlue.setColor           (0xFF0000FF);
		paintBarBlue.setTextSize        (tSize);
		paintBarBlue.setStyle           (Style.FILL_AND_STROKE);
		
		paintBarGreen.setStrokeWidth    (2);
		paintBarGreen.setColor          (0xFF00A000);
		paintBarGreen.setTextSize       (tSize);
		paintBarGreen.setStyle          (Style.FILL_AND_STROKE);
		
		paintBarRed.setStrokeWidth     	(2);
		paintBarRed.setColor            (Color.RED);
		paintBarRed.setTextSize         (tSize);
		paintBarRed.setStyle            (Style.FILL_AND_STROKE);
		
		paintLineBlue.setStrokeWidth    (2);
		paintLineBlue.setColor          (0xFF0000FF);
		paintLineBlue.setTextSize       (tSize);
		paintLineBlue.setStyle          (Style.STROKE);
		
		paintLineGreen.setStrokeWidth   (2);
		paintLineGreen.setColor         (0xFF00A000);
		paintLineGreen.setTextSize      (tSize);
		paintLineGreen.setStyle         (Style.STROKE);
		
		paintLineRed.setStrokeWidth     (2);
		paintLineRed.setColor           (Color.RED);
		paintLineRed.setTextSize        (tSize);
		paintLineRed.setStyle           (Style.STROKE);	
	}

	public void clearValues() {
		FileHandler.logEntry("TV;clearValues;");
		invalidate();
	}
	
	/**
	 * The new text size reaches only the text paints. Bar and line paints keep the size set in the
	 * constructor.
	 */
	public void setDefaults1(float     tS, 
			                 TextView  wT, 
			                 ImageButton button, 
			                 CvStack   cvs, 
			                 String    t1, 
			                 String    t2,
			                 String    t3,
			                 String    t4,
			                 String    t5) {
		tSize          = tS;
		widthText      = wT;
		buttonReset    = button;
		cvStack        = cvs;
		
		paintTextBlack.setTextSize(tSize);
		paintTextBlackCent.setTextSize(tSize);
		paintTextBlackRight.setTextSize(tSize);
		paintTextBlue.setTextSize(tSize);	
		paintTextGreen.setTextSize(tSize);
		paintTextRed.setTextSize(tSize);
		paintTextRedCent.setTextSize(tSize);
	
		text1          = t1;
		text2          = t2;  
		text3          = t3;
		text4          = t4;
		text5          = t5;		
	}
	
	public void setDefaults2(String t00, String t01, String t02,
			                 String t10, String t11, String t12,
			                 String t20, String t21, String t22,
			                 String t30, String t31, String t32,
			                 String t40, String t41, String t42,
			                 String tf, int fo, String na, int type){
		text[0][0]     = t00;
		text[0][1]     = t01;
		text[0][2]     = t02;
		text[1][0]     = t10;
		text[1][1]     = t11;
		text[1][2]     = t12;
		text[2][0]     = t20;
		text[2][1]     = t21;
		text[2][2]     = t22;
		text[3][0]     = t30;
		text[3][1]     = t31;
		text[3][2]     = t32;	
		text[4][0]     = t40;
		text[4][1]     = t41;
		text[4][2]     = t42;		
		
		textFocus      = tf;
		trainingFocus  = fo;
		textNA         = na;

		classification = type;
	}	
	
	/**
	 * Reads entries 0 to 7, one per bar, so the stack must return a non-null entry for each of
	 * these indices.
	 */
	public void setProgress(PbStack pbValues) {
		for (int i=0; i<8; i++) {
			PbValues pbV = pbValues.getEntryDirect (i);
			progress[i][0] = pbV.current;
			progress[i][1] = pbV.total;
		}
	}
	
	public void updateValues() {
		FileHandler.logEntry("TV;updateValues;");
		invalidate();
	}		

	/**
	 * Rounds down to the nearest 1, 2 or 5 times a power of ten. For example, 340 gives base 100
	 * and a ratio of 3.4, so the result is 2 × 100 = 200. The last input and output are cached in
	 * static fields, so a repeated input skips the logarithm.
	 */
	private static float raster_1_2_5 (float input) {
		if (input == oldInput)					// same calculation needed?
			return oldOutput;					// return same result
		oldInput = input;						// new input for raster calculation
		float base = (float) Math.pow (10, (float) Math.floor ((float)Math.log10 (input))), multiple;
		input /= base;
		if      (input >= 5) multiple = 5;
		else if (input >= 2) multiple = 2;
		else                 multiple = 1;
		oldOutput = multiple * base;
		return    multiple * base;
	}
	
	/**
	 * Fits the whole data range into the width. Stamps 100 and 130 with width 301 give a center of
	 * 115 and factorX = 300 / 30 = 10 pixels per day. A single date is treated as a one-day span.
	 */
	private void adjustReset() {
		CubeValues firstValues = Act4_Protocol.td.getFirstValues(cvStack);
		CubeValues lastValues = Act4_Protocol.td.getLastValues(cvStack);
		if ((firstValues == null) || (lastValues == null)) {
			return;
		}
		float total = lastValues.dateStamp - firstValues.dateStamp;
		dateCenter = (firstValues.dateStamp + lastValues.dateStamp)/2.0f;
		total = Math.max (total, 1);
		factorX = (getWidth() - 1) / total;
	}
	
	/**
	 * The visible span, width / factorX, is clamped to between 1 and 3650 days before factorX is
	 * recomputed. For example, width 300 with factorX 0.05 would show 6000 days, which is clamped
	 * to 3650, giving factorX ≈ 0.082.
	 */
	private void adjustZoom (float factor) {
		factorX *= factor;
		int width = getWidth() - 1;
		factorX = width / Math.max (Math.min (width/factorX, 10 * 365), 1);
	}
	
	/**
	 * Dragging right by dx pixels moves the center dx / factorX days earlier; dy is ignored.
	 */
	private void adjustPan (float dx, float dy) {
		dateCenter -= dx / factorX;
	}
	
	/**
	 * Runs before each curve loop, so the first point of a frame starts a new polyline instead of
	 * joining the previous frame's last point.
	 */
	private void drawReset() {
		for (int i=0; i<noOfLines; i++)
			valid [i] = false;
	}
	
	/**
	 * A value of 0 adds no point. The stored point survives, so the next nonzero value connects
	 * across the gap.
	 */
	private void drawOneLine (int i, int val, Canvas canvas, Path path, Paint paint, float dx, float dy) {
		i = Math.max(Math.min(i, noOfLines - 1), 0);
		
		if (val != 0) {
			if (valid [i]) {				// data to be drawn available
				path.reset();
				path.moveTo (tOld[i], yOld[i]);
				path.lineTo (dx, dy);
				canvas.drawPath (path, paint);
			}
			
			valid [i] = true;		// poi values are stored for next iteration
			tOld  [i] = dx    ;
			yOld  [i] = dy    ;
		}
		
		// The effect applies to the next segment drawn with this paint. In the sequence a, 0, b,
		// the segment from a to b is therefore dashed.
		paint.setPathEffect(val == 0 ? dashed : solid);
	}
	
	/**
	 * Translates and rotates the canvas, draws a triangle whose base lies on the local x axis,
	 * then undoes both steps in reverse order. With alpha at +90 the apex points right; at -90 it
	 * points left, so it always sits beyond the bar tip.
	 */
	private void drawTriangle (Canvas canvas, float x, float y, float size, float alpha, Paint paint) {
		float radius = 0.80f * size;
		canvas.translate (x, y);
		canvas.rotate(alpha);
				
		Path path = new Path ();
		path.moveTo (0, 0);
		path.lineTo (radius, 0);
		path.lineTo (0, (float) -0.5 * size);
		path.lineTo (-radius, 0);
		path.close();
		canvas.drawPath (path, paint);
				
		canvas.rotate(-alpha);
		canvas.translate (-x, -y);
	}
	
	/**
	 * Entries 0 and 1 are full-width blue bars on rows 0 and 1. From entry 2 on, each pair shares
	 * a row: even entries are red bars growing left from the middle, and odd entries are green
	 * bars growing right. For example, entry 5 goes on row 3 in green.
	 */
	private void drawOneRect (int iP, Canvas canvas) {
		float height = getHeight() - 1;
		// Rows fill the lower 35% of the height. With height 900, y1 is 585 and dy is 315 / 4.5 =
		// 70, so each bar is 28 pixels tall.
		float y1 = height * (float)0.65, dy = (float)(height * 1 - y1) / (maxBar - (float)0.5);
		int[] progMap = {1,2,3};
		
		Paint paint;
		float x1, x2, x3, xStart, xTip, y;
		int   truncate = (iP/2)*2, i, direction;
		
		if (iP <= 1) {
			x1 = getWidth() * 0.10f;
			x2 = getWidth() * 0.90f;
			x3 = getWidth() * 0.95f;
			i  = iP;
			paint = paintBarBlue;
			direction = 1;
			xStart = x1;
			xTip = x2;
		}
		else {
			i  = (iP-2)/2 + 2;
			if (iP == truncate) {		// even: bar grows from the middle to the left
				x1 = getWidth() * 0.10f;
				x2 = getWidth() / 2;
				x3 = getWidth() * 0.10f/2;
				paint = paintBarRed;
				direction = -1;
				xStart = x2;
				xTip = x1;
			}
			else {
				x1 = getWidth() / 2;
				x2 = getWidth() * 0.90f;
				x3 = getWidth() * 0.95f;
				paint = paintBarGreen;
				direction = 1;
				xStart = x1;
				xTip = x2;
			}
		}
		
		y = y1 + i * dy;
		canvas.drawRect(x1, y, x2, y + barSize * dy, paintBarEmpty);
		// The count sits at x3, which is left of the red bars and right of the other bars.
		canvas.drawText(progress[iP][0] + "/" + progress[iP][1], x3, y + barSize * dy, paintTextBlackCent);

		// A total of zero gives an empty bar instead of a division by zero. A quotient above 1,
		// such as 3/2 = 1.5, fills the bar and sets the overflow marker.
		float quot = 0;
		boolean overflow = false;
		if (progress[iP][1] == 0)
			quot = 0;
		else
			quot = (float) progress[iP][0] / (float) progress[iP][1];

		if (quot > 1) {
			overflow = true;
		}
		// The direction sign makes red bars extend leftward from xStart. The drawRect below orders
		// the two x values so the rectangle is never inverted.
		double xd = direction * (x2-x1) * Math.min (quot, 1);
		float xnew = (float) (xStart + xd);
		canvas.drawRect (xnew < xStart ? xnew : xStart, y, xnew < xStart ? xStart : xnew, y + barSize * dy, paint);
		
		if (overflow) {			// draw overflow marker
			drawTriangle (canvas, xTip, y + barSize * dy / 2, barSize * dy, direction * 90, paint);
		}
		
		// texts are above the bar
		y -= textDistance * getHeight();
		x1 = getWidth() / 2;
		String text = this.text[i][0];
		Paint tempPaint = paintTextBlackCent;
		// The lookup requires trainingFocus to be 0, 1 or 2. Rows 2 to 4 are labeled once for each
		// half, at the same position.
		if (classification == 0) {
			if (i == 2) {
				text = text + " (" + textNA + ")";
				tempPaint = paintTextRedCent;
			}
		} else if (i == progMap[trainingFocus]) {
			text = text + " (" + textFocus + ")";
			tempPaint = paintTextRedCent;
		}
		canvas.drawText(text, x1, y, tempPaint);
		x1 = getWidth() * 0.10f;
		canvas.drawText (this.text[i][1], x1, y, paintTextBlack);
		x1 = getWidth() * 0.90f;
		canvas.drawText (this.text[i][2], x1, y, paintTextBlackRight);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {			// redraw event
		super.     onDraw (canvas);
		FileHandler.logEntry("TV;onDraw;start");

		// Portrait gives index 1, so its width is stored in slot 0; landscape uses slot 1.
		int index = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
		sizeX[index ^ 1] = getWidth();		// only 0 or 1 possible as index
		boolean ifSize   = (index ^ 1) != oldIndex;
		if (doReset) {
			doReset = false;
			adjustReset();
			ifSize = false;
		}
		// After a rotation, the scale keeps the same days visible. Going from a landscape width of
		// 1201 to a portrait width of 601 multiplies factorX by 600 / 1200 = 0.5. A reset skips
		// this, since adjustReset has already fitted the new width.
		if (ifSize && sizeX [0] != 0 && sizeX [1] != 0) {
			factorX *= (sizeX[index ^ 1] - 1)/(float)(sizeX[oldIndex] - 1);	// adjust the resolution
		}
		oldIndex = index ^ 1;
			
		// y1 is the pixel row for ymax and y2 the row for ymin, and f is negative pixels per unit.
		// With height 1001: y1 = 80, y2 = 550, f ≈ -6.71, so a value of 65 lands near y = 315.
		float y1 = (getHeight() - 1)*(1 - top1);
		float y2 = (getHeight() - 1)*(1 - bottom1);
		float f = - (y2 - y1)/(ymax - ymin);
		float x1 = getWidth() / 2;				// needed later

		for (int i=(int) ymin; i<=ymax; i+= 10) {		// draw y grid and label
			float y = y1 + f * (i - ymax);
			canvas.drawLine(0, y, getWidth(), y, paintTextBlack);	
			if (i != 0) canvas.drawText ("" + i, 0, y, paintTextBlack);
		}
		
		// get first and last values from the stack for adjusting the time axis
		
		CubeValues firstValues = Act4_Protocol.td.getFirstValues(cvStack);
		CubeValues lastValues = Act4_Protocol.td.getLastValues(cvStack);
		// getLastValues left the shared cursor at the last index, and this call rewinds it to
		// zero.
		firstValues = Act4_Protocol.td.getFirstValues(cvStack);
		if ((firstValues == null) || (lastValues == null)) {
			return;
		}
		
		// The day span plus one caps how many entries the loop reads. Stamps 100 and 130 give 31;
		// the loop also stops at the first null entry.
		int pieces = (int) (Math.max(lastValues.dateStamp - firstValues.dateStamp,1) +1);	// 1 is the minimum!
		
		// draw x grid and labels
		
		float tm = Math.max (raster_1_2_5 (getWidth() * (float) 0.35 / factorX), 1);
		float tp = tm * factorX;
		float off = dateCenter % tm * factorX;
		int count = (int) (getWidth() / tp);
		for (int i=- count; i<=count; i++) {
			float xn = x1 + (i * tp - off);
			canvas.drawLine(xn, y1, xn, y2, paintTextBlack);
		}
		
		drawReset();				// clear valid status of the three curves
		
		float x;
		CubeValues cubeValues;
		
		for (int i=0; i<pieces; i++) {
			cubeValues = (i == 0 ? Act4_Protocol.td.getFirstValues (cvStack) : Act4_Protocol.td.getNextValues (cvStack));
			if (cubeValues == null)		// stack end reached
				break;
			x  = x1 + (cubeValues.dateStamp - dateCenter) * factorX;
			float yFormKurve = y1 + (cubeValues.tagesform - ymax) * f;
			float yLeistung  = y1 + (cubeValues.leistung - ymax) * f;
			float yPuls      = y1 + (cubeValues.puls - ymax) * f;
			drawOneLine (0, cubeValues.tagesform,     canvas,  path1, paintLineBlue ,  x, yFormKurve);
			drawOneLine (1, cubeValues.leistung,      canvas,  path2, paintLineGreen,  x, yLeistung);
			drawOneLine (2, cubeValues.puls,          canvas,  path3, paintLineRed  ,  x, yPuls);
		}
		
		// text1 = text for the blue  line - text2 = text for the green line, text3 = text for the red line
		
		canvas.drawText (text1, 0, tSize, paintTextBlue);
		canvas.drawText (text2, getWidth()*0.30f, tSize, paintTextGreen);
		canvas.drawText (text3, getWidth()*0.55f, tSize, paintTextRed);
		canvas.drawText (text4, getWidth()*0.70f, tSize, paintTextBlack);
		
		// first visible date: center date - half width
		int from = (int) (dateCenter - (getWidth()-1) / factorX / 2 + 0.5f);
		String text = df.days2string(from);
		canvas.drawText (text, 0, 
				tSize + y2, paintTextBlack);
		
		// last visible date: center date + half width
		int to = (int) (dateCenter + (getWidth()-1) / factorX / 2 + 0.5f);
		String text2 = df.days2string(to);
		canvas.drawText (text2, getWidth() - getTextWidth (text2), 
				tSize + y2, paintTextBlack);
		
		// The label reads "tick days / visible days" followed by text5. When the span is exactly
		// one day, the last character is dropped.
		to = to-from+1;
		String trailer = (int)tm + " / " + to + " " + text5;
		String shortTrailer = trailer.substring(0,trailer.length()-1);		// cut the "s"
		
		canvas.drawText (to == 1 ? shortTrailer : trailer, (getWidth() - getTextWidth(trailer)) * (float) 0.5, 
				y2 + tSize, paintTextBlack);
		
		// Any touch sets iconVisible, so the reset button appears on the next draw after a pan or
		// zoom.
		if (buttonReset != null) buttonReset.setVisibility (iconVisible ? View.VISIBLE : View.INVISIBLE);
		for (int i=0; i<8; i++)
			drawOneRect (i, canvas);
	}
	
	/**
	 * Measures through the helper TextView and replaces its text as a side effect. It falls back
	 * to 20% of the view width if there is no helper or the measured width is 0.
	 */
	private int getTextWidth (String text) {
		int width = (int) (getWidth() * 0.20f);
		if (widthText != null) {
			widthText.setText    (text);
			widthText.measure    (0, 0);
			width = widthText.getMeasuredWidth();
			if (width == 0)
				width = (int) (getWidth() * 0.20f);
		}
		return width;
	}
	
	/**
	 * With resetBit set, the next onDraw refits the data range and hides the reset icon. A redraw
	 * is requested in every case.
	 */
	public void reset (boolean resetBit) {
		if (resetBit) {
			doReset     = true;
			iconVisible = false;
		}
		invalidate();
	}
	
	/**
	 * Each pinch step multiplies factorX by the detector's scale factor, subject to the clamp in
	 * adjustZoom.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
				
		@Override
		public boolean onScale (ScaleGestureDetector detector) {
			adjustZoom (detector.getScaleFactor());
			iconVisible = true;
			invalidate ();
			return true;
		}
	}

	/**
	 * Every event reaches the scale detector first. A pan follows a single active pointer and
	 * records its last position, so each move applies only the change since the previous event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x, y;	

		mScaleDetector.onTouchEvent (ev);
	
		final int action = MotionEventCompat.getActionMasked (ev);
	
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final int downIndex = MotionEventCompat.getActionIndex (ev);
			x = MotionEventCompat.getX (ev, downIndex);
			y = MotionEventCompat.getY (ev, downIndex);
			mLastTouchX = x;
			mLastTouchY = y;
			mActivePointerId = MotionEventCompat.getPointerId (ev, 0);
			break;

		case MotionEvent.ACTION_MOVE:
			final int index = MotionEventCompat.findPointerIndex (ev, mActivePointerId);
			x = MotionEventCompat.getX (ev, index);
			y = MotionEventCompat.getY (ev, index);
			adjustPan (x - mLastTouchX, y - mLastTouchY);
			invalidate ();
			mLastTouchX = x;
			mLastTouchY = y;
			break;

		case MotionEvent.ACTION_UP:
			mActivePointerId = -1;
			break;
			
		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex =
					MotionEventCompat.getActionIndex (ev);
			final int pointerId =
					MotionEventCompat.getPointerId (ev, pointerIndex);
			if (pointerId == mActivePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				// The remaining pointer becomes the reference, so the pan does not jump when the
				// first finger lifts.
				mLastTouchX = MotionEventCompat.getX (ev, newPointerIndex);
				mLastTouchY = MotionEventCompat.getY (ev, newPointerIndex);
				mActivePointerId = MotionEventCompat.getPointerId (ev, newPointerIndex);
			}
			break;
		}			
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = -1;
			break;
		}			
		iconVisible = true;
		return true;
	}
}
