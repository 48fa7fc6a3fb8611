/*
 * Holds a 64-pixel-wide skin image as separate int[][] arrays, one per face of each body part and
 * overlay layer, and converts between that form and an Android Bitmap. The constructor fixes the
 * image height, samples one pixel to choose between 3- and 4-column arm faces, allocates every
 * array, then calls setSkin, which copies each face out of the bitmap at fixed offsets. Callers
 * edit faces through the per-face setters or through the live arrays the getters return, and
 * getBitmap(boolean...) writes the arrays back into a new bitmap, adding optional layers only when
 * their flags are set. autoSave feeds such a rendering back through setSkin, equalsSkin compares a
 * subset of faces with another instance, and getSkinCopy builds a separate instance carrying this
 * one's face values. Height and arm layout are never re-read after construction, so every later
 * bitmap is read and written with the layout chosen at first.
 */
package com.velromex.minecraft.skins.edit.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

/**
 * Every face array is indexed [row][column]: readPixels and writePixels map element [r][c] to
 * bitmap pixel (startX + c, startY + r), so the first size in each allocation is the face height
 * and the second its width.
 */
public class SettingCharacter2 {

	/**
	 * The bitmap last passed to setSkin; the face setters never write into it, so it no longer
	 * matches the arrays once any face is edited.
	 */
	private Bitmap bitmap;

	/**
	 * Set once in the constructor; the exact value 64 enables the left-limb, jacket and
	 * second-layer reads and writes, and for any other height those arrays are never filled from a
	 * bitmap and keep their initial zeros unless a setter writes them.
	 */
	private int skinHeight;
	/**
	 * Stored by setSkin and passed on only when getSkinCopy builds cachedSkin.
	 */
	private String skinName;

	/**
	 * Hat overlay faces, each 8 by 8, taken from the region x 32-63, y 0-15; getBitmap writes them
	 * only when showHat is true.
	 */
	private int[][] hatTop;
	private int[][] hatBottom;
	private int[][] hatFront;
	private int[][] hatLeft;
	private int[][] hatRight;
	private int[][] hatBack;

	//First Layer
	private int[][] headTop;
	/**
	 * Head faces, each 8 by 8, taken from the region x 0-31, y 0-15, directly left of the hat
	 * faces.
	 */
	private int[][] headBottom;
	private int[][] headFront;
	private int[][] headLeft;
	private int[][] headRight;
	private int[][] headBack;

	/**
	 * Arm faces. Top and bottom are 4 by 4 and the sides 12 rows by 4 columns in every layout; the
	 * Front and Back arrays of both arms and both layers are 12 by 3 when armMarker is 0 and 12 by
	 * 4 otherwise.
	 */
	private int[][] rArmTop;
	private int[][] rArmBottom;
	private int[][] rArmFront;
	private int[][] rArmBack;
	private int[][] rArm2Front;
	private int[][] rArm2Back;
	private int[][] lArmFront;
	private int[][] lArmBack;
	private int[][] lArm2Front;
	private int[][] lArm2Back;

	private int[][] rArmRight;
	private int[][] rArmLeft;
	private int[][] rArm2Top;
	private int[][] rArm2Bottom;
	private int[][] rArm2Right;
	private int[][] rArm2Left;
	private int[][] lArmTop;
	private int[][] lArmBottom;
	private int[][] lArmRight;
	private int[][] lArmLeft;
	private int[][] lArm2Top;
	private int[][] lArm2Bottom;
	private int[][] lArm2Right;
	private int[][] lArm2Left;

	/**
	 * Body faces from the region x 16-39, y 16-31: front and back 12 by 8, sides 12 by 4, top and
	 * bottom 4 rows by 8 columns.
	 */
	private int[][] bodyTop;
	private int[][] bodyBottom;
	private int[][] bodyFront;
	private int[][] bodyLeft;
	private int[][] bodyRight;
	private int[][] bodyBack;

	/**
	 * Jacket faces have the body's shapes and sit 16 rows below it, at y 32-47; they are read and
	 * written only for 64-row skins.
	 */
	private int[][] jacketTop;
	private int[][] jacketBottom;
	private int[][] jacketFront;
	private int[][] jacketLeft;
	private int[][] jacketRight;
	private int[][] jacketBack;

	/**
	 * Leg faces: tops and bottoms 4 by 4, the rest 12 by 4. First-layer right leg comes from x
	 * 0-15, y 16-31 and its second layer from y 32-47; the left leg's first layer comes from x
	 * 16-31, y 48-63 and its second layer from x 0-15, y 48-63.
	 */
	private int[][] rLegTop;
	private int[][] rLegBottom;
	private int[][] rLegFront;
	private int[][] rLegRight;
	private int[][] rLegLeft;
	private int[][] rLegBack;
	private int[][] rLeg2Top;
	private int[][] rLeg2Bottom;
	private int[][] rLeg2Front;
	private int[][] rLeg2Right;
	private int[][] rLeg2Left;
	private int[][] rLeg2Back;
	private int[][] lLegTop;
	private int[][] lLegBottom;
	private int[][] lLegFront;
	private int[][] lLegRight;
	private int[][] lLegLeft;
	private int[][] lLegBack;
	private int[][] lLeg2Top;
	private int[][] lLeg2Bottom;
	private int[][] lLeg2Front;
	private int[][] lLeg2Right;
	private int[][] lLeg2Left;
	private int[][] lLeg2Back;

	// Pixel at (54,20); 0 means slim (3 pixel wide) arms
	private int  armMarker;
	/**
	 * Returns the raw ARGB value sampled at construction; only the exact int 0 selects the
	 * 3-column arm layout anywhere in this class.
	 */
	public int getArmMarker() {
		return armMarker;
	}

	/**
	 * The bitmap must be at least 64 wide and at least 32 tall, because the fixed reads reach x 63
	 * and y 31, and getPixel throws for coordinates outside the image; a null bitmap fails at the
	 * first line.
	 */
	public SettingCharacter2(Bitmap bitmap, String skinName){
		// Captured only here; setSkin and getBitmap branch on this value, so a later bitmap given
		// to setSkin is read as if it had this height.
		skinHeight = bitmap.getHeight();
		// Each pair is {rows, columns}: wh12x3 makes a face 12 pixels tall and 3 wide, and wh4x8 a
		// face 4 tall and 8 wide.
		int[] wh8 = {8,8};
		int[] wh4 = {4,4};
		int[] wh4x8 = {4,8};
		int[] wh12x3 = {12,3};
		int[] wh12x8 = {12,8};
		int[] wh12x4 = {12,4};
		// Sampled once. In the 4-column layout this pixel is element [0][2] of rArmBack (x 52-55,
		// y 20-31); in the 3-column layout no face at row 20 reads x 54, since rArmLeft ends at 50
		// and rArmBack at 53.
		armMarker = bitmap.getPixel(54,20);

		hatTop = new int[wh8[0]][wh8[1]];
		hatBottom = new int[wh8[0]][wh8[1]];
		hatFront = new int[wh8[0]][wh8[1]];
		hatLeft = new int[wh8[0]][wh8[1]];
		hatRight = new int[wh8[0]][wh8[1]];
		hatBack = new int[wh8[0]][wh8[1]];

		headTop = new int[wh8[0]][wh8[1]];
		headBottom = new int[wh8[0]][wh8[1]];
		headFront = new int[wh8[0]][wh8[1]];
		headLeft = new int[wh8[0]][wh8[1]];
		headRight = new int[wh8[0]][wh8[1]];
		headBack = new int[wh8[0]][wh8[1]];

		rArmTop = new int[wh4[0]][wh4[1]];
		rArmBottom = new int[wh4[0]][wh4[1]];
		// Only front and back faces lose a column; sides, tops and bottoms keep 4 columns, and
		// setSkin and getBitmap shift the left and back offsets by one to match.
		if(armMarker==0){
			rArmFront = new int[wh12x3[0]][wh12x3[1]];
			rArmBack = new int[wh12x3[0]][wh12x3[1]];
			rArm2Front = new int[wh12x3[0]][wh12x3[1]];
			rArm2Back = new int[wh12x3[0]][wh12x3[1]];
			lArmFront = new int[wh12x3[0]][wh12x3[1]];
			lArmBack = new int[wh12x3[0]][wh12x3[1]];
			lArm2Front = new int[wh12x3[0]][wh12x3[1]];
			lArm2Back = new int[wh12x3[0]][wh12x3[1]];

		}else{
			rArmFront = new int[wh12x4[0]][wh12x4[1]];
			rArmBack = new int[wh12x4[0]][wh12x4[1]];
			rArm2Front = new int[wh12x4[0]][wh12x4[1]];
			rArm2Back = new int[wh12x4[0]][wh12x4[1]];
			lArmFront = new int[wh12x4[0]][wh12x4[1]];
			lArmBack = new int[wh12x4[0]][wh12x4[1]];
			lArm2Front = new int[wh12x4[0]][wh12x4[1]];
			lArm2Back = new int[wh12x4[0]][wh12x4[1]];
		}

		// Side faces are 12 by 4 whatever armMarker says, so only the Front and Back arrays differ
		// between the two layouts.
		rArmRight = new int[wh12x4[0]][wh12x4[1]];
		rArmLeft = new int[wh12x4[0]][wh12x4[1]];
		rArm2Top = new int[wh4[0]][wh4[1]];
		rArm2Bottom = new int[wh4[0]][wh4[1]];
		rArm2Right = new int[wh12x4[0]][wh12x4[1]];
		rArm2Left = new int[wh12x4[0]][wh12x4[1]];
		lArmTop = new int[wh4[0]][wh4[1]];
		lArmBottom = new int[wh4[0]][wh4[1]];
		lArmRight = new int[wh12x4[0]][wh12x4[1]];
		lArmLeft = new int[wh12x4[0]][wh12x4[1]];
		lArm2Top = new int[wh4[0]][wh4[1]];
		lArm2Bottom = new int[wh4[0]][wh4[1]];
		lArm2Right = new int[wh12x4[0]][wh12x4[1]];
		lArm2Left = new int[wh12x4[0]][wh12x4[1]];


		// Top and bottom use wh4x8, giving 4 rows by 8 columns, the body's width in both
		// directions that matter for them.
		bodyTop = new int[wh4x8[0]][wh4x8[1]];
		bodyBottom = new int[wh4x8[0]][wh4x8[1]];
		bodyFront = new int[wh12x8[0]][wh12x8[1]];
		bodyLeft = new int[wh12x4[0]][wh12x4[1]];
		bodyRight = new int[wh12x4[0]][wh12x4[1]];
		bodyBack = new int[wh12x8[0]][wh12x8[1]];

		jacketTop = new int[wh4x8[0]][wh4x8[1]];
		jacketBottom = new int[wh4x8[0]][wh4x8[1]];
		jacketFront = new int[wh12x8[0]][wh12x8[1]];
		jacketLeft = new int[wh12x4[0]][wh12x4[1]];
		jacketRight = new int[wh12x4[0]][wh12x4[1]];
		jacketBack = new int[wh12x8[0]][wh12x8[1]];

		rLegTop = new int[wh4[0]][wh4[1]];
		rLegBottom = new int[wh4[0]][wh4[1]];
		rLegFront = new int[wh12x4[0]][wh12x4[1]];
		rLegRight = new int[wh12x4[0]][wh12x4[1]];
		rLegLeft = new int[wh12x4[0]][wh12x4[1]];
		rLegBack = new int[wh12x4[0]][wh12x4[1]];

		rLeg2Top = new int[wh4[0]][wh4[1]];
		rLeg2Bottom = new int[wh4[0]][wh4[1]];
		rLeg2Front = new int[wh12x4[0]][wh12x4[1]];
		rLeg2Right = new int[wh12x4[0]][wh12x4[1]];
		rLeg2Left = new int[wh12x4[0]][wh12x4[1]];
		rLeg2Back = new int[wh12x4[0]][wh12x4[1]];

		lLegTop = new int[wh4[0]][wh4[1]];
		lLegBottom = new int[wh4[0]][wh4[1]];
		lLegFront = new int[wh12x4[0]][wh12x4[1]];
		lLegRight = new int[wh12x4[0]][wh12x4[1]];
		lLegLeft = new int[wh12x4[0]][wh12x4[1]];
		lLegBack = new int[wh12x4[0]][wh12x4[1]];

		lLeg2Top = new int[wh4[0]][wh4[1]];
		lLeg2Bottom = new int[wh4[0]][wh4[1]];
		lLeg2Front = new int[wh12x4[0]][wh12x4[1]];
		lLeg2Right = new int[wh12x4[0]][wh12x4[1]];
		lLeg2Left = new int[wh12x4[0]][wh12x4[1]];
		lLeg2Back = new int[wh12x4[0]][wh12x4[1]];

		// Fills the arrays just allocated; setSkin never reallocates, so the shapes chosen above
		// hold for the life of the object.
		setSkin(bitmap, skinName);
	}

	/**
	 * Overwrites the face contents in place, keeping the same array objects, so arrays already
	 * handed out by getters see the new pixels. Reads use the height and arm layout fixed at
	 * construction; if the bitmap is smaller than that, getPixel throws partway and the faces read
	 * before the failure keep their new values while the rest keep their old ones.
	 */
	public void setSkin(Bitmap bitmap, String skinName){
		this.bitmap = bitmap;
		this.skinName = skinName;

		// Each offset is the face's top-left pixel: hatFront at (40,8) fills x 40-47, y 8-15, and
		// hatRight at (32,8) sits directly to its left.
		readPixels(bitmap, hatTop,     40, 0);
		readPixels(bitmap, hatBottom,  48, 0);
		readPixels(bitmap, hatFront,   40, 8);
		readPixels(bitmap, hatBack,    56, 8);
		readPixels(bitmap, hatLeft,    48, 8);
		readPixels(bitmap, hatRight,   32, 8);

		// Each head offset is the matching hat offset minus 32 columns, for example hatFront
		// (40,8) and headFront (8,8).
		readPixels(bitmap, headTop,    8, 0);
		readPixels(bitmap, headBottom, 16, 0);
		readPixels(bitmap, headFront,  8, 8);
		readPixels(bitmap, headBack,   24, 8);
		readPixels(bitmap, headLeft,   16, 8);
		readPixels(bitmap, headRight,  0, 8);

		readPixels(bitmap, bodyTop,      20,16);
		readPixels(bitmap, bodyBottom,   28,16);
		readPixels(bitmap, bodyFront,    20,20);
		readPixels(bitmap, bodyRight,    16,20);
		readPixels(bitmap, rArmTop,      44, 16);
		readPixels(bitmap, rArmBottom,   48, 16);
		readPixels(bitmap, rArmFront,    44, 20);
		readPixels(bitmap, rArmRight,    40, 20);
		// Worked offsets: rArmFront starts at x 44, so with a 3-column front rArmLeft starts at
		// 44+3 = 47 and rArmBack at 47+4 = 51; with a 4-column front they start at 48 and 52.
		if(armMarker==0){
			readPixels(bitmap, rArmBack,     51,20);
			readPixels(bitmap, rArmLeft,     47, 20);
		}else{
			readPixels(bitmap, rArmBack,     52,20);
			readPixels(bitmap, rArmLeft,     48, 20);
		}

		// Right-leg first layer fills x 0-15, y 16-31: right side at 0, front at 4, left at 8,
		// back at 12, each 4 wide.
		readPixels(bitmap, rLegTop,    4,16);
		readPixels(bitmap, rLegBottom, 8,16);
		readPixels(bitmap, rLegFront,  4,20);
		readPixels(bitmap, rLegBack,   12, 20);
		readPixels(bitmap, rLegRight,  0,20);
		readPixels(bitmap, rLegLeft,   8,20);

		readPixels(bitmap, bodyBack, 32,20);
		readPixels(bitmap, bodyLeft, 28,20);

		// Only a 64-row skin carries the left limbs and second layers in its lower half; for other
		// heights these arrays are left untouched by this call.
		if(skinHeight==64){
			readPixels(bitmap, rLeg2Top,    4,32);
			readPixels(bitmap, rLeg2Bottom, 8,32);
			readPixels(bitmap, rLeg2Right,  0,36);
			readPixels(bitmap, rLeg2Front,  4,36);
			readPixels(bitmap, rLeg2Left,   8,36);
			readPixels(bitmap, rLeg2Back,   12,36);

			// Jacket offsets are the body offsets moved down 16 rows, for example bodyFront
			// (20,20) and jacketFront (20,36).
			readPixels(bitmap, jacketRight, 16,36);
			readPixels(bitmap, jacketFront, 20,36);
			readPixels(bitmap, jacketBack, 32,36);
			readPixels(bitmap, jacketLeft, 28,36);
			readPixels(bitmap, jacketTop, 20,32);
			readPixels(bitmap, jacketBottom, 28,32);

			// Second-layer right arm offsets are the first-layer ones moved down 16 rows, for
			// example rArmTop (44,16) and rArm2Top (44,32).
			readPixels(bitmap, rArm2Top,    44,32);
			readPixels(bitmap, rArm2Bottom, 48,32);
			readPixels(bitmap, rArm2Right,  40,36);
			readPixels(bitmap, rArm2Front, 44,36);
			// Same one-column shift as the first-layer right arm: lArmFront at 36 with 3 columns
			// puts lArmLeft at 39 and lArmBack at 43, against 40 and 44 for 4 columns; lArm2Front
			// at 52 gives 55 and 59, against 56 and 60.
			if(armMarker==0){
				readPixels(bitmap, rArm2Left, 47,36);
				readPixels(bitmap, rArm2Back, 51,36);
				readPixels(bitmap, lArmLeft, 39,52);
				readPixels(bitmap, lArmBack, 43,52);
				readPixels(bitmap, lArm2Left, 55,52);
				readPixels(bitmap, lArm2Back, 59,52);
			}else{
				readPixels(bitmap, rArm2Left, 48,36);
				readPixels(bitmap, rArm2Back, 52,36);
				readPixels(bitmap, lArmLeft, 40,52);
				readPixels(bitmap, lArmBack, 44,52);
				readPixels(bitmap, lArm2Left, 56,52);
				readPixels(bitmap, lArm2Back, 60,52);
			}

			// Second-layer left leg fills x 0-15, y 48-63, sixteen columns left of the first-layer
			// left leg read below, for example lLeg2Front (4,52) and lLegFront (20,52).
			readPixels(bitmap, lLeg2Top,    4,48);
			readPixels(bitmap, lLeg2Bottom, 8,48);
			readPixels(bitmap, lLeg2Right,  0,52);
			readPixels(bitmap, lLeg2Front,  4,52);
			readPixels(bitmap, lLeg2Left,   8,52);
			readPixels(bitmap, lLeg2Back,   12,52);
			readPixels(bitmap, lLegTop, 20,48);
			readPixels(bitmap, lLegBottom, 24,48);
			readPixels(bitmap, lLegRight, 16,52);
			readPixels(bitmap, lLegFront, 20,52);
			readPixels(bitmap, lLegLeft, 24,52);
			readPixels(bitmap, lLegBack, 28,52);

			// First-layer left arm fills from x 32 and its second layer from x 48, both starting
			// at row 48.
			readPixels(bitmap, lArmTop, 36,48);
			readPixels(bitmap, lArmBottom, 40,48);
			readPixels(bitmap, lArmRight, 32,52);
			readPixels(bitmap, lArmFront, 36,52);



			readPixels(bitmap, lArm2Top,    52,48);
			readPixels(bitmap, lArm2Bottom, 56,48);
			readPixels(bitmap, lArm2Right,  48,52);
			readPixels(bitmap, lArm2Front, 52,52);
		}
	}

	/**
	 * Renders with the given flags and reads every face back from that rendering, so afterwards
	 * the bitmap field refers to the new image, skinName is set to the fixed name passed here, and
	 * each layer a false flag left out is re-read from pixels getBitmap did not write.
	 */
	public void autoSave(boolean showHat, boolean showJacket, boolean showUpper, boolean showLower){
		Log.d("returnA", "okeoke");
		Bitmap bmp = getBitmap(showHat, showJacket, showUpper, showLower);
		setSkin(bmp, "autosave.png");
	}

	/**
	 * Copies a rectangle into array2D, taking its size from the array: hi rows and wi columns. For
	 * a 4-column rArmFront at (44,20), hi is 12 and wi 4, so x runs 44-47 with i 0-3 and y runs
	 * 20-31 with j 0-11. The array must have at least one row, since array2D[0] is read
	 * unconditionally.
	 */
	private void readPixels(Bitmap bitmap, int[][] array2D, int startX, int startY){
		int hi = array2D.length;
		int wi = array2D[0].length;
		int i=0, j=0;
		for(int x=startX; x<startX+wi; x++){
			j=0;
			for(int y=startY; y<startY+hi; y++){
				// j counts rows and i columns, so the first index is the vertical offset within
				// the face.
				array2D[j][i] = bitmap.getPixel(x, y);
				j++;
			}
			i++;
		}
	}

	/**
	 * Returns the height captured by the constructor, not the height of whichever bitmap setSkin
	 * last received.
	 */
	public int getHeightSkin(){
		return skinHeight;
	}

	/**
	 * Inverse of readPixels with the same [row][column] mapping and size taken from the array;
	 * setPixel needs a mutable bitmap, and getBitmap passes it the one createBitmap has just made.
	 */
	private void writePixels(Bitmap bitmap, int[][] array2D, int startX, int startY){
		int sizeHi = array2D.length;
		int sizeWi = array2D[0].length;
		int i=0, j=0;
		for(int x=startX; x<startX+sizeWi; x++){
			j=0;
			for(int y=startY; y<startY+sizeHi; y++){
				bitmap.setPixel(x, y, array2D[j][i]);
				j++;
			}
			i++;
		}
	}


	/**
	 * Compares only the first-layer head, hat, body, right arm and right leg faces; left limbs,
	 * jacket and second layers are not checked, so skins differing only there compare equal. The
	 * &= chain runs every comparison rather than stopping at the first mismatch. samePixels walks
	 * this skin's sizes, so otherSkin's faces must be at least as large: a 4-column rArmFront here
	 * against a 3-column one there throws.
	 */
	public boolean equalsSkin(SettingCharacter2 otherSkin){
		boolean b = true;
		b &= samePixels(hatTop, otherSkin.hatTop);
		b &= samePixels(hatBottom, otherSkin.hatBottom);
		b &= samePixels(hatLeft, otherSkin.hatLeft);
		b &= samePixels(hatRight, otherSkin.hatRight);
		b &= samePixels(hatFront, otherSkin.hatFront);
		b &= samePixels(hatBack, otherSkin.hatBack);
		b &= samePixels(headTop, otherSkin.headTop);
		b &= samePixels(headBottom, otherSkin.headBottom);
		b &= samePixels(headLeft, otherSkin.headLeft);
		b &= samePixels(headRight, otherSkin.headRight);
		b &= samePixels(headFront, otherSkin.headFront);
		b &= samePixels(headBack, otherSkin.headBack);
		b &= samePixels(bodyTop, otherSkin.bodyTop);
		b &= samePixels(bodyBottom, otherSkin.bodyBottom);
		b &= samePixels(bodyLeft, otherSkin.bodyLeft);
		b &= samePixels(bodyRight, otherSkin.bodyRight);
		b &= samePixels(bodyFront, otherSkin.bodyFront);
		b &= samePixels(bodyBack, otherSkin.bodyBack);
		b &= samePixels(rArmTop, otherSkin.rArmTop);
		b &= samePixels(rArmBottom, otherSkin.rArmBottom);
		b &= samePixels(rArmLeft, otherSkin.rArmLeft);
		b &= samePixels(rArmRight, otherSkin.rArmRight);
		b &= samePixels(rArmFront, otherSkin.rArmFront);
		b &= samePixels(rArmBack, otherSkin.rArmBack);
		b &= samePixels(rLegTop, otherSkin.rLegTop);
		b &= samePixels(rLegBottom, otherSkin.rLegBottom);
		b &= samePixels(rLegLeft, otherSkin.rLegLeft);
		b &= samePixels(rLegRight, otherSkin.rLegRight);
		b &= samePixels(rLegFront, otherSkin.rLegFront);
		b &= samePixels(rLegBack, otherSkin.rLegBack);

		return b;
	}

	/**
	 * Refers to the instance most recently returned by getSkinCopy; each call assigns a new one.
	 */
	private SettingCharacter2 defaultSkin;
	/**
	 * Serves only as the first-call test in getSkinCopy; it is set to a full parse of bitmap and
	 * skinName and not read for anything else.
	 */
	private SettingCharacter2 cachedSkin;
	/**
	 * Returns a skin object that holds this object's current face arrays. The first call builds
	 * cachedSkin from the bitmap last given to setSkin, but it returns a different object,
	 * defaultSkin, built from getBitmap(false, false, false, false). Every later call copies into
	 * a new such object, so a result kept from an earlier call is not overwritten.
	 */
	public SettingCharacter2 getSkinCopy(){
		// Any exception from a build or a copy inside this block goes to the catch below, which
		// builds one more instance and repeats the copies with no further handling.
		try {
			if(cachedSkin==null) {
				// cachedSkin is assigned before defaultSkin is built, so the next call takes the
				// later-call path even if the rest of this block throws.
				cachedSkin = new SettingCharacter2(bitmap, skinName);
				// If both attempts fail, defaultSkin keeps its previous value, null on the first
				// call, so the first copyPixels below throws NullPointerException and the outer
				// catch makes a third build.
				try {
					// The new instance picks its arm layout from pixel (54,20) of this rendering,
					// which for a 4-column skin is this skin's rArmBack[0][2]; copyPixels needs
					// its faces at least as large as this object's.
					defaultSkin = new SettingCharacter2(getBitmap(false, false, false, false),"Player");
				} catch (Exception e) {
					e.printStackTrace();
					try {
						defaultSkin = new SettingCharacter2(getBitmap(false, false, false, false),"Player");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				// Overwrites what the new instance read from the rendering with this object's
				// current values; second-layer limb arrays are not copied, so they keep what was
				// read from a bitmap rendered with every optional layer turned off.
				copyPixels(hatTop, defaultSkin.hatTop);
				copyPixels(hatBottom, defaultSkin.hatBottom);
				copyPixels(hatLeft, defaultSkin.hatLeft);
				copyPixels(hatRight, defaultSkin.hatRight);
				copyPixels(hatFront, defaultSkin.hatFront);
				copyPixels(hatBack, defaultSkin.hatBack);
				copyPixels(headTop, defaultSkin.headTop);
				copyPixels(headBottom, defaultSkin.headBottom);
				copyPixels(headLeft, defaultSkin.headLeft);
				copyPixels(headRight, defaultSkin.headRight);
				copyPixels(headFront, defaultSkin.headFront);
				copyPixels(headBack, defaultSkin.headBack);
				copyPixels(bodyTop, defaultSkin.bodyTop);
				copyPixels(bodyBottom, defaultSkin.bodyBottom);
				copyPixels(bodyLeft, defaultSkin.bodyLeft);
				copyPixels(bodyRight, defaultSkin.bodyRight);
				copyPixels(bodyFront, defaultSkin.bodyFront);
				copyPixels(bodyBack, defaultSkin.bodyBack);
				copyPixels(rArmTop, defaultSkin.rArmTop);
				copyPixels(rArmBottom, defaultSkin.rArmBottom);
				copyPixels(rArmLeft, defaultSkin.rArmLeft);
				copyPixels(rArmRight, defaultSkin.rArmRight);
				copyPixels(rArmFront, defaultSkin.rArmFront);
				copyPixels(rArmBack, defaultSkin.rArmBack);
				copyPixels(rLegTop, defaultSkin.rLegTop);
				copyPixels(rLegBottom, defaultSkin.rLegBottom);
				copyPixels(rLegLeft, defaultSkin.rLegLeft);
				copyPixels(rLegRight, defaultSkin.rLegRight);
				copyPixels(rLegFront, defaultSkin.rLegFront);
				copyPixels(rLegBack, defaultSkin.rLegBack);
				// Left limbs and jacket are copied only for 64-row skins; for other heights the
				// new instance keeps what it read.
				if(getHeightSkin()==64) {
					copyPixels(lArmTop, defaultSkin.lArmTop);
					copyPixels(lArmBottom, defaultSkin.lArmBottom);
					copyPixels(lArmLeft, defaultSkin.lArmLeft);
					copyPixels(lArmRight, defaultSkin.lArmRight);
					copyPixels(lArmFront, defaultSkin.lArmFront);
					copyPixels(lArmBack, defaultSkin.lArmBack);
					copyPixels(lLegTop, defaultSkin.lLegTop);
					copyPixels(lLegBottom, defaultSkin.lLegBottom);
					copyPixels(lLegLeft, defaultSkin.lLegLeft);
					copyPixels(lLegRight, defaultSkin.lLegRight);
					copyPixels(lLegFront, defaultSkin.lLegFront);
					copyPixels(lLegBack, defaultSkin.lLegBack);
					copyPixels(jacketTop, defaultSkin.jacketTop);
					copyPixels(jacketBottom, defaultSkin.jacketBottom);
					copyPixels(jacketLeft, defaultSkin.jacketLeft);
					copyPixels(jacketRight, defaultSkin.jacketRight);
					copyPixels(jacketFront, defaultSkin.jacketFront);
					copyPixels(jacketBack, defaultSkin.jacketBack);
				}
				return defaultSkin;
			}
			// Later calls fill a new copy
			defaultSkin = new SettingCharacter2(getBitmap(false, false, false, false),"Player");
		} catch (Exception e) {
			e.printStackTrace();
			defaultSkin = new SettingCharacter2(getBitmap(false, false, false, false),"Player");
			copyPixels(hatTop, defaultSkin.hatTop);
			copyPixels(hatBottom, defaultSkin.hatBottom);
			copyPixels(hatLeft, defaultSkin.hatLeft);
			copyPixels(hatRight, defaultSkin.hatRight);
			copyPixels(hatFront, defaultSkin.hatFront);
			copyPixels(hatBack, defaultSkin.hatBack);
			copyPixels(headTop, defaultSkin.headTop);
			copyPixels(headBottom, defaultSkin.headBottom);
			copyPixels(headLeft, defaultSkin.headLeft);
			copyPixels(headRight, defaultSkin.headRight);
			copyPixels(headFront, defaultSkin.headFront);
			copyPixels(headBack, defaultSkin.headBack);
			copyPixels(bodyTop, defaultSkin.bodyTop);
			copyPixels(bodyBottom, defaultSkin.bodyBottom);
			copyPixels(bodyLeft, defaultSkin.bodyLeft);
			copyPixels(bodyRight, defaultSkin.bodyRight);
			copyPixels(bodyFront, defaultSkin.bodyFront);
			copyPixels(bodyBack, defaultSkin.bodyBack);
			copyPixels(rArmTop, defaultSkin.rArmTop);
			copyPixels(rArmBottom, defaultSkin.rArmBottom);
			copyPixels(rArmLeft, defaultSkin.rArmLeft);
			copyPixels(rArmRight, defaultSkin.rArmRight);
			copyPixels(rArmFront, defaultSkin.rArmFront);
			copyPixels(rArmBack, defaultSkin.rArmBack);
			copyPixels(rLegTop, defaultSkin.rLegTop);
			copyPixels(rLegBottom, defaultSkin.rLegBottom);
			copyPixels(rLegLeft, defaultSkin.rLegLeft);
			copyPixels(rLegRight, defaultSkin.rLegRight);
			copyPixels(rLegFront, defaultSkin.rLegFront);
			copyPixels(rLegBack, defaultSkin.rLegBack);
			// As in the try block, left limbs and jacket are copied only when this skin has 64
			// rows.
			if(getHeightSkin()==64) {
				copyPixels(lArmTop, defaultSkin.lArmTop);
				copyPixels(lArmBottom, defaultSkin.lArmBottom);
				copyPixels(lArmLeft, defaultSkin.lArmLeft);
				copyPixels(lArmRight, defaultSkin.lArmRight);
				copyPixels(lArmFront, defaultSkin.lArmFront);
				copyPixels(lArmBack, defaultSkin.lArmBack);
				copyPixels(lLegTop, defaultSkin.lLegTop);
				copyPixels(lLegBottom, defaultSkin.lLegBottom);
				copyPixels(lLegLeft, defaultSkin.lLegLeft);
				copyPixels(lLegRight, defaultSkin.lLegRight);
				copyPixels(lLegFront, defaultSkin.lLegFront);
				copyPixels(lLegBack, defaultSkin.lLegBack);
				copyPixels(jacketTop, defaultSkin.jacketTop);
				copyPixels(jacketBottom, defaultSkin.jacketBottom);
				copyPixels(jacketLeft, defaultSkin.jacketLeft);
				copyPixels(jacketRight, defaultSkin.jacketRight);
				copyPixels(jacketFront, defaultSkin.jacketFront);
				copyPixels(jacketBack, defaultSkin.jacketBack);
			}
			return defaultSkin;
		}
		// Later-call path: these copies fill the new defaultSkin. This block sits outside the try,
		// so an exception here reaches the caller.
		copyPixels(hatTop, defaultSkin.hatTop);
		copyPixels(hatBottom, defaultSkin.hatBottom);
		copyPixels(hatLeft, defaultSkin.hatLeft);
		copyPixels(hatRight, defaultSkin.hatRight);
		copyPixels(hatFront, defaultSkin.hatFront);
		copyPixels(hatBack, defaultSkin.hatBack);
		copyPixels(headTop, defaultSkin.headTop);
		copyPixels(headBottom, defaultSkin.headBottom);
		copyPixels(headLeft, defaultSkin.headLeft);
		copyPixels(headRight, defaultSkin.headRight);
		copyPixels(headFront, defaultSkin.headFront);
		copyPixels(headBack, defaultSkin.headBack);
		copyPixels(bodyTop, defaultSkin.bodyTop);
		copyPixels(bodyBottom, defaultSkin.bodyBottom);
		copyPixels(bodyLeft, defaultSkin.bodyLeft);
		copyPixels(bodyRight, defaultSkin.bodyRight);
		copyPixels(bodyFront, defaultSkin.bodyFront);
		copyPixels(bodyBack, defaultSkin.bodyBack);
		copyPixels(rArmTop, defaultSkin.rArmTop);
		copyPixels(rArmBottom, defaultSkin.rArmBottom);
		copyPixels(rArmLeft, defaultSkin.rArmLeft);
		copyPixels(rArmRight, defaultSkin.rArmRight);
		copyPixels(rArmFront, defaultSkin.rArmFront);
		copyPixels(rArmBack, defaultSkin.rArmBack);
		copyPixels(rLegTop, defaultSkin.rLegTop);
		copyPixels(rLegBottom, defaultSkin.rLegBottom);
		copyPixels(rLegLeft, defaultSkin.rLegLeft);
		copyPixels(rLegRight, defaultSkin.rLegRight);
		copyPixels(rLegFront, defaultSkin.rLegFront);
		copyPixels(rLegBack, defaultSkin.rLegBack);
		if(getHeightSkin()==64) {
			copyPixels(lArmTop, defaultSkin.lArmTop);
			copyPixels(lArmBottom, defaultSkin.lArmBottom);
			copyPixels(lArmLeft, defaultSkin.lArmLeft);
			copyPixels(lArmRight, defaultSkin.lArmRight);
			copyPixels(lArmFront, defaultSkin.lArmFront);
			copyPixels(lArmBack, defaultSkin.lArmBack);
			copyPixels(lLegTop, defaultSkin.lLegTop);
			copyPixels(lLegBottom, defaultSkin.lLegBottom);
			copyPixels(lLegLeft, defaultSkin.lLegLeft);
			copyPixels(lLegRight, defaultSkin.lLegRight);
			copyPixels(lLegFront, defaultSkin.lLegFront);
			copyPixels(lLegBack, defaultSkin.lLegBack);
			copyPixels(jacketTop, defaultSkin.jacketTop);
			copyPixels(jacketBottom, defaultSkin.jacketBottom);
			copyPixels(jacketLeft, defaultSkin.jacketLeft);
			copyPixels(jacketRight, defaultSkin.jacketRight);
			copyPixels(jacketFront, defaultSkin.jacketFront);
			copyPixels(jacketBack, defaultSkin.jacketBack);
		}
		// The returned instance is new on every call, so a result kept from an earlier call keeps
		// its values.
		return defaultSkin;
	}

	/**
	 * Copies element values, not row references, so later edits to either array do not affect the
	 * other. Bounds come from the source, array1.length rows by array1[0].length columns, so the
	 * destination must be at least that large in both; a source with zero rows copies nothing.
	 */
	private void copyPixels(int[][] array1, int[][] array2) {
		for(int x=0; x<array1.length; x++){
			for(int y=0; y<array1[0].length; y++){
				array2[x][y] = array1[x][y];
			}
		}
	}

	/**
	 * Returns false at the first differing cell and true when none differ. Only cells inside
	 * array1's bounds are compared, so a larger array2 counts as equal whatever its extra cells
	 * hold; a zero-row array1 always yields true.
	 */
	private boolean samePixels(int[][] array1, int[][] array2) {
		for(int x=0; x<array1.length; x++){
			for(int y=0; y<array1[0].length; y++){
				if(array1[x][y]!=array2[x][y])
					return false;
			}
		}
		return true;
	}

	/**
	 * Sets every cell, using the first row's length for all rows; the face arrays here are
	 * rectangular, so that covers the whole face.
	 */
	private void fillPixels(int[][] array, int color) {
		for(int x=0; x<array.length; x++){
			for(int y=0; y<array[0].length; y++){
				array[x][y] = color;
			}
		}
	}


	/**************** HAT ****************/

	public void setHatTop(int x, int y, int color, boolean applyToAll){
		// The single-pixel write runs first and doubles as the bounds check: an out-of-range x or
		// y throws before fillPixels, so applyToAll then changes nothing. Hat setters keep the
		// color as given, so a hat pixel can be set to 0, which the first-layer setters turn into
		// black.
		try{
			hatTop[x][y] = color;
			if(applyToAll)
				fillPixels(hatTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * Color.TRANSPARENT is 0 and Color.BLACK is 0xFF000000. Only the exact value
	 * 0 is replaced; a zero-alpha color with other RGB bits passes through unchanged. Out-of-range
	 * indices are ignored as in setHatTop.
	 */
	void setHeadTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		// headTop is 8 by 8, so both indices must be 0-7; x selects the row and y the column,
		// matching readPixels.
		try{
			headTop[x][y] = color;
			if(applyToAll)
				fillPixels(headTop, color);
		}catch(IndexOutOfBoundsException e){}
	}
	/**
	 * Returns the live array, so writes through it skip the transparent-to-black rule and change
	 * what getBitmap renders and what equalsSkin compares.
	 */
	int[][] getHeadTop(){
		return headTop;
	}

	//L3 Top
	void setRArmTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		// rArmTop is 4 by 4 in both arm layouts, so indices 0-3 are accepted and anything else is
		// ignored.
		try{
			rArmTop[x][y] = color;
			if(applyToAll)
				fillPixels(rArmTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L4 Top
	void setRArm2Top(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			// rArm2Top is written to a bitmap only for 64-row skins rendered with showUpper set;
			// edits are kept in the array otherwise.
			rArm2Top[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Top, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L5 Top
	void setLArmTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			// lArmTop is read and written only for 64-row skins, yet edits to it are stored at any
			// height.
			lArmTop[x][y] = color;
			if(applyToAll)
				fillPixels(lArmTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L6 Top
	void setLArm2Top(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Top[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Top, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRArmTop(){
		return rArmTop;
	}
	int[][] getRArm2Top(){
		return rArm2Top;
	}
	int[][] getLArmTop(){
		return lArmTop;
	}
	int[][] getLArm2Top(){
		return lArm2Top;
	}

	//R1 Top
	void setRLegTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			// Leg tops are 4 by 4; with applyToAll all 16 cells take the color.
			rLegTop[x][y] = color;
			if(applyToAll)
				fillPixels(rLegTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 Top
	void setRLeg2Top(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			// rLeg2Top reaches a rendered bitmap only when showLower is true on a 64-row skin.
			rLeg2Top[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Top, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L1 Top
	void setLLegTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegTop[x][y] = color;
			if(applyToAll)
				fillPixels(lLegTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 Top
	void setLLeg2Top(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Top[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Top, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRLegTop(){
		return rLegTop;
	}
	int[][] getRLeg2Top(){
		return rLeg2Top;
	}
	int[][] getLLegTop(){
		return lLegTop;
	}
	int[][] getLLeg2Top(){
		return lLeg2Top;
	}

	/**
	 * Same rules as setHatTop for the 8-by-8 hatBottom: no transparent-to-black change and
	 * out-of-range indices ignored.
	 */
	public void setHatBottom(int x, int y, int color, boolean applyToAll){
		try{
			hatBottom[x][y] = color;
			if(applyToAll) fillPixels(hatBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * Public, unlike most face setters, but follows the same rule: exact 0 becomes black before
	 * the write.
	 */
	public void setHeadBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			headBottom[x][y] = color;
			if(applyToAll)
				fillPixels(headBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getHeadBottom(){
		return headBottom;
	}

	//L3 Bottom
	void setRArmBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArmBottom[x][y] = color;
			if(applyToAll)
				fillPixels(rArmBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L4 Bottom
	void setRArm2Bottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArm2Bottom[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Bottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L5 Bottom
	void setLArmBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArmBottom[x][y] = color;
			if(applyToAll)
				fillPixels(lArmBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L6 Bottom
	void setLArm2Bottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Bottom[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Bottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRArmBottom(){
		return rArmBottom;
	}
	int[][] getRArm2Bottom(){
		return rArm2Bottom;
	}
	int[][] getLArmBottom(){
		return lArmBottom;
	}
	int[][] getLArm2Bottom(){
		return lArm2Bottom;
	}

	/**
	 * Same pattern as the other first-layer setters, for the 4-by-4 rLegBottom.
	 */
	void setRLegBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLegBottom[x][y] = color;
			if(applyToAll)
				fillPixels(rLegBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 Bottom
	void setRLeg2Bottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLeg2Bottom[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Bottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L1 Bottom
	void setLLegBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegBottom[x][y] = color;
			if(applyToAll)
				fillPixels(lLegBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 Bottom
	void setLLeg2Bottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Bottom[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Bottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRLegBottom(){
		return rLegBottom;
	}
	int[][] getRLeg2Bottom(){
		return rLeg2Bottom;
	}
	int[][] getLLegBottom(){
		return lLegBottom;
	}
	int[][] getLLeg2Bottom(){
		return lLeg2Bottom;
	}

	/**
	 * Package-private hat setter with the same behaviour as setHatTop, for hatFront.
	 */
	void setHatFront(int x, int y, int color, boolean applyToAll){
		try{
			hatFront[x][y] = color;
			if(applyToAll) fillPixels(hatFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setHeadFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			headFront[x][y] = color;
			if(applyToAll)
				fillPixels(headFront, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getHeadFront(){
		return headFront;
	}

	/**
	 * bodyFront is 12 rows by 8 columns, so x runs 0-11 and y 0-7; with applyToAll the whole
	 * 96-cell face takes the color.
	 */
	void setBodyFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyFront[x][y] = color;
			if(applyToAll)
				fillPixels(bodyFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//2nd layer Front Jacket
	void setJacketFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		// Edits persist at any height, but getBitmap writes jacketFront only for 64-row skins with
		// showJacket set.
		try{
			jacketFront[x][y] = color;
			if(applyToAll)
				fillPixels(jacketFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * Returns the live 12-by-8 array; changes through it are seen by getBitmap and equalsSkin.
	 */
	int[][] getBodyFront(){
		return bodyFront;
	}
	int[][] getJacketFront(){
		return jacketFront;
	}

	//R1 front
	void setRLegFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			// rLegFront is 12 rows by 4 columns, so x 0-11 and y 0-3.
			rLegFront[x][y] = color;
			if(applyToAll)
				fillPixels(rLegFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 front
	void setRLeg2Front(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLeg2Front[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Front, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L1 front
	void setLLegFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegFront[x][y] = color;
			if(applyToAll)
				fillPixels(lLegFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 front
	void setLLeg2Front(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Front[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Front, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRLegFront(){
		return rLegFront;
	}
	int[][] getRLeg2Front(){
		return rLeg2Front;
	}
	int[][] getLLegFront(){
		return lLegFront;
	}
	int[][] getLLeg2Front(){
		return lLeg2Front;
	}

	/**
	 * rArmFront has 3 columns when armMarker is 0, so y = 3 is ignored in that layout but accepted
	 * in the 4-column one.
	 */
	void setRArmFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArmFront[x][y] = color;
			if(applyToAll)
				fillPixels(rArmFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setRArm2Front(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArm2Front[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Front, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRArmFront(){
		return rArmFront;
	}
	int[][] getRArm2Front(){
		return rArm2Front;
	}

	/**
	 * lArmFront reaches a rendered bitmap only for 64-row skins, where getBitmap writes it at
	 * (36,52).
	 */
	void setLArmFront(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArmFront[x][y] = color;
			if(applyToAll)
				fillPixels(lArmFront, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * lArm2Front is written at (52,52) by getBitmap, and only when showUpper is set on a 64-row
	 * skin.
	 */
	void setLArm2Front(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Front[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Front, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getLArmFront(){
		return lArmFront;
	}
	int[][] getLArm2Front(){
		return lArm2Front;
	}

	/**
	 * Same behaviour as setHatTop, for hatBack; package-private while getHatBack is public.
	 */
	void setHatBack(int x, int y, int color, boolean applyToAll){
		try{
			hatBack[x][y] = color;
			if(applyToAll) fillPixels(hatBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	public void setHeadBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			headBack[x][y] = color;
			if(applyToAll)
				fillPixels(headBack, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getHeadBack(){
		return headBack;
	}

	/**
	 * bodyBack is 12 by 8 like bodyFront, so x 0-11 and y 0-7.
	 */
	void setBodyBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyBack[x][y] = color;
			if(applyToAll)
				fillPixels(bodyBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//2nd layer Back Jacket
	void setJacketBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			jacketBack[x][y] = color;
			if(applyToAll)
				fillPixels(jacketBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getBodyBack(){
		return bodyBack;
	}
	int[][] getJacketBack(){
		return jacketBack;
	}

	//R Back
	void setRLegBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLegBack[x][y] = color;
			if(applyToAll)
				fillPixels(rLegBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 Back
	void setRLeg2Back(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLeg2Back[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Back, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L back
	void setLLegBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegBack[x][y] = color;
			if(applyToAll)
				fillPixels(lLegBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 Back
	void setLLeg2Back(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Back[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Back, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRLegBack(){
		return  rLegBack;
	}
	int[][] getRLeg2Back(){
		return  rLeg2Back;
	}
	int[][] getLLegBack(){
		return lLegBack;
	}
	int[][] getLLeg2Back(){
		return  lLeg2Back;
	}

	/**
	 * rArmBack is 3 or 4 columns wide by arm layout, and getBitmap writes it at x 51 or 52
	 * accordingly.
	 */
	void setRArmBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArmBack[x][y] = color;
			if(applyToAll)
				fillPixels(rArmBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setRArm2Back(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArm2Back[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Back, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * lArmBack follows the same width rule as rArmBack and is written at x 43 or 44 on row 52.
	 */
	void setLArmBack(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArmBack[x][y] = color;
			if(applyToAll)
				fillPixels(lArmBack, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setLArm2Back(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Back[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Back, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRArmBack(){
		return rArmBack;
	}
	int[][] getRArm2Back(){
		return  rArm2Back;
	}

	int[][] getLArmBack(){
		return lArmBack;
	}
	int[][] getLArm2Back(){
		return lArm2Back;
	}



	/**
	 * Public hat setter; no color change, and out-of-range indices leave hatLeft untouched.
	 */
	public void setHatLeft(int x, int y, int color, boolean applyToAll){
		try{
			hatLeft[x][y] = color;
			if(applyToAll) fillPixels(hatLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	public void setHeadLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			headLeft[x][y] = color;
			if(applyToAll)
				fillPixels(headLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getHeadLeft(){
		return headLeft;
	}

	/**
	 * Package-private counterpart for hatRight, with the same no-conversion rule as the other hat
	 * setters.
	 */
	void setHatRight(int x, int y, int color, boolean applyToAll){
		try{
			hatRight[x][y] = color;
			if(applyToAll)
				fillPixels(hatRight, color);
		}catch(IndexOutOfBoundsException e){}
	}

	public void setHeadRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			headRight[x][y] = color;
			if(applyToAll)
				fillPixels(headRight, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getHeadRight(){
		return headRight;
	}

	/**
	 * bodyLeft is 12 rows by 4 columns, so x 0-11 and y 0-3.
	 */
	void setBodyLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyLeft[x][y] = color;
			if(applyToAll)
				fillPixels(bodyLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setJacketLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			jacketLeft[x][y] = color;
			if(applyToAll)
				fillPixels(jacketLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getBodyLeft(){
		return bodyLeft;
	}
	int[][] getJacketLeft(){
		return jacketLeft;
	}


	/**
	 * bodyRight has the same 12-by-4 shape as bodyLeft and is written at (16,20).
	 */
	void setBodyRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyRight[x][y] = color;
			if(applyToAll)
				fillPixels(bodyRight, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setJacketRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			jacketRight[x][y] = color;
			if(applyToAll)
				fillPixels(jacketRight, color);
		}catch(IndexOutOfBoundsException e){}

	}
	int[][] getBodyRight(){
		return bodyRight;
	}
	int[][] getJacketRight(){
		return jacketRight;
	}

	/**
	 * bodyTop is 4 rows by 8 columns, so x is limited to 0-3 and y to 0-7; x = 5, y = 2 falls
	 * outside and is ignored.
	 */
	void setBodyTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyTop[x][y] = color;
			if(applyToAll)
				fillPixels(bodyTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setJacketTop(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			jacketTop[x][y] = color;
			if(applyToAll)
				fillPixels(jacketTop, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getBodyTop(){
		return bodyTop;
	}

	int[][] getJacketTop(){
		return jacketTop;
	}


	/**
	 * bodyBottom shares bodyTop's 4-by-8 shape and is written at (28,16).
	 */
	void setBodyBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			bodyBottom[x][y] = color;
			if(applyToAll)
				fillPixels(bodyBottom, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setJacketBottom(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			jacketBottom[x][y] = color;
			if(applyToAll)
				fillPixels(jacketBottom, color);
		}catch(IndexOutOfBoundsException e){}

	}
	int[][] getBodyBottom(){
		return bodyBottom;
	}
	int[][] getJacketBottom(){
		return jacketBottom;
	}


	/**
	 * rArmLeft stays 12 by 4 even in the 3-column layout, so y 0-3 is accepted in both.
	 */
	void setRArmLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArmLeft[x][y] = color;
			if(applyToAll)
				fillPixels(rArmLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * rArm2Left is written at x 47 or 48 on row 36, matching the first-layer shift.
	 */
	void setRArm2Left(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArm2Left[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Left, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setLArmLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArmLeft[x][y] = color;
			if(applyToAll)
				fillPixels(lArmLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setLArm2Left(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Left[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Left, color);
		}catch(IndexOutOfBoundsException e){}
	}

	/**
	 * lArm2Right is always 12 by 4 and is written at (48,52) whenever showUpper is set on a 64-row
	 * skin.
	 */
	void setLArm2Right(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArm2Right[x][y] = color;
			if(applyToAll)
				fillPixels(lArm2Right, color);
		}catch(IndexOutOfBoundsException e){}
	}

	int[][] getRArmLeft(){
		return rArmLeft;
	}
	int[][] getRArm2Left(){
		return rArm2Left;
	}
	int[][] getLArmLeft(){
		return lArmLeft;
	}
	int[][] getLArm2Left(){
		return lArm2Left;
	}
	int[][] getLArm2Right(){
		return lArm2Right;
	}

	/**
	 * rArmRight is 12 by 4 in both layouts and always written at (40,20), so its offset does not
	 * shift.
	 */
	void setRArmRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArmRight[x][y] = color;
			if(applyToAll)
				fillPixels(rArmRight, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setRArm2Right(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rArm2Right[x][y] = color;
			if(applyToAll)
				fillPixels(rArm2Right, color);
		}catch(IndexOutOfBoundsException e){}
	}

	void setLArmRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lArmRight[x][y] = color;
			if(applyToAll)
				fillPixels(lArmRight, color);
		}catch(IndexOutOfBoundsException e){}
	}


	/**
	 * Returns the live array; the right side face keeps 4 columns in every layout.
	 */
	int[][] getRArmRight(){
		return rArmRight;
	}
	int[][] getRArm2Right(){
		return rArm2Right;
	}
	int[][] getLArmRight(){
		return lArmRight;
	}



	/**
	 * rLegLeft is 12 by 4 and read from and written to (8,20).
	 */
	void setRLegLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLegLeft[x][y] = color;
			if(applyToAll)
				fillPixels(rLegLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 Left
	void setRLeg2Left(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLeg2Left[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Left, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L1 Left
	void setLLegLeft(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegLeft[x][y] = color;
			if(applyToAll)
				fillPixels(lLegLeft, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 Left
	void setLLeg2Left(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Left[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Left, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getRLegLeft(){
		return rLegLeft;
	}
	int[][] getRLeg2Left(){
		return rLeg2Left;
	}
	int[][] getLLegLeft(){
		return lLegLeft;
	}
	int[][] getLLeg2Left(){
		return lLeg2Left;
	}


	/**
	 * rLegRight is 12 by 4 and read from and written to (0,20).
	 */
	void setRLegRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLegRight[x][y] = color;
			if(applyToAll)
				fillPixels(rLegRight, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//R2 Right
	void setRLeg2Right(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			rLeg2Right[x][y] = color;
			if(applyToAll)
				fillPixels(rLeg2Right, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L1 Right
	void setLLegRight(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLegRight[x][y] = color;
			if(applyToAll)
				fillPixels(lLegRight, color);
		}catch(IndexOutOfBoundsException e){}
	}

	//L2 Right
	void setLLeg2Right(int x, int y, int color, boolean applyToAll){
		//Changes Transparent (0,0,0,0) color to opaque (0,0,0,255) color
		if(color == Color.TRANSPARENT)
			color = Color.BLACK;
		try{
			lLeg2Right[x][y] = color;
			if(applyToAll)
				fillPixels(lLeg2Right, color);
		}catch(IndexOutOfBoundsException e){}
	}
	int[][] getRLegRight(){
		return rLegRight;
	}
	int[][] getRLeg2Right(){
		return rLeg2Right;
	}
	int[][] getLLegRight(){
		return lLegRight;
	}
	int[][] getLLeg2Right(){
		return lLeg2Right;
	}

	/*** Getter HAT ***/
	int[][] getHatTop(){
		return hatTop;
	}
	int[][] getHatBottom(){
		return hatBottom;
	}
	int[][] getHatFront(){
		return hatFront;
	}
	/**
	 * The only public hat getter; the returned array is live, so edits through it change what
	 * getBitmap writes when showHat is true.
	 */
	public int[][] getHatBack(){
		return hatBack;
	}
	int[][] getHatLeft(){
		return hatLeft;
	}
	int[][] getHatRight(){
		return hatRight;
	}


	/**
	 * Returns the bitmap last given to setSkin, which does not reflect edits made through the
	 * setters; call getBitmap(boolean...) to render current face values.
	 */
	public Bitmap getBitmap(){
		return bitmap;
	}

	/**
	 * Builds a new image from the current arrays; this object's bitmap field is not changed.
	 */
	public Bitmap getBitmap(boolean showHat, boolean showJacket, boolean showUpper, boolean showLower){
		// Width is always 64 and height follows getHeightSkin; pixels no write below covers keep
		// the values createBitmap started with.
		Bitmap bitmap = Bitmap.createBitmap(64 ,getHeightSkin(), Bitmap.Config.ARGB_8888);

		// showHat is the only flag honoured at every height; showJacket, showLower and showUpper
		// matter only for 64-row skins.
		if(showHat==true) {
			writePixels(bitmap, hatTop, 40, 0);
			writePixels(bitmap, hatBottom, 48, 0);
			writePixels(bitmap, hatFront, 40, 8);
			writePixels(bitmap, hatBack, 56, 8);
			writePixels(bitmap, hatLeft, 48, 8);
			writePixels(bitmap, hatRight, 32, 8);
		}

		// Head, body, right arm and right leg first layers are written on every call, whatever the
		// flags.
		writePixels(bitmap, headTop, 8, 0);
		writePixels(bitmap, headBottom, 16, 0);
		writePixels(bitmap, headFront, 8, 8);
		writePixels(bitmap, headBack, 24, 8);
		writePixels(bitmap, headLeft, 16, 8);
		writePixels(bitmap, headRight, 0, 8);

		writePixels(bitmap, bodyTop, 20,16);
		writePixels(bitmap, bodyBottom, 28,16);
		writePixels(bitmap, bodyFront, 20,20);
		writePixels(bitmap, bodyRight, 16,20);
		writePixels(bitmap, bodyBack, 32,20);
		writePixels(bitmap, bodyLeft, 28,20);


		writePixels(bitmap, rArmTop, 44, 16);
		writePixels(bitmap, rArmBottom, 48, 16);
		writePixels(bitmap, rArmFront, 44, 20);
		writePixels(bitmap, rArmRight, 40, 20);

		writePixels(bitmap, rLegTop, 4, 16);
		writePixels(bitmap, rLegBottom, 8, 16);
		writePixels(bitmap, rLegFront, 4, 20);
		writePixels(bitmap, rLegBack, 12, 20);
		writePixels(bitmap, rLegRight, 0, 20);
		writePixels(bitmap, rLegLeft, 8, 20);
		// Same offsets setSkin reads from, so rendering and then calling setSkin puts each face
		// back into the array it came from.
		if(armMarker==0){
			writePixels(bitmap, rArmBack, 51,20);
			writePixels(bitmap, rArmLeft, 47, 20);

		}else{
			writePixels(bitmap, rArmBack, 52,20);
			writePixels(bitmap, rArmLeft, 48, 20);
		}

		// Left limbs and second layers exist only in 64-row images; for other heights the arrays
		// holding them are not written.
		if(skinHeight==64){
			if(showLower==true) {
				writePixels(bitmap, rLeg2Top, 4, 32);
				writePixels(bitmap, rLeg2Bottom, 8, 32);
				writePixels(bitmap, rLeg2Right, 0, 36);
				writePixels(bitmap, rLeg2Front, 4, 36);
				writePixels(bitmap, rLeg2Left, 8, 36);
				writePixels(bitmap, rLeg2Back, 12, 36);
				writePixels(bitmap, lLeg2Top, 4, 48);
				writePixels(bitmap, lLeg2Bottom, 8, 48);
				writePixels(bitmap, lLeg2Right, 0, 52);
				writePixels(bitmap, lLeg2Front, 4, 52);
				writePixels(bitmap, lLeg2Left, 8, 52);
				writePixels(bitmap, lLeg2Back, 12, 52);
			}
			if(showJacket==true) {
				writePixels(bitmap, jacketTop, 20, 32);
				writePixels(bitmap, jacketBottom, 28, 32);
				writePixels(bitmap, jacketFront, 20, 36);
				writePixels(bitmap, jacketRight, 16, 36);
				writePixels(bitmap, jacketBack, 32, 36);
				writePixels(bitmap, jacketLeft, 28, 36);
			}
			if(showUpper==true) {


				writePixels(bitmap, rArm2Top, 44, 32);
				writePixels(bitmap, rArm2Bottom, 48, 32);
				writePixels(bitmap, rArm2Right, 40, 36);
				writePixels(bitmap, rArm2Front, 44, 36);
				writePixels(bitmap, lArm2Top, 52, 48);
				writePixels(bitmap, lArm2Bottom, 56, 48);
				writePixels(bitmap, lArm2Right, 48, 52);
				// lArm2Front goes to (52,52) in both branches; only the left and back offsets
				// shift by one column.
				if (armMarker == 0) {
					writePixels(bitmap, rArm2Left, 47, 36);
					writePixels(bitmap, rArm2Back, 51, 36);
					writePixels(bitmap, lArm2Left, 55, 52);
					writePixels(bitmap, lArm2Back, 59, 52);

					writePixels(bitmap, lArm2Front, 52, 52);
				} else {
					writePixels(bitmap, rArm2Left, 48, 36);
					writePixels(bitmap, rArm2Back, 52, 36);
					writePixels(bitmap, lArm2Left, 56, 52);
					writePixels(bitmap, lArm2Back, 60, 52);
					writePixels(bitmap, lArm2Front, 52, 52);
				}
			}


			// Left-limb first layers are written for every 64-row render, with no flag controlling
			// them.
			writePixels(bitmap, lLegTop, 20, 48);
			writePixels(bitmap, lLegBottom, 24, 48);
			writePixels(bitmap, lLegRight, 16, 52);
			writePixels(bitmap, lLegFront, 20, 52);
			writePixels(bitmap, lLegLeft, 24, 52);
			writePixels(bitmap, lLegBack, 28, 52);


			writePixels(bitmap, lArmTop, 36, 48);
			writePixels(bitmap, lArmBottom, 40, 48);
			writePixels(bitmap, lArmRight, 32, 52);
			writePixels(bitmap, lArmFront, 36, 52);
			// Same one-column shift as the right arm: back at 43 with a 3-column front, 44 with a
			// 4-column front.
			if (armMarker == 0) {
				writePixels(bitmap, lArmLeft, 39, 52);
				writePixels(bitmap, lArmBack, 43, 52);
			} else {
				writePixels(bitmap, lArmLeft, 40, 52);
				writePixels(bitmap, lArmBack, 44, 52);
			}
		}
		return bitmap;
	}




}
