/*
 * Holds a 64-pixel-wide character skin as one int[][] color grid for each face of each body part
 * and layer. The grids are filled from an Android Bitmap and can be drawn back into a new one. The
 * constructor sizes the grids, making arm top, bottom, front and back one column narrower when
 * armType is 0, and then setSkin reads every grid with readPart at fixed pixel offsets. The left
 * limb, jacket and second-layer limb grids are read only when the bitmap is 64 rows tall. Setters
 * change one cell or fill a whole grid, getBitmap(boolean...) redraws the grids with the chosen
 * overlay layers, and autoSave feeds that redraw back through setSkin. getSkinCopy copies the grid
 * values into a separate skin, and equalsSkin compares two skins grid by grid.
 */
package com.velromex.minecraft.skins.edit.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.lang.reflect.Array;

/**
 * Every grid is indexed [row][column]: the row is the pixel offset down from the part's corner and
 * the column is the offset across, so part.length is the height and part[0].length the width.
 * readPart, writePart, copyPart, isSamePart and fillPart all take their loop bounds from the grid
 * itself rather than from fixed sizes.
 */
public class SettingCharacter {
    /**
     * Name that came with the last bitmap; setSkin sets it, and getSkinCopy passes it on when it
     * builds cachedSkin.
     */
    private String skinName;

    /**
     * The bitmap last passed to setSkin, kept as given. Setter edits change only the grids, so
     * this bitmap falls behind them until autoSave replaces it with a redraw of the grids.
     */
    private Bitmap bitmap;

    /**
     * Set once, from the constructor's bitmap, and not updated by setSkin. The value 64 turns on
     * the left limb, jacket and second-layer grids in setSkin, getBitmap and getSkinCopy; any
     * other value, such as 32, skips them. It is also the height of every bitmap that
     * getBitmap(boolean...) creates.
     */
    private int heightSkin;

    /**
     * Only the value 0 selects the narrow arm layout; any other value, not just 1, takes the wide
     * one. Grid sizes follow the value given to the constructor, while setSkin and getBitmap read
     * this field at call time.
     */
    private int armType;

    /**
     * Overlay faces of the head, each 8 by 8, read from the block at columns 32 to 63 and rows 0
     * to 15. Unlike the other setters, their setters store a transparent color as given.
     */
    private int[][] hatTop , hatBottom , hatFront , hatLeft , hatRight , hatBack;
    /**
     * Inner head faces, each 8 by 8, from columns 0 to 31 and rows 0 to 15 of the bitmap.
     */
    private int[][] headTop , headBottom , headFront , headLeft , headRight , headBack;
    /**
     * Side faces of the arms stay 12 rows by 4 columns in both arm layouts; only the top, bottom,
     * front and back faces lose a column when armType is 0.
     */
    private int[][] rArmRight , rArmLeft;
    private int[][] rArm2Right , rArm2Left;
    private int[][] lArmRight , lArmLeft;
    private int[][] lArm2Right , lArm2Left;
    /**
     * Body top and bottom are 4 rows by 8 columns, front and back are 12 by 8, and both sides are
     * 12 by 4. Together they span columns 16 to 39 of rows 16 to 31.
     */
    private int[][] bodyTop , bodyBottom , bodyFront , bodyLeft , bodyRight , bodyBack;
    /**
     * Jacket faces have the body sizes but sit 16 rows lower, at rows 32 to 47, and are read only
     * from 64-row bitmaps.
     */
    private int[][] jacketTop , jacketBottom , jacketFront , jacketLeft , jacketRight , jacketBack;
    /**
     * Base right leg faces: top and bottom are 4 by 4, the four sides are 12 by 4, all within
     * columns 0 to 15 of rows 16 to 31.
     */
    private int[][] rLegTop , rLegBottom , rLegFront , rLegRight , rLegLeft , rLegBack;
    private int[][] rLeg2Top , rLeg2Bottom;
    /**
     * Declared without a size because their width, 3 or 4 columns, is chosen in the constructor
     * from armType.
     */
    private int[][] rArmTop, rArmBottom, rArm2Top , rArm2Bottom;
    private int[][] rArmFront , rArmBack , rArm2Front , rArm2Back;
    private int[][] lArmFront , lArmBack , lArm2Front , lArm2Back;
    private int[][] lArmTop , lArmBottom , lArm2Top , lArm2Bottom;
    private int[][] rLeg2Front , rLeg2Right , rLeg2Left , rLeg2Back;
    /**
     * Left leg faces come from columns 16 to 31 of rows 48 to 63 and are read only when the skin
     * is 64 rows tall; on other heights they stay 0.
     */
    private int[][] lLegTop , lLegBottom , lLegFront , lLegRight , lLegLeft , lLegBack;
    /**
     * Second-layer left leg faces come from columns 0 to 15 of rows 48 to 63, also only on 64-row
     * skins.
     */
    private int[][] lLeg2Top , lLeg2Bottom , lLeg2Front , lLeg2Right , lLeg2Left , lLeg2Back;

    /**
     * Set by getSkinCopy(). Every call makes a new skin, so a copy kept from an earlier call stays as
     * it was.
     */
    private SettingCharacter defaultSkin;
    /**
     * Built on the first successful getSkinCopy() call from the original skin. While it is non-null,
     * later calls take the path after the first-call block.
     */
    private SettingCharacter cachedSkin;

    /**
     * Returns the current field, which setArmType may have changed since the grids were sized.
     */
    public int getArmType() {
        return armType;
    }

    /**
     * The grids keep the widths chosen from the constructor's armType; this changes only the
     * offsets used by later setSkin and getBitmap calls. For example, a skin built with 0 and then
     * set to 1 reads rArmBack at column 52 into a 3-column grid, covering columns 52 to 54.
     */
    public void setArmType(int armType) {
        this.armType = armType;
    }

    /**
     * Keeps the bitmap height before anything else, because setSkin at the end branches on it.
     * Bitmap.getPixel throws IllegalArgumentException outside the bitmap, so the bitmap needs at
     * least 64 columns, since the hat back ends at column 63, and at least 32 rows, since the body
     * front ends at row 31.
     */
    public SettingCharacter(Bitmap bitmap , String skinName , int armType) {
        heightSkin = bitmap.getHeight();

        this.armType = armType;

        // Each pair is {rows, columns} for Array.newInstance, so size12x4 gives int[12][4]: 12
        // rows tall and 4 columns wide. That is the reverse of the x, y order used for pixel
        // offsets.
        int[] size8x8 = {8, 8};
        int[] size4x4 = {4, 4};
        int[] size4x3 = {4, 3};
        int[] size4x8 = {4, 8};
        int[] size12x3 = {12, 3};
        int[] size12x4 = {12, 4};
        int[] size12x8 = {12, 8};

        // Array.newInstance with a dimensions array yields a rectangular int[][] of zeros, the
        // same as new int[8][8]. Any cell that setSkin does not read keeps the value 0.
        hatTop = (int[][]) Array.newInstance(int.class, size8x8);
        hatBottom = (int[][]) Array.newInstance(int.class, size8x8);
        hatFront = (int[][]) Array.newInstance(int.class, size8x8);
        hatLeft = (int[][]) Array.newInstance(int.class, size8x8);
        hatRight = (int[][]) Array.newInstance(int.class, size8x8);
        hatBack = (int[][]) Array.newInstance(int.class, size8x8);
        headTop = (int[][]) Array.newInstance(int.class, size8x8);
        headBottom = (int[][]) Array.newInstance(int.class, size8x8);
        headFront = (int[][]) Array.newInstance(int.class, size8x8);
        headLeft = (int[][]) Array.newInstance(int.class, size8x8);
        headRight = (int[][]) Array.newInstance(int.class, size8x8);
        headBack = (int[][]) Array.newInstance(int.class, size8x8);

        // Arm side faces are 12 by 4 whatever the arm type, so the slim arm block is 4 + 3 + 4 + 3
        // = 14 columns wide and the wide block is 16.
        rArmRight = (int[][]) Array.newInstance(int.class, size12x4);
        rArmLeft = (int[][]) Array.newInstance(int.class, size12x4);
        rArm2Right = (int[][]) Array.newInstance(int.class, size12x4);
        rArm2Left = (int[][]) Array.newInstance(int.class, size12x4);
        lArmRight = (int[][]) Array.newInstance(int.class, size12x4);
        lArmLeft = (int[][]) Array.newInstance(int.class, size12x4);
        lArm2Right = (int[][]) Array.newInstance(int.class, size12x4);
        lArm2Left = (int[][]) Array.newInstance(int.class, size12x4);
        // Body top and bottom grids are 4 rows by 8 columns; readPart and writePart therefore
        // cover 8 pixels across and 4 down for them.
        bodyTop = (int[][]) Array.newInstance(int.class, size4x8);
        bodyBottom = (int[][]) Array.newInstance(int.class, size4x8);
        bodyFront = (int[][]) Array.newInstance(int.class, size12x8);
        bodyLeft = (int[][]) Array.newInstance(int.class, size12x4);
        bodyRight = (int[][]) Array.newInstance(int.class, size12x4);
        bodyBack = (int[][]) Array.newInstance(int.class, size12x8);
        jacketTop = (int[][]) Array.newInstance(int.class, size4x8);
        jacketBottom = (int[][]) Array.newInstance(int.class, size4x8);
        jacketFront = (int[][]) Array.newInstance(int.class, size12x8);
        jacketLeft = (int[][]) Array.newInstance(int.class, size12x4);
        jacketRight = (int[][]) Array.newInstance(int.class, size12x4);
        jacketBack = (int[][]) Array.newInstance(int.class, size12x8);
        rLegTop = (int[][]) Array.newInstance(int.class, size4x4);
        rLegBottom = (int[][]) Array.newInstance(int.class, size4x4);
        rLegFront = (int[][]) Array.newInstance(int.class, size12x4);
        rLegRight = (int[][]) Array.newInstance(int.class, size12x4);
        rLegLeft = (int[][]) Array.newInstance(int.class, size12x4);
        rLegBack = (int[][]) Array.newInstance(int.class, size12x4);
        rLeg2Top = (int[][]) Array.newInstance(int.class, size4x4);
        rLeg2Bottom = (int[][]) Array.newInstance(int.class, size4x4);

        // Slim layout: 3-column tops, bottoms, fronts and backs. For the right arm that places
        // right at 40..43, front at 44..46, left at 47..50 and back at 51..53, as setSkin reads
        // them.
        if (armType == 0) {
            rArmTop = (int[][]) Array.newInstance(int.class, size4x3);
            rArmBottom = (int[][]) Array.newInstance(int.class, size4x3);
            rArm2Top = (int[][]) Array.newInstance(int.class, size4x3);
            rArm2Bottom = (int[][]) Array.newInstance(int.class, size4x3);

            rArmFront = (int[][]) Array.newInstance(int.class, size12x3);
            rArmBack = (int[][]) Array.newInstance(int.class, size12x3);
            rArm2Front = (int[][]) Array.newInstance(int.class, size12x3);
            rArm2Back = (int[][]) Array.newInstance(int.class, size12x3);

            lArmFront = (int[][]) Array.newInstance(int.class, size12x3);
            lArmBack = (int[][]) Array.newInstance(int.class, size12x3);
            lArm2Front = (int[][]) Array.newInstance(int.class, size12x3);
            lArm2Back = (int[][]) Array.newInstance(int.class, size12x3);

            lArmTop = (int[][]) Array.newInstance(int.class, size4x3);
            lArmBottom = (int[][]) Array.newInstance(int.class, size4x3);
            lArm2Top = (int[][]) Array.newInstance(int.class, size4x3);
            lArm2Bottom = (int[][]) Array.newInstance(int.class, size4x3);
        } else {
            rArmTop = (int[][]) Array.newInstance(int.class, size4x4);
            rArmBottom = (int[][]) Array.newInstance(int.class, size4x4);
            rArm2Top = (int[][]) Array.newInstance(int.class, size4x4);
            rArm2Bottom = (int[][]) Array.newInstance(int.class, size4x4);

            rArmFront = (int[][]) Array.newInstance(int.class, size12x4);
            rArmBack = (int[][]) Array.newInstance(int.class, size12x4);
            rArm2Front = (int[][]) Array.newInstance(int.class, size12x4);
            rArm2Back = (int[][]) Array.newInstance(int.class, size12x4);

            lArmFront = (int[][]) Array.newInstance(int.class, size12x4);
            lArmBack = (int[][]) Array.newInstance(int.class, size12x4);
            lArm2Front = (int[][]) Array.newInstance(int.class, size12x4);
            lArm2Back = (int[][]) Array.newInstance(int.class, size12x4);

            lArmTop = (int[][]) Array.newInstance(int.class, size4x4);
            lArmBottom = (int[][]) Array.newInstance(int.class, size4x4);
            lArm2Top = (int[][]) Array.newInstance(int.class, size4x4);
            lArm2Bottom = (int[][]) Array.newInstance(int.class, size4x4);
        }

        // Second-layer right leg side faces are 12 by 4, like the base leg.
        rLeg2Front = (int[][]) Array.newInstance(int.class, size12x4);
        rLeg2Right = (int[][]) Array.newInstance(int.class, size12x4);
        rLeg2Left = (int[][]) Array.newInstance(int.class, size12x4);
        rLeg2Back = (int[][]) Array.newInstance(int.class, size12x4);

        // Left leg grids are allocated for every skin height, even though only 64-row skins fill
        // them from the bitmap.
        lLegTop = (int[][]) Array.newInstance(int.class, size4x4);
        lLegBottom = (int[][]) Array.newInstance(int.class, size4x4);
        lLegFront = (int[][]) Array.newInstance(int.class, size12x4);
        lLegRight = (int[][]) Array.newInstance(int.class, size12x4);
        lLegLeft = (int[][]) Array.newInstance(int.class, size12x4);
        lLegBack = (int[][]) Array.newInstance(int.class, size12x4);
        lLeg2Top = (int[][]) Array.newInstance(int.class, size4x4);
        lLeg2Bottom = (int[][]) Array.newInstance(int.class, size4x4);
        lLeg2Front = (int[][]) Array.newInstance(int.class, size12x4);
        lLeg2Right = (int[][]) Array.newInstance(int.class, size12x4);
        lLeg2Left = (int[][]) Array.newInstance(int.class, size12x4);
        lLeg2Back = (int[][]) Array.newInstance(int.class, size12x4);

        // Called last, so every grid already exists when readPart writes into it.
        setSkin(bitmap , skinName);
    }

    /**
     * Reads every part of the skin from the given bitmap.
     */
    public void setSkin(Bitmap bitmap , String skinName) {
        // The grids are overwritten in place and never reallocated, so arrays handed out by the
        // getters keep tracking the skin after a reload. Grids that the current heightSkin skips
        // keep their previous values, edits included.
        this.bitmap = bitmap;
        this.skinName = skinName;

        // A grid read at offset (ox, oy) maps cell [r][c] to pixel (ox + c, oy + r). For example,
        // hatFront at (40, 8) puts pixel (47, 8) in hatFront[0][7].
        readPart(bitmap, hatTop, 40, 0);
        readPart(bitmap, hatBottom, 48, 0);
        readPart(bitmap, hatFront, 40, 8);
        readPart(bitmap, hatBack, 56, 8);
        readPart(bitmap, hatLeft, 48, 8);
        readPart(bitmap, hatRight, 32, 8);
        readPart(bitmap, headTop, 8, 0);
        readPart(bitmap, headBottom, 16, 0);
        readPart(bitmap, headFront, 8, 8);
        readPart(bitmap, headBack, 24, 8);
        readPart(bitmap, headLeft, 16, 8);
        readPart(bitmap, headRight, 0, 8);

        // Body faces line up across rows 20 to 31: right at 16..19, front at 20..27, left at
        // 28..31 and back at 32..39; top and bottom sit above, in rows 16 to 19.
        readPart(bitmap, bodyTop, 20, 16);
        readPart(bitmap, bodyBottom, 28, 16);
        readPart(bitmap, bodyFront, 20, 20);
        readPart(bitmap, bodyRight, 16, 20);
        // These three right-arm faces start at the same place in both layouts; the three after
        // them shift with the front width.
        readPart(bitmap, rArmTop, 44, 16);
        readPart(bitmap, rArmFront, 44, 20);
        readPart(bitmap, rArmRight, 40, 20);

        // With a 3-column front and top, the next faces begin one column earlier: bottom at 44 + 3
        // = 47, left at 44 + 3 = 47, and back at 47 + 4 = 51.
        if (armType == 0) {
            readPart(bitmap, rArmBack, 51, 20);
            readPart(bitmap, rArmLeft, 47, 20);
            readPart(bitmap, rArmBottom, 47, 16);
        } else {
            // Wide arms: bottom at 44 + 4 = 48, left at 48, back at 48 + 4 = 52.
            readPart(bitmap, rArmBack, 52, 20);
            readPart(bitmap, rArmLeft, 48, 20);
            readPart(bitmap, rArmBottom, 48, 16);
        }

        // Right leg faces: right 0..3, front 4..7, left 8..11, back 12..15 on rows 20 to 31, with
        // top and bottom in rows 16 to 19.
        readPart(bitmap, rLegTop, 4, 16);
        readPart(bitmap, rLegBottom, 8, 16);
        readPart(bitmap, rLegFront, 4, 20);
        readPart(bitmap, rLegBack, 12, 20);
        readPart(bitmap, rLegRight, 0, 20);
        readPart(bitmap, rLegLeft, 8, 20);
        readPart(bitmap, bodyBack, 32, 20);
        readPart(bitmap, bodyLeft, 28, 20);

        // Tested for exactly 64, so a skin of any other height, taller ones included, skips every
        // read in this block.
        if (heightSkin == 64) {
            readPart(bitmap, rLeg2Top, 4, 32);
            readPart(bitmap, rLeg2Bottom, 8, 32);
            readPart(bitmap, rLeg2Right, 0, 36);
            readPart(bitmap, rLeg2Front, 4, 36);
            readPart(bitmap, rLeg2Left, 8, 36);
            readPart(bitmap, rLeg2Back, 12, 36);
            // Jacket faces use the body's column offsets 16 rows lower, for example front at (20,
            // 36) instead of (20, 20).
            readPart(bitmap, jacketRight, 16, 36);
            readPart(bitmap, jacketFront, 20, 36);
            readPart(bitmap, jacketBack, 32, 36);
            readPart(bitmap, jacketLeft, 28, 36);
            readPart(bitmap, jacketTop, 20, 32);
            readPart(bitmap, jacketBottom, 28, 32);

            // The right-arm overlay repeats the base arm offsets 16 rows lower, at rows 32 to 47.
            readPart(bitmap, rArm2Top, 44, 32);
            readPart(bitmap, rArm2Right, 40, 36);
            readPart(bitmap, rArm2Front, 44, 36);

            // Slim offsets again step back one column: the right overlay bottom and left at 47 and
            // back at 51. The left arm left is at 36 + 3 = 39 and back at 39 + 4 = 43; its overlay
            // left is at 52 + 3 = 55 and back at 59.
            if (armType == 0) {
                readPart(bitmap, rArm2Bottom, 47, 32);
                readPart(bitmap, rArm2Left, 47, 36);
                readPart(bitmap, rArm2Back, 51, 36);

                readPart(bitmap, lArmLeft, 39, 52);
                readPart(bitmap, lArmBack, 43, 52);
                readPart(bitmap, lArm2Left, 55, 52);
                readPart(bitmap, lArm2Back, 59, 52);
                readPart(bitmap, lArmBottom, 39, 48);
                readPart(bitmap, lArm2Bottom, 55, 48);
            } else {
                // Wide offsets put the left arm left at 40 and back at 44, and its overlay left at
                // 56 and back at 60, which ends at column 63.
                readPart(bitmap, rArm2Bottom, 48, 32);
                readPart(bitmap, rArm2Left, 48, 36);
                readPart(bitmap, rArm2Back, 52, 36);

                readPart(bitmap, lArmLeft, 40, 52);
                readPart(bitmap, lArmBack, 44, 52);
                readPart(bitmap, lArm2Left, 56, 52);
                readPart(bitmap, lArm2Back, 60, 52);
                readPart(bitmap, lArmBottom, 40, 48);
                readPart(bitmap, lArm2Bottom, 56, 48);
            }

            // The left leg overlay occupies columns 0 to 15 of rows 48 to 63, with top and bottom
            // in rows 48 to 51.
            readPart(bitmap, lLeg2Top, 4, 48);
            readPart(bitmap, lLeg2Bottom, 8, 48);
            readPart(bitmap, lLeg2Right, 0, 52);
            readPart(bitmap, lLeg2Front, 4, 52);
            readPart(bitmap, lLeg2Left, 8, 52);
            readPart(bitmap, lLeg2Back, 12, 52);
            // Base left leg faces occupy columns 16 to 31 of rows 48 to 63.
            readPart(bitmap, lLegTop, 20, 48);
            readPart(bitmap, lLegBottom, 24, 48);
            readPart(bitmap, lLegRight, 16, 52);
            readPart(bitmap, lLegFront, 20, 52);
            readPart(bitmap, lLegLeft, 24, 52);
            readPart(bitmap, lLegBack, 28, 52);

            // The top, right and front faces of the left arm and its overlay use the same offsets
            // in both layouts; only the faces after the front move.
            readPart(bitmap, lArmTop, 36, 48);
            readPart(bitmap, lArmRight, 32, 52);
            readPart(bitmap, lArmFront, 36, 52);

            readPart(bitmap, lArm2Top, 52, 48);
            readPart(bitmap, lArm2Right, 48, 52);
            readPart(bitmap, lArm2Front, 52, 52);
        }
    }

    /**
     * Rebuilds the bitmap with the chosen layers and reloads the parts from it.
     */
    public void autoSave(boolean isShowHat , boolean isShowJacket , boolean isShowArm , boolean isShowLeg){
        // Writes a fixed debug message to the log under the tag returnA on every call.
        Log.d("returnA" , "okeoke");
        // The redraw has height heightSkin and width 64, so every read in setSkin stays inside it.
        // A layer passed as false is not drawn, so the reload fills its grids with the new
        // bitmap's untouched pixels and its earlier content is lost. skinName becomes
        // "autosave.png".
        setSkin(getBitmap(isShowHat , isShowJacket , isShowArm , isShowLeg) , "autosave.png");
    }

    /**
     * Walks the bitmap column by column: i moves across width pixels from x, j moves down height
     * pixels from y, and getPixel(i, j) goes into part[j - y][i - x]. For example, a 12 by 4 grid
     * at (40, 20) reads columns 40..43 and rows 20..31.
     */
    private void readPart(Bitmap bitmap, int[][] part, int x, int y) {
        int convert_x = x;
        int convert_y = y;

        // The width comes from the first row only, which holds because Array.newInstance built
        // every grid rectangular.
        int width = part[0].length;
        int height = part.length;

        int counter_x = 0;
        int counter_y = 0;

        for (int i = convert_x; i < convert_x + width; i++) {
            // Reset for each column so that each column is stored from row 0 downward.
            counter_y = 0;
            for (int j = convert_y; j < convert_y + height; j++) {
                int color = bitmap.getPixel(i, j);
                part[counter_y][counter_x] = color;
                counter_y++;
            }
            counter_x++;
        }
    }

    public int getHeightSkin() {
        return heightSkin;
    }

    /**
     * Mirror of readPart: the same column-by-column walk, calling setPixel with part[j - y][i -
     * x]. setPixel throws IllegalStateException on an immutable bitmap, and getBitmap passes the
     * mutable one it creates.
     */
    private void writePart(Bitmap bitmap, int[][] part, int x, int y) {
        int convert_x = x;
        int convert_y = y;

        int width = part[0].length;
        int height = part.length;

        int counter_x = 0;
        int counter_y = 0;

        for (int i = convert_x; i < convert_x + width; i++) {
            counter_y = 0;
            for (int j = convert_y; j < convert_y + height; j++) {
                bitmap.setPixel(i, j, part[counter_y][counter_x]);
                counter_y++;
            }
            counter_x++;
        }
    }

    /**
     * Compares the parts of this skin with the parts of the given skin.
     */
    public boolean equalsSkin(SettingCharacter settingCharacter){
        // Uses &= rather than &&, so all 72 pairs are compared even after a mismatch. Only the
        // grids count: bitmap, name, armType and height are not compared.
        boolean isSame = true;

        // The loop bounds come from this skin's grids. Against a skin with narrower arm grids, the
        // read past their end throws ArrayIndexOutOfBoundsException; against wider ones, the extra
        // column is not compared.
        isSame &= isSamePart(this.hatTop, settingCharacter.hatTop);
        isSame &= isSamePart(this.hatBottom, settingCharacter.hatBottom);
        isSame &= isSamePart(this.hatLeft, settingCharacter.hatLeft);
        isSame &= isSamePart(this.hatRight, settingCharacter.hatRight);
        isSame &= isSamePart(this.hatFront, settingCharacter.hatFront);
        isSame &= isSamePart(this.hatBack, settingCharacter.hatBack);
        isSame &= isSamePart(this.headTop, settingCharacter.headTop);
        isSame &= isSamePart(this.headBottom, settingCharacter.headBottom);
        isSame &= isSamePart(this.headLeft, settingCharacter.headLeft);
        isSame &= isSamePart(this.headRight, settingCharacter.headRight);
        isSame &= isSamePart(this.headFront, settingCharacter.headFront);
        isSame &= isSamePart(this.headBack, settingCharacter.headBack);
        isSame &= isSamePart(this.bodyTop, settingCharacter.bodyTop);
        isSame &= isSamePart(this.bodyBottom, settingCharacter.bodyBottom);
        isSame &= isSamePart(this.bodyLeft, settingCharacter.bodyLeft);
        isSame &= isSamePart(this.bodyRight, settingCharacter.bodyRight);
        isSame &= isSamePart(this.bodyFront, settingCharacter.bodyFront);
        isSame &= isSamePart(this.bodyBack, settingCharacter.bodyBack);
        isSame &= isSamePart(this.rArmTop, settingCharacter.rArmTop);
        isSame &= isSamePart(this.rArmBottom, settingCharacter.rArmBottom);
        isSame &= isSamePart(this.rArmLeft, settingCharacter.rArmLeft);
        isSame &= isSamePart(this.rArmRight, settingCharacter.rArmRight);
        isSame &= isSamePart(this.rArmFront, settingCharacter.rArmFront);
        isSame &= isSamePart(this.rArmBack, settingCharacter.rArmBack);
        isSame &= isSamePart(this.rLegTop, settingCharacter.rLegTop);
        isSame &= isSamePart(this.rLegBottom, settingCharacter.rLegBottom);
        isSame &= isSamePart(this.rLegLeft, settingCharacter.rLegLeft);
        isSame &= isSamePart(this.rLegRight, settingCharacter.rLegRight);
        isSame &= isSamePart(this.rLegFront, settingCharacter.rLegFront);
        isSame &= isSamePart(this.rLegBack, settingCharacter.rLegBack);
        isSame &= isSamePart(this.lLegTop, settingCharacter.lLegTop);
        isSame &= isSamePart(this.lLegBottom, settingCharacter.lLegBottom);
        isSame &= isSamePart(this.lLegLeft, settingCharacter.lLegLeft);
        isSame &= isSamePart(this.lLegRight, settingCharacter.lLegRight);
        isSame &= isSamePart(this.lLegFront, settingCharacter.lLegFront);
        isSame &= isSamePart(this.lLegBack, settingCharacter.lLegBack);
        isSame &= isSamePart(this.lArmTop, settingCharacter.lArmTop);
        isSame &= isSamePart(this.lArmBottom, settingCharacter.lArmBottom);
        isSame &= isSamePart(this.lArmLeft, settingCharacter.lArmLeft);
        isSame &= isSamePart(this.lArmRight, settingCharacter.lArmRight);
        isSame &= isSamePart(this.lArmFront, settingCharacter.lArmFront);
        isSame &= isSamePart(this.lArmBack, settingCharacter.lArmBack);
        isSame &= isSamePart(this.lLeg2Top, settingCharacter.lLeg2Top);
        isSame &= isSamePart(this.lLeg2Bottom, settingCharacter.lLeg2Bottom);
        isSame &= isSamePart(this.lLeg2Left, settingCharacter.lLeg2Left);
        isSame &= isSamePart(this.lLeg2Right, settingCharacter.lLeg2Right);
        isSame &= isSamePart(this.lLeg2Front, settingCharacter.lLeg2Front);
        isSame &= isSamePart(this.lLeg2Back, settingCharacter.lLeg2Back);
        isSame &= isSamePart(this.lArm2Top, settingCharacter.lArm2Top);
        isSame &= isSamePart(this.lArm2Bottom, settingCharacter.lArm2Bottom);
        isSame &= isSamePart(this.lArm2Left, settingCharacter.lArm2Left);
        isSame &= isSamePart(this.lArm2Right, settingCharacter.lArm2Right);
        isSame &= isSamePart(this.lArm2Front, settingCharacter.lArm2Front);
        isSame &= isSamePart(this.lArm2Back, settingCharacter.lArm2Back);
        isSame &= isSamePart(this.rLeg2Top, settingCharacter.rLeg2Top);
        isSame &= isSamePart(this.rLeg2Bottom, settingCharacter.rLeg2Bottom);
        isSame &= isSamePart(this.rLeg2Left, settingCharacter.rLeg2Left);
        isSame &= isSamePart(this.rLeg2Right, settingCharacter.rLeg2Right);
        isSame &= isSamePart(this.rLeg2Front, settingCharacter.rLeg2Front);
        isSame &= isSamePart(this.rLeg2Back, settingCharacter.rLeg2Back);
        isSame &= isSamePart(this.rArm2Top, settingCharacter.rArm2Top);
        isSame &= isSamePart(this.rArm2Bottom, settingCharacter.rArm2Bottom);
        isSame &= isSamePart(this.rArm2Left, settingCharacter.rArm2Left);
        isSame &= isSamePart(this.rArm2Right, settingCharacter.rArm2Right);
        isSame &= isSamePart(this.rArm2Front, settingCharacter.rArm2Front);
        isSame &= isSamePart(this.rArm2Back, settingCharacter.rArm2Back);
        isSame &= isSamePart(this.jacketTop, settingCharacter.jacketTop);
        isSame &= isSamePart(this.jacketBottom, settingCharacter.jacketBottom);
        isSame &= isSamePart(this.jacketLeft, settingCharacter.jacketLeft);
        isSame &= isSamePart(this.jacketRight, settingCharacter.jacketRight);
        isSame &= isSamePart(this.jacketFront, settingCharacter.jacketFront);
        isSame &= isSamePart(this.jacketBack, settingCharacter.jacketBack);

        // Grids of a skin that is not 64 rows tall are compared too. They are all 0 on both sides
        // unless a setter wrote to them.
        return isSame;
    }

    /**
     * Returns a copy of this skin; the first call also keeps the original skin.
     */
    public SettingCharacter getSkinCopy() {
        // Anything thrown in this block, including inside the copies, goes to the outer catch,
        // which builds the result again.
        try {
            // On the first call, cachedSkin is built by rereading this.bitmap with getPixel, so
            // setter edits made since the last setSkin are not in it. If that constructor throws,
            // cachedSkin stays null and the outer catch takes over.
            if (cachedSkin == null) {
                cachedSkin = new SettingCharacter(bitmap , skinName , getArmType());
                try{
                    // getBitmap with all four flags false draws only the head, body and base
                    // limbs. The new skin's constructor then reads its overlay grids from pixels
                    // that were not drawn, which is why copyPart afterwards overwrites every grid
                    // with this skin's values.
                    defaultSkin = new SettingCharacter(getBitmap(false , false , false , false) , "Player" , getArmType());
                }catch (Exception e){
                    // The first failure is printed and the same construction is tried once more.
                    e.printStackTrace();
                    try{
                        defaultSkin = new SettingCharacter(getBitmap(false , false , false , false) , "Player" , getArmType());
                    }catch (Exception er){
                        // A second failure is printed too, and the copying still goes ahead with
                        // whatever defaultSkin holds.
                        er.printStackTrace();
                    }

                    // If both constructions threw on the first call, defaultSkin is still null,
                    // and this first copy throws NullPointerException, which sends control to the
                    // outer catch.
                    copyPart(hatTop, defaultSkin.hatTop);
                    copyPart(hatBottom, defaultSkin.hatBottom);
                    copyPart(hatLeft, defaultSkin.hatLeft);
                    copyPart(hatRight, defaultSkin.hatRight);
                    copyPart(hatFront, defaultSkin.hatFront);
                    copyPart(hatBack, defaultSkin.hatBack);
                    copyPart(headTop, defaultSkin.headTop);
                    copyPart(headBottom, defaultSkin.headBottom);
                    copyPart(headLeft, defaultSkin.headLeft);
                    copyPart(headRight, defaultSkin.headRight);
                    copyPart(headFront, defaultSkin.headFront);
                    copyPart(headBack, defaultSkin.headBack);
                    copyPart(bodyTop, defaultSkin.bodyTop);
                    copyPart(bodyBottom, defaultSkin.bodyBottom);
                    copyPart(bodyLeft, defaultSkin.bodyLeft);
                    copyPart(bodyRight, defaultSkin.bodyRight);
                    copyPart(bodyFront, defaultSkin.bodyFront);
                    copyPart(bodyBack, defaultSkin.bodyBack);
                    copyPart(rArmTop, defaultSkin.rArmTop);
                    copyPart(rArmBottom, defaultSkin.rArmBottom);
                    copyPart(rArmLeft, defaultSkin.rArmLeft);
                    copyPart(rArmRight, defaultSkin.rArmRight);
                    copyPart(rArmFront, defaultSkin.rArmFront);
                    copyPart(rArmBack, defaultSkin.rArmBack);
                    copyPart(rLegTop, defaultSkin.rLegTop);
                    copyPart(rLegBottom, defaultSkin.rLegBottom);
                    copyPart(rLegLeft, defaultSkin.rLegLeft);
                    copyPart(rLegRight, defaultSkin.rLegRight);
                    copyPart(rLegFront, defaultSkin.rLegFront);
                    copyPart(rLegBack, defaultSkin.rLegBack);

                    // On other heights, only the 30 hat, head, body, right arm and right leg grids
                    // are copied. The other 42 in the copy stay 0 from its constructor, so setter
                    // edits made to them here do not reach the copy.
                    if (getHeightSkin() == 64) {
                        copyPart(lArmTop, defaultSkin.lArmTop);
                        copyPart(lArmBottom, defaultSkin.lArmBottom);
                        copyPart(lArmLeft, defaultSkin.lArmLeft);
                        copyPart(lArmRight, defaultSkin.lArmRight);
                        copyPart(lArmFront, defaultSkin.lArmFront);
                        copyPart(lArmBack, defaultSkin.lArmBack);
                        copyPart(lLegTop, defaultSkin.lLegTop);
                        copyPart(lLegBottom, defaultSkin.lLegBottom);
                        copyPart(lLegLeft, defaultSkin.lLegLeft);
                        copyPart(lLegRight, defaultSkin.lLegRight);
                        copyPart(lLegFront, defaultSkin.lLegFront);
                        copyPart(lLegBack, defaultSkin.lLegBack);
                        copyPart(lArm2Top, defaultSkin.lArm2Top);
                        copyPart(lArm2Bottom, defaultSkin.lArm2Bottom);
                        copyPart(lArm2Left, defaultSkin.lArm2Left);
                        copyPart(lArm2Right, defaultSkin.lArm2Right);
                        copyPart(lArm2Front, defaultSkin.lArm2Front);
                        copyPart(lArm2Back, defaultSkin.lArm2Back);
                        copyPart(lLeg2Top, defaultSkin.lLeg2Top);
                        copyPart(lLeg2Bottom, defaultSkin.lLeg2Bottom);
                        copyPart(lLeg2Left, defaultSkin.lLeg2Left);
                        copyPart(lLeg2Right, defaultSkin.lLeg2Right);
                        copyPart(lLeg2Front, defaultSkin.lLeg2Front);
                        copyPart(lLeg2Back, defaultSkin.lLeg2Back);
                        copyPart(rArm2Top, defaultSkin.rArm2Top);
                        copyPart(rArm2Bottom, defaultSkin.rArm2Bottom);
                        copyPart(rArm2Left, defaultSkin.rArm2Left);
                        copyPart(rArm2Right, defaultSkin.rArm2Right);
                        copyPart(rArm2Front, defaultSkin.rArm2Front);
                        copyPart(rArm2Back, defaultSkin.rArm2Back);
                        copyPart(rLeg2Top, defaultSkin.rLeg2Top);
                        copyPart(rLeg2Bottom, defaultSkin.rLeg2Bottom);
                        copyPart(rLeg2Left, defaultSkin.rLeg2Left);
                        copyPart(rLeg2Right, defaultSkin.rLeg2Right);
                        copyPart(rLeg2Front, defaultSkin.rLeg2Front);
                        copyPart(rLeg2Back, defaultSkin.rLeg2Back);
                        copyPart(jacketTop, defaultSkin.jacketTop);
                        copyPart(jacketBottom, defaultSkin.jacketBottom);
                        copyPart(jacketLeft, defaultSkin.jacketLeft);
                        copyPart(jacketRight, defaultSkin.jacketRight);
                        copyPart(jacketFront, defaultSkin.jacketFront);
                        copyPart(jacketBack, defaultSkin.jacketBack);
                    }

                    // This path returns here.
                    return defaultSkin;
                }

                // Main first-call path: the copy's grids were just allocated by its own
                // constructor, so these loops write values into separate arrays rather than
                // sharing this skin's arrays.
                copyPart(hatTop, defaultSkin.hatTop);
                copyPart(hatBottom, defaultSkin.hatBottom);
                copyPart(hatLeft, defaultSkin.hatLeft);
                copyPart(hatRight, defaultSkin.hatRight);
                copyPart(hatFront, defaultSkin.hatFront);
                copyPart(hatBack, defaultSkin.hatBack);
                copyPart(headTop, defaultSkin.headTop);
                copyPart(headBottom, defaultSkin.headBottom);
                copyPart(headLeft, defaultSkin.headLeft);
                copyPart(headRight, defaultSkin.headRight);
                copyPart(headFront, defaultSkin.headFront);
                copyPart(headBack, defaultSkin.headBack);
                copyPart(bodyTop, defaultSkin.bodyTop);
                copyPart(bodyBottom, defaultSkin.bodyBottom);
                copyPart(bodyLeft, defaultSkin.bodyLeft);
                copyPart(bodyRight, defaultSkin.bodyRight);
                copyPart(bodyFront, defaultSkin.bodyFront);
                copyPart(bodyBack, defaultSkin.bodyBack);
                copyPart(rArmTop, defaultSkin.rArmTop);
                copyPart(rArmBottom, defaultSkin.rArmBottom);
                copyPart(rArmLeft, defaultSkin.rArmLeft);
                copyPart(rArmRight, defaultSkin.rArmRight);
                copyPart(rArmFront, defaultSkin.rArmFront);
                copyPart(rArmBack, defaultSkin.rArmBack);
                copyPart(rLegTop, defaultSkin.rLegTop);
                copyPart(rLegBottom, defaultSkin.rLegBottom);
                copyPart(rLegLeft, defaultSkin.rLegLeft);
                copyPart(rLegRight, defaultSkin.rLegRight);
                copyPart(rLegFront, defaultSkin.rLegFront);
                copyPart(rLegBack, defaultSkin.rLegBack);

                // Same 64-row rule as on the other paths: the left limbs, all second layers and
                // the jacket are copied only for full-height skins.
                if (getHeightSkin() == 64) {
                    copyPart(lArmTop, defaultSkin.lArmTop);
                    copyPart(lArmBottom, defaultSkin.lArmBottom);
                    copyPart(lArmLeft, defaultSkin.lArmLeft);
                    copyPart(lArmRight, defaultSkin.lArmRight);
                    copyPart(lArmFront, defaultSkin.lArmFront);
                    copyPart(lArmBack, defaultSkin.lArmBack);
                    copyPart(lLegTop, defaultSkin.lLegTop);
                    copyPart(lLegBottom, defaultSkin.lLegBottom);
                    copyPart(lLegLeft, defaultSkin.lLegLeft);
                    copyPart(lLegRight, defaultSkin.lLegRight);
                    copyPart(lLegFront, defaultSkin.lLegFront);
                    copyPart(lLegBack, defaultSkin.lLegBack);
                    copyPart(lArm2Top, defaultSkin.lArm2Top);
                    copyPart(lArm2Bottom, defaultSkin.lArm2Bottom);
                    copyPart(lArm2Left, defaultSkin.lArm2Left);
                    copyPart(lArm2Right, defaultSkin.lArm2Right);
                    copyPart(lArm2Front, defaultSkin.lArm2Front);
                    copyPart(lArm2Back, defaultSkin.lArm2Back);
                    copyPart(lLeg2Top, defaultSkin.lLeg2Top);
                    copyPart(lLeg2Bottom, defaultSkin.lLeg2Bottom);
                    copyPart(lLeg2Left, defaultSkin.lLeg2Left);
                    copyPart(lLeg2Right, defaultSkin.lLeg2Right);
                    copyPart(lLeg2Front, defaultSkin.lLeg2Front);
                    copyPart(lLeg2Back, defaultSkin.lLeg2Back);
                    copyPart(rArm2Top, defaultSkin.rArm2Top);
                    copyPart(rArm2Bottom, defaultSkin.rArm2Bottom);
                    copyPart(rArm2Left, defaultSkin.rArm2Left);
                    copyPart(rArm2Right, defaultSkin.rArm2Right);
                    copyPart(rArm2Front, defaultSkin.rArm2Front);
                    copyPart(rArm2Back, defaultSkin.rArm2Back);
                    copyPart(rLeg2Top, defaultSkin.rLeg2Top);
                    copyPart(rLeg2Bottom, defaultSkin.rLeg2Bottom);
                    copyPart(rLeg2Left, defaultSkin.rLeg2Left);
                    copyPart(rLeg2Right, defaultSkin.rLeg2Right);
                    copyPart(rLeg2Front, defaultSkin.rLeg2Front);
                    copyPart(rLeg2Back, defaultSkin.rLeg2Back);
                    copyPart(jacketTop, defaultSkin.jacketTop);
                    copyPart(jacketBottom, defaultSkin.jacketBottom);
                    copyPart(jacketLeft, defaultSkin.jacketLeft);
                    copyPart(jacketRight, defaultSkin.jacketRight);
                    copyPart(jacketFront, defaultSkin.jacketFront);
                    copyPart(jacketBack, defaultSkin.jacketBack);
                }

                // The first call returns here; cachedSkin now exists, so every later call takes
                // the path after this block.
                return defaultSkin;
            }
            // Reached only when cachedSkin already exists. Each later call fills a new skin below,
            // so a result kept from an earlier call does not change.
            defaultSkin = new SettingCharacter(getBitmap(false , false , false , false) , "Player" , getArmType());
        } catch (Exception e) {
            // Entered when anything above throws. This third construction is not itself guarded,
            // so an exception from it leaves getSkinCopy.
            e.printStackTrace();

            // Rebuilt from the current grids drawn without overlays, under the name "Player", as
            // on the other paths.
            defaultSkin = new SettingCharacter(getBitmap(false , false , false , false) , "Player" , getArmType());

            // The same 30 base grids are copied whatever the skin's height.
            copyPart(hatTop, defaultSkin.hatTop);
            copyPart(hatBottom, defaultSkin.hatBottom);
            copyPart(hatLeft, defaultSkin.hatLeft);
            copyPart(hatRight, defaultSkin.hatRight);
            copyPart(hatFront, defaultSkin.hatFront);
            copyPart(hatBack, defaultSkin.hatBack);
            copyPart(headTop, defaultSkin.headTop);
            copyPart(headBottom, defaultSkin.headBottom);
            copyPart(headLeft, defaultSkin.headLeft);
            copyPart(headRight, defaultSkin.headRight);
            copyPart(headFront, defaultSkin.headFront);
            copyPart(headBack, defaultSkin.headBack);
            copyPart(bodyTop, defaultSkin.bodyTop);
            copyPart(bodyBottom, defaultSkin.bodyBottom);
            copyPart(bodyLeft, defaultSkin.bodyLeft);
            copyPart(bodyRight, defaultSkin.bodyRight);
            copyPart(bodyFront, defaultSkin.bodyFront);
            copyPart(bodyBack, defaultSkin.bodyBack);
            copyPart(rArmTop, defaultSkin.rArmTop);
            copyPart(rArmBottom, defaultSkin.rArmBottom);
            copyPart(rArmLeft, defaultSkin.rArmLeft);
            copyPart(rArmRight, defaultSkin.rArmRight);
            copyPart(rArmFront, defaultSkin.rArmFront);
            copyPart(rArmBack, defaultSkin.rArmBack);
            copyPart(rLegTop, defaultSkin.rLegTop);
            copyPart(rLegBottom, defaultSkin.rLegBottom);
            copyPart(rLegLeft, defaultSkin.rLegLeft);
            copyPart(rLegRight, defaultSkin.rLegRight);
            copyPart(rLegFront, defaultSkin.rLegFront);
            copyPart(rLegBack, defaultSkin.rLegBack);

            // The full-height copies mirror the main path, so the result matches this skin's grids
            // whichever path produced it.
            if (getHeightSkin() == 64) {
                copyPart(lArmTop, defaultSkin.lArmTop);
                copyPart(lArmBottom, defaultSkin.lArmBottom);
                copyPart(lArmLeft, defaultSkin.lArmLeft);
                copyPart(lArmRight, defaultSkin.lArmRight);
                copyPart(lArmFront, defaultSkin.lArmFront);
                copyPart(lArmBack, defaultSkin.lArmBack);
                copyPart(lLegTop, defaultSkin.lLegTop);
                copyPart(lLegBottom, defaultSkin.lLegBottom);
                copyPart(lLegLeft, defaultSkin.lLegLeft);
                copyPart(lLegRight, defaultSkin.lLegRight);
                copyPart(lLegFront, defaultSkin.lLegFront);
                copyPart(lLegBack, defaultSkin.lLegBack);
                copyPart(lArm2Top, defaultSkin.lArm2Top);
                copyPart(lArm2Bottom, defaultSkin.lArm2Bottom);
                copyPart(lArm2Left, defaultSkin.lArm2Left);
                copyPart(lArm2Right, defaultSkin.lArm2Right);
                copyPart(lArm2Front, defaultSkin.lArm2Front);
                copyPart(lArm2Back, defaultSkin.lArm2Back);
                copyPart(lLeg2Top, defaultSkin.lLeg2Top);
                copyPart(lLeg2Bottom, defaultSkin.lLeg2Bottom);
                copyPart(lLeg2Left, defaultSkin.lLeg2Left);
                copyPart(lLeg2Right, defaultSkin.lLeg2Right);
                copyPart(lLeg2Front, defaultSkin.lLeg2Front);
                copyPart(lLeg2Back, defaultSkin.lLeg2Back);
                copyPart(rArm2Top, defaultSkin.rArm2Top);
                copyPart(rArm2Bottom, defaultSkin.rArm2Bottom);
                copyPart(rArm2Left, defaultSkin.rArm2Left);
                copyPart(rArm2Right, defaultSkin.rArm2Right);
                copyPart(rArm2Front, defaultSkin.rArm2Front);
                copyPart(rArm2Back, defaultSkin.rArm2Back);
                copyPart(rLeg2Top, defaultSkin.rLeg2Top);
                copyPart(rLeg2Bottom, defaultSkin.rLeg2Bottom);
                copyPart(rLeg2Left, defaultSkin.rLeg2Left);
                copyPart(rLeg2Right, defaultSkin.rLeg2Right);
                copyPart(rLeg2Front, defaultSkin.rLeg2Front);
                copyPart(rLeg2Back, defaultSkin.rLeg2Back);
                copyPart(jacketTop, defaultSkin.jacketTop);
                copyPart(jacketBottom, defaultSkin.jacketBottom);
                copyPart(jacketLeft, defaultSkin.jacketLeft);
                copyPart(jacketRight, defaultSkin.jacketRight);
                copyPart(jacketFront, defaultSkin.jacketFront);
                copyPart(jacketBack, defaultSkin.jacketBack);
            }

            // Returns from the catch, so the copy block after the try is not run a second time.
            return defaultSkin;
        }

        // Fills the new skin's grids with the current ones.
        copyPart(hatTop, defaultSkin.hatTop);
        // Each copyPart fills the target from this skin's grid, with sizes taken from this skin.
        // The copy's grids have the same sizes when it was built with the armType this skin was
        // constructed with.
        copyPart(hatBottom, defaultSkin.hatBottom);
        copyPart(hatLeft, defaultSkin.hatLeft);
        copyPart(hatRight, defaultSkin.hatRight);
        copyPart(hatFront, defaultSkin.hatFront);
        copyPart(hatBack, defaultSkin.hatBack);
        copyPart(headTop, defaultSkin.headTop);
        copyPart(headBottom, defaultSkin.headBottom);
        copyPart(headLeft, defaultSkin.headLeft);
        copyPart(headRight, defaultSkin.headRight);
        copyPart(headFront, defaultSkin.headFront);
        copyPart(headBack, defaultSkin.headBack);
        copyPart(bodyTop, defaultSkin.bodyTop);
        copyPart(bodyBottom, defaultSkin.bodyBottom);
        copyPart(bodyLeft, defaultSkin.bodyLeft);
        copyPart(bodyRight, defaultSkin.bodyRight);
        copyPart(bodyFront, defaultSkin.bodyFront);
        copyPart(bodyBack, defaultSkin.bodyBack);
        copyPart(rArmTop, defaultSkin.rArmTop);
        copyPart(rArmBottom, defaultSkin.rArmBottom);
        copyPart(rArmLeft, defaultSkin.rArmLeft);
        copyPart(rArmRight, defaultSkin.rArmRight);
        copyPart(rArmFront, defaultSkin.rArmFront);
        copyPart(rArmBack, defaultSkin.rArmBack);
        copyPart(rLegTop, defaultSkin.rLegTop);
        copyPart(rLegBottom, defaultSkin.rLegBottom);
        copyPart(rLegLeft, defaultSkin.rLegLeft);
        copyPart(rLegRight, defaultSkin.rLegRight);
        copyPart(rLegFront, defaultSkin.rLegFront);
        copyPart(rLegBack, defaultSkin.rLegBack);

        // The height test uses getHeightSkin, which reads the same field as the tests in setSkin
        // and getBitmap.
        if (getHeightSkin() == 64) {
            copyPart(lArmTop, defaultSkin.lArmTop);
            copyPart(lArmBottom, defaultSkin.lArmBottom);
            copyPart(lArmLeft, defaultSkin.lArmLeft);
            copyPart(lArmRight, defaultSkin.lArmRight);
            copyPart(lArmFront, defaultSkin.lArmFront);
            copyPart(lArmBack, defaultSkin.lArmBack);
            copyPart(lLegTop, defaultSkin.lLegTop);
            copyPart(lLegBottom, defaultSkin.lLegBottom);
            copyPart(lLegLeft, defaultSkin.lLegLeft);
            copyPart(lLegRight, defaultSkin.lLegRight);
            copyPart(lLegFront, defaultSkin.lLegFront);
            copyPart(lLegBack, defaultSkin.lLegBack);
            copyPart(lArm2Top, defaultSkin.lArm2Top);
            copyPart(lArm2Bottom, defaultSkin.lArm2Bottom);
            copyPart(lArm2Left, defaultSkin.lArm2Left);
            copyPart(lArm2Right, defaultSkin.lArm2Right);
            copyPart(lArm2Front, defaultSkin.lArm2Front);
            copyPart(lArm2Back, defaultSkin.lArm2Back);
            copyPart(lLeg2Top, defaultSkin.lLeg2Top);
            copyPart(lLeg2Bottom, defaultSkin.lLeg2Bottom);
            copyPart(lLeg2Left, defaultSkin.lLeg2Left);
            copyPart(lLeg2Right, defaultSkin.lLeg2Right);
            copyPart(lLeg2Front, defaultSkin.lLeg2Front);
            copyPart(lLeg2Back, defaultSkin.lLeg2Back);
            copyPart(rArm2Top, defaultSkin.rArm2Top);
            copyPart(rArm2Bottom, defaultSkin.rArm2Bottom);
            copyPart(rArm2Left, defaultSkin.rArm2Left);
            copyPart(rArm2Right, defaultSkin.rArm2Right);
            copyPart(rArm2Front, defaultSkin.rArm2Front);
            copyPart(rArm2Back, defaultSkin.rArm2Back);
            copyPart(rLeg2Top, defaultSkin.rLeg2Top);
            copyPart(rLeg2Bottom, defaultSkin.rLeg2Bottom);
            copyPart(rLeg2Left, defaultSkin.rLeg2Left);
            copyPart(rLeg2Right, defaultSkin.rLeg2Right);
            copyPart(rLeg2Front, defaultSkin.rLeg2Front);
            copyPart(rLeg2Back, defaultSkin.rLeg2Back);
            copyPart(jacketTop, defaultSkin.jacketTop);
            copyPart(jacketBottom, defaultSkin.jacketBottom);
            copyPart(jacketLeft, defaultSkin.jacketLeft);
            copyPart(jacketRight, defaultSkin.jacketRight);
            copyPart(jacketFront, defaultSkin.jacketFront);
            copyPart(jacketBack, defaultSkin.jacketBack);
        }

        // The copy owns its own arrays and its own bitmap, so later edits to either skin do not
        // show in the other. Its getBitmap() returns the overlay-free drawing, while its overlay
        // grids hold the copied values.
        return defaultSkin;
    }

    /**
     * Loops over the source's rows and columns. A target with fewer rows or columns throws
     * ArrayIndexOutOfBoundsException; a larger target keeps its extra cells unchanged.
     */
    private void copyPart(int[][] original, int[][] cache) {
        int width = original[0].length;
        int height = original.length;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                cache[i][j] = original[i][j];
            }
        }
    }

    /**
     * Returns false at the first cell that differs. Colors are compared as whole ARGB ints, so two
     * colors with the same red, green and blue values but different alpha count as different.
     */
    private boolean isSamePart(int[][] original, int[][] cache) {
        int width = original[0].length;
        int height = original.length;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (original[i][j] != cache[i][j]) return false;
            }
        }

        return true;
    }

    /**
     * Sets every cell of the grid to one color. The setters call it after their single-cell write
     * when the fill flag is set.
     */
    private void fillPart(int[][] original, int color) {
        int width = original[0].length;
        int height = original.length;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                original[i][j] = color;
            }
        }
    }


    /**
     * Part Hat Bagian Atas
     * Koordinat original_x : 40
     * Koordinat original_y : 0
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHatTop(int y , int x , int color , boolean fillALl){
        // Hat top, from pixel (40, 0). Valid y and x are 0 to 7, and cell (3, 5) is pixel (45, 3).
        // Hat setters keep Color.TRANSPARENT, so painting with it clears a hat pixel. getBitmap
        // draws this grid only when isShowHat is true.
        try {
            // ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so a bad
            // y or x is swallowed here. Because the write comes before the fill, a bad index also
            // cancels the fill.
            this.hatTop[y][x] = color;

            if (fillALl){
                fillPart(this.hatTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Atas
     * Koordinat original_x : 8
     * Koordinat original_y : 0
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    void setHeadTop(int y , int x , int color , boolean fillALl){
        // Color.TRANSPARENT is 0, and only that exact value becomes opaque black. A color
        // with alpha 0 but other channels set, such as argb(0, 255, 255, 255), is stored
        // unchanged. An index outside 0..7 makes the whole call do nothing, fill included.
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        // Head top, from pixel (16 - 8, 0), that is (8, 0): cell (y, x) is pixel (8 + x, y), so
        // (7, 7) is (15, 7).
        try {
            this.headTop[y][x] = color;

            if (fillALl){
                fillPart(this.headTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * Returns the grid itself, not a copy. Writes made through the returned array skip the
     * setter's index check and its black substitution.
     */
    int[][] getHeadTop(){
        return this.headTop;
    }

    /**
     * Part Right Arm Bagian Atas
     * Koordinat original_x : 44
     * Koordinat original_y : 16
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setRArmTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm top, from (44, 16), 4 rows high. x may be 0 to 2 on a skin built with
            // armType 0 and 0 to 3 otherwise; (1, 2) is pixel (46, 17), and x = 3 on a slim skin
            // is ignored.
            this.rArmTop[y][x] = color;

            if (fillALl){
                fillPart(this.rArmTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Atas
     * Koordinat original_x : 44
     * Koordinat original_y : 32
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setRArm2Top(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay top, from (44, 32). getBitmap draws it only when the skin is 64
            // rows tall and isShowArm is true.
            this.rArm2Top[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Top , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm Bagian Atas
     * Koordinat original_x : 36
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setLArmTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm top, from (36, 48), so (2, 1) is pixel (37, 50). On a skin that is not 64
            // rows tall the edit stays in the grid, but getBitmap never draws it.
            this.lArmTop[y][x] = color;

            if (fillALl){
                fillPart(this.lArmTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Atas
     * Koordinat original_x : 52
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setLArm2Top(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay top, from (52, 48); drawn only with isShowArm on a 64-row skin.
            this.lArm2Top[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Top , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * Width is 3 columns for a skin built with armType 0 and 4 otherwise, so loops over the result
     * should use the row length.
     */
    int[][] getRArmTop() {
        return rArmTop;
    }

    int[][] getRArm2Top(){
        return rArm2Top;
    }

    int[][] getLArmTop() {
        return lArmTop;
    }

    int[][] getLArm2Top() {
        return lArm2Top;
    }

    /**
     * Part Right Leg Bagian Atas
     * Koordinat original_x : 4
     * Koordinat original_y : 16
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setRLegTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg top, from (4, 16), 4 by 4: (3, 3) is pixel (7, 19). It is drawn on every
            // redraw, whatever the flags.
            this.rLegTop[y][x] = color;

            if (fillALl){
                fillPart(this.rLegTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Atas
     * Koordinat original_x : 4
     * Koordinat original_y : 32
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setRLeg2Top(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay top, from (4, 32); drawn only with isShowLeg on a 64-row skin.
            this.rLeg2Top[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Top , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Atas
     * Koordinat original_x : 20
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setLLegTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg top, from (20, 48). It is drawn on every 64-row redraw, whatever the flags.
            this.lLegTop[y][x] = color;

            if (fillALl){
                fillPart(this.lLegTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Atas
     * Koordinat original_x : 4
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setLLeg2Top(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay top, from (4, 48); isShowLeg draws it along with the right leg
            // overlay.
            this.lLeg2Top[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Top , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * These four getters return the live 4 by 4 leg top grids.
     */
    int[][] getRLegTop() {
        return rLegTop;
    }

    int[][] getRLeg2Top() {
        return rLeg2Top;
    }

    int[][] getLLegTop() {
        return lLegTop;
    }

    int[][] getLLeg2Top() {
        return lLeg2Top;
    }

    /**
     * Part Hat Bagian Bawah
     * Koordinat original_x : 48
     * Koordinat original_y : 0
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHatBottom(int y , int x , int color , boolean fillALl){
        try {
            // Hat bottom, from (48, 0); cell (0, 7) is pixel (55, 0). Transparent colors are
            // stored as given, as for the other hat faces.
            this.hatBottom[y][x] = color;

            if (fillALl){
                fillPart(this.hatBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Bawah
     * Koordinat original_x : 16
     * Koordinat original_y : 0
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHeadBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Head bottom, from (16, 0); (7, 0) is pixel (16, 7). This public setter turns
            // Color.TRANSPARENT into black like the package-private ones.
            this.headBottom[y][x] = color;

            if (fillALl){
                fillPart(this.headBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getHeadBottom(){
        return this.headBottom;
    }

    /**
     * Part Right Arm Bagian Bawah
     * Koordinat original_x : 48
     * Koordinat original_y : 16
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 47
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setRArmBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm bottom starts at column 47 on slim skins and 48 on wide ones, so (0, 2) is
            // pixel (49, 16) or (50, 16) respectively.
            this.rArmBottom[y][x] = color;

            if (fillALl){
                fillPart(this.rArmBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Bawah
     * Koordinat original_x : 48
     * Koordinat original_y : 32
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 47
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setRArm2Bottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay bottom, at column 47 or 48 of row 32 depending on armType when
            // getBitmap runs.
            this.rArm2Bottom[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Bottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm Bagian Bawah
     * Koordinat original_x : 40
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 39
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setLArmBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm bottom, at column 39 or 40 of row 48; drawn on every 64-row redraw.
            this.lArmBottom[y][x] = color;

            if (fillALl){
                fillPart(this.lArmBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Bawah
     * Koordinat original_x : 56
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 55
     * Lebar bagian : 3px
     * Panjang bagian : 4px
     */
    void setLArm2Bottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay bottom, at column 55 or 56 of row 48; needs isShowArm to be drawn.
            this.lArm2Bottom[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Bottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * The arm bottom grids have 3 or 4 columns, like the tops.
     */
    int[][] getRArmBottom() {
        return rArmBottom;
    }

    int[][] getRArm2Bottom(){
        return rArm2Bottom;
    }

    int[][] getLArmBottom() {
        return lArmBottom;
    }

    int[][] getLArm2Bottom() {
        return lArm2Bottom;
    }

    /**
     * Part Right Leg Bagian Bawah
     * Koordinat original_x : 8
     * Koordinat original_y : 16
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setRLegBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg bottom, from (8, 16); (0, 3) is pixel (11, 16).
            this.rLegBottom[y][x] = color;

            if (fillALl){
                fillPart(this.rLegBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Bawah
     * Koordinat original_x : 8
     * Koordinat original_y : 32
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setRLeg2Bottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay bottom, from (8, 32).
            this.rLeg2Bottom[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Bottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Bawah
     * Koordinat original_x : 24
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setLLegBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg bottom, from (24, 48); (3, 0) is pixel (24, 51).
            this.lLegBottom[y][x] = color;

            if (fillALl){
                fillPart(this.lLegBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Bawah
     * Koordinat original_x : 8
     * Koordinat original_y : 48
     *
     * Lebar bagian : 4px
     * Panjang bagian : 4px
     */
    void setLLeg2Bottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay bottom, from (8, 48).
            this.lLeg2Bottom[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Bottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRLegBottom() {
        return rLegBottom;
    }

    int[][] getRLeg2Bottom() {
        return rLeg2Bottom;
    }

    int[][] getLLegBottom() {
        return lLegBottom;
    }

    int[][] getLLeg2Bottom() {
        return lLeg2Bottom;
    }

    /**
     * Part Hat Bagian Depan
     * Koordinat original_x : 40
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    void setHatFront(int y , int x , int color , boolean fillALl){
        try {
            // Hat front, from (40, 8), 8 by 8; (7, 7) is pixel (47, 15).
            this.hatFront[y][x] = color;

            if (fillALl){
                fillPart(this.hatFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Depan
     * Koordinat original_x : 8
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    void setHeadFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Head front, from (8, 8); (4, 4) is pixel (12, 12).
            this.headFront[y][x] = color;

            if (fillALl){
                fillPart(this.headFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * Live 8 by 8 head front grid.
     */
    int[][] getHeadFront() {
        return headFront;
    }

    /**
     * Part Body Bagian Depan
     * Koordinat original_x : 20
     * Koordinat original_y : 20
     *
     * Lebar bagian : 8px
     * Panjang bagian : 12px
     */
    void setBodyFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body front, from (20, 20): 12 rows by 8 columns, so y runs 0 to 11 and x 0 to 7.
            // (11, 7) is pixel (27, 31). Since y comes first, (8, 2) is stored, while (2, 8) is
            // ignored.
            this.bodyFront[y][x] = color;

            if (fillALl){
                fillPart(this.bodyFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Depan
     * Koordinat original_x : 20
     * Koordinat original_y : 36
     *
     * Lebar bagian : 8px
     * Panjang bagian : 12px
     */
    void setJacketFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket front, from (20, 36). Unlike the hat, the jacket turns Color.TRANSPARENT into
            // black. It is drawn only with isShowJacket on a 64-row skin.
            this.jacketFront[y][x] = color;

            if (fillALl){
                fillPart(this.jacketFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyFront() {
        return bodyFront;
    }

    int[][] getJacketFront() {
        return jacketFront;
    }

    /**
     * Part Right Leg Bagian Depan
     * Koordinat original_x : 4
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLegFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg front, from (4, 20), 12 by 4; (11, 0) is pixel (4, 31).
            this.rLegFront[y][x] = color;

            if (fillALl){
                fillPart(this.rLegFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Depan
     * Koordinat original_x : 4
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLeg2Front(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay front, from (4, 36); (11, 3) is pixel (7, 47).
            this.rLeg2Front[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Front , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Depan
     * Koordinat original_x : 20
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLegFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg front, from (20, 52); (0, 3) is pixel (23, 52).
            this.lLegFront[y][x] = color;

            if (fillALl){
                fillPart(this.lLegFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Depan
     * Koordinat original_x : 4
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLeg2Front(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay front, from (4, 52).
            this.lLeg2Front[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Front , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRLegFront() {
        return rLegFront;
    }

    int[][] getRLeg2Front() {
        return rLeg2Front;
    }

    int[][] getLLegFront() {
        return lLegFront;
    }

    int[][] getLLeg2Front() {
        return lLeg2Front;
    }

    /**
     * Part Right Arm Bagian Depan
     * Koordinat original_x : 44
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setRArmFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm front, from (44, 20), 12 rows by 3 or 4 columns; on a slim skin (5, 2) is
            // pixel (46, 25).
            this.rArmFront[y][x] = color;

            if (fillALl){
                fillPart(this.rArmFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Depan
     * Koordinat original_x : 44
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setRArm2Front(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay front, from (44, 36).
            this.rArm2Front[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Front , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRArmFront() {
        return rArmFront;
    }

    int[][] getRArm2Front() {
        return rArm2Front;
    }

    /**
     * Part Left Arm Bagian Depan
     * Koordinat original_x : 36
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setLArmFront(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm front, from (36, 52), 3 or 4 columns wide.
            this.lArmFront[y][x] = color;

            if (fillALl){
                fillPart(this.lArmFront , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Depan
     * Koordinat original_x : 52
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setLArm2Front(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay front, from (52, 52) in both layouts; getBitmap writes it there in
            // both armType branches.
            this.lArm2Front[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Front , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getLArmFront() {
        return lArmFront;
    }

    int[][] getLArm2Front() {
        return lArm2Front;
    }

    /**
     * Part Hat Bagian Belakang
     * Koordinat original_x : 56
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    void setHatBack(int y , int x , int color , boolean fillALl){
        try {
            // Hat back, from (56, 8); its last column, x = 7, is pixel column 63, the right edge
            // of the 64-wide bitmap.
            this.hatBack[y][x] = color;

            if (fillALl){
                fillPart(this.hatBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Belakang
     * Koordinat original_x : 24
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHeadBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Head back, from (24, 8); (0, 7) is pixel (31, 8).
            this.headBack[y][x] = color;

            if (fillALl){
                fillPart(this.headBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getHeadBack() {
        return headBack;
    }

    /**
     * Part Body Bagian Belakang
     * Koordinat original_x : 32
     * Koordinat original_y : 20
     *
     * Lebar bagian : 8px
     * Panjang bagian : 12px
     */
    void setBodyBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body back, from (32, 20), 12 by 8; (11, 7) is pixel (39, 31).
            this.bodyBack[y][x] = color;

            if (fillALl){
                fillPart(this.bodyBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Belakang
     * Koordinat original_x : 32
     * Koordinat original_y : 36
     *
     * Lebar bagian : 8px
     * Panjang bagian : 12px
     */
    void setJacketBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket back, from (32, 36); drawn only with isShowJacket.
            this.jacketBack[y][x] = color;

            if (fillALl){
                fillPart(this.jacketBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyBack() {
        return bodyBack;
    }

    int[][] getJacketBack() {
        return jacketBack;
    }

    /**
     * Part Right Leg Bagian Belakang
     * Koordinat original_x : 12
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLegBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg back, from (12, 20); (11, 3) is pixel (15, 31).
            this.rLegBack[y][x] = color;

            if (fillALl){
                fillPart(this.rLegBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Belakang
     * Koordinat original_x : 12
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLeg2Back(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay back, from (12, 36).
            this.rLeg2Back[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Back , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Belakang
     * Koordinat original_x : 28
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLegBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg back, from (28, 52); (11, 3) is pixel (31, 63).
            this.lLegBack[y][x] = color;

            if (fillALl){
                fillPart(this.lLegBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Belakang
     * Koordinat original_x : 12
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLeg2Back(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay back, from (12, 52).
            this.lLeg2Back[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Back , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRLegBack() {
        return rLegBack;
    }

    int[][] getRLeg2Back() {
        return rLeg2Back;
    }

    int[][] getLLegBack() {
        return lLegBack;
    }

    int[][] getLLeg2Back() {
        return lLeg2Back;
    }

    /**
     * Part Right Arm Bagian Belakang
     * Koordinat original_x : 52
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 51
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setRArmBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm back, at column 51 on slim skins and 52 on wide ones, from row 20.
            this.rArmBack[y][x] = color;

            if (fillALl){
                fillPart(this.rArmBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Belakang
     * Koordinat original_x : 52
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 51
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setRArm2Back(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay back, at column 51 or 52 of row 36.
            this.rArm2Back[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Back , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm Bagian Belakang
     * Koordinat original_x : 44
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 43
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setLArmBack(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm back, at column 43 or 44 of row 52.
            this.lArmBack[y][x] = color;

            if (fillALl){
                fillPart(this.lArmBack , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Belakang
     * Koordinat original_x : 60
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 59
     * Lebar bagian : 3px
     * Panjang bagian : 12px
     */
    void setLArm2Back(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay back, at column 59 or 60 of row 52. On a wide skin (11, 3) is pixel
            // (63, 63), the bottom-right corner of the bitmap.
            this.lArm2Back[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Back , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRArmBack() {
        return rArmBack;
    }

    int[][] getRArm2Back() {
        return rArm2Back;
    }

    int[][] getLArmBack() {
        return lArmBack;
    }

    int[][] getLArm2Back() {
        return lArm2Back;
    }

    /**
     * Part Hat Bagian Kiri
     * Koordinat original_x : 48
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHatLeft(int y , int x , int color , boolean fillALl){
        try {
            // Hat left, from (48, 8); (0, 0) is pixel (48, 8).
            this.hatLeft[y][x] = color;

            if (fillALl){
                fillPart(this.hatLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Kiri
     * Koordinat original_x : 16
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHeadLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Head left, from (16, 8); (7, 7) is pixel (23, 15).
            this.headLeft[y][x] = color;

            if (fillALl){
                fillPart(this.headLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getHeadLeft() {
        return headLeft;
    }

    /**
     * Part Hat Bagian Kanan
     * Koordinat original_x : 32
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    void setHatRight(int y , int x , int color , boolean fillALl){
        try {
            // Hat right, from (32, 8), the first column of the hat block.
            this.hatRight[y][x] = color;

            if (fillALl){
                fillPart(this.hatRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Head Bagian Kanan
     * Koordinat original_x : 0
     * Koordinat original_y : 8
     *
     * Lebar bagian : 8px
     * Panjang bagian : 8px
     */
    public void setHeadRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Head right, from (0, 8), the first column of the bitmap.
            this.headRight[y][x] = color;

            if (fillALl){
                fillPart(this.headRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getHeadRight() {
        return headRight;
    }

    /**
     * Part Body Bagian Kiri
     * Koordinat original_x : 28
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setBodyLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body left, from (28, 20), 12 by 4.
            this.bodyLeft[y][x] = color;

            if (fillALl){
                fillPart(this.bodyLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Kiri
     * Koordinat original_x : 28
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setJacketLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket left, from (28, 36); drawn only with isShowJacket.
            this.jacketLeft[y][x] = color;

            if (fillALl){
                fillPart(this.jacketLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyLeft() {
        return bodyLeft;
    }

    int[][] getJacketLeft() {
        return jacketLeft;
    }

    /**
     * Part Body Bagian Kanan
     * Koordinat original_x : 16
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setBodyRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body right, from (16, 20); (11, 0) is pixel (16, 31).
            this.bodyRight[y][x] = color;

            if (fillALl){
                fillPart(this.bodyRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Kanan
     * Koordinat original_x : 16
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setJacketRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket right, from (16, 36).
            this.jacketRight[y][x] = color;

            if (fillALl){
                fillPart(this.jacketRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyRight() {
        return bodyRight;
    }

    int[][] getJacketRight() {
        return jacketRight;
    }

    /**
     * Part Body Bagian Atas
     * Koordinat original_x : 20
     * Koordinat original_y : 16
     *
     * Lebar bagian : 8px
     * Panjang bagian : 4px
     */
    void setBodyTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body top, from (20, 16): 4 rows by 8 columns, so y is 0 to 3 and x is 0 to 7; (3, 7)
            // is pixel (27, 19).
            this.bodyTop[y][x] = color;

            if (fillALl){
                fillPart(this.bodyTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Atas
     * Koordinat original_x : 20
     * Koordinat original_y : 32
     *
     * Lebar bagian : 8px
     * Panjang bagian : 4px
     */
    void setJacketTop(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket top, from (20, 32).
            this.jacketTop[y][x] = color;

            if (fillALl){
                fillPart(this.jacketTop , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyTop() {
        return bodyTop;
    }

    int[][] getJacketTop() {
        return jacketTop;
    }

    /**
     * Part Body Bagian Bawah
     * Koordinat original_x : 28
     * Koordinat original_y : 16
     *
     * Lebar bagian : 8px
     * Panjang bagian : 4px
     */
    void setBodyBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Body bottom, from (28, 16); (0, 0) is pixel (28, 16).
            this.bodyBottom[y][x] = color;

            if (fillALl){
                fillPart(this.bodyBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Jacket Bagian Bawah
     * Koordinat original_x : 28
     * Koordinat original_y : 32
     *
     * Lebar bagian : 8px
     * Panjang bagian : 4px
     */
    void setJacketBottom(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Jacket bottom, from (28, 32).
            this.jacketBottom[y][x] = color;

            if (fillALl){
                fillPart(this.jacketBottom , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getBodyBottom() {
        return bodyBottom;
    }

    int[][] getJacketBottom() {
        return jacketBottom;
    }

    /**
     * Part Right Arm Bagian Kiri
     * Koordinat original_x : 48
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 47
     */
    void setRArmLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm left side, at column 47 on slim skins and 48 on wide ones. It is always 4
            // columns wide, so x runs 0 to 3 in both layouts.
            this.rArmLeft[y][x] = color;

            if (fillALl){
                fillPart(this.rArmLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Kiri
     * Koordinat original_x : 48
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 47
     */
    void setRArm2Left(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay left side, at column 47 or 48 of row 36.
            this.rArm2Left[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Left , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm Bagian Kiri
     * Koordinat original_x : 40
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 39
     */
    void setLArmLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm left side, at column 39 or 40 of row 52.
            this.lArmLeft[y][x] = color;

            if (fillALl){
                fillPart(this.lArmLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Kiri
     * Koordinat original_x : 56
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     *
     * Jika armType == 0 maka :
     * Koordinat original_x : 55
     */
    void setLArm2Left(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay left side, at column 55 or 56 of row 52.
            this.lArm2Left[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Left , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm 2 Bagian Kanan
     * Koordinat original_x : 48
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLArm2Right(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm overlay right side, from (48, 52) in both layouts.
            this.lArm2Right[y][x] = color;

            if (fillALl){
                fillPart(this.lArm2Right , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    /**
     * Arm side grids are always 12 by 4.
     */
    int[][] getRArmLeft() {
        return rArmLeft;
    }

    int[][] getRArm2Left() {
        return rArm2Left;
    }

    int[][] getLArmLeft() {
        return lArmLeft;
    }

    int[][] getLArm2Left() {
        return lArm2Left;
    }

    int[][] getLArm2Right() {
        return lArm2Right;
    }

    /**
     * Part Right Arm Bagian Kanan
     * Koordinat original_x : 40
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRArmRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm right side, from (40, 20); (11, 3) is pixel (43, 31).
            this.rArmRight[y][x] = color;

            if (fillALl){
                fillPart(this.rArmRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Arm 2 Bagian Kanan
     * Koordinat original_x : 40
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRArm2Right(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right arm overlay right side, from (40, 36).
            this.rArm2Right[y][x] = color;

            if (fillALl){
                fillPart(this.rArm2Right , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Arm Bagian Kanan
     * Koordinat original_x : 32
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLArmRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left arm right side, from (32, 52).
            this.lArmRight[y][x] = color;

            if (fillALl){
                fillPart(this.lArmRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRArmRight() {
        return rArmRight;
    }

    int[][] getRArm2Right() {
        return rArm2Right;
    }

    int[][] getLArmRight() {
        return lArmRight;
    }

    /**
     * Part Right Leg Bagian Kiri
     * Koordinat original_x : 8
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLegLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg left side, from (8, 20).
            this.rLegLeft[y][x] = color;

            if (fillALl){
                fillPart(this.rLegLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Kiri
     * Koordinat original_x : 8
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLeg2Left(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay left side, from (8, 36).
            this.rLeg2Left[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Left , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Kiri
     * Koordinat original_x : 24
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLegLeft(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg left side, from (24, 52).
            this.lLegLeft[y][x] = color;

            if (fillALl){
                fillPart(this.lLegLeft , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Kiri
     * Koordinat original_x : 8
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLeg2Left(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay left side, from (8, 52).
            this.lLeg2Left[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Left , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRLegLeft() {
        return rLegLeft;
    }

    int[][] getRLeg2Left() {
        return rLeg2Left;
    }

    int[][] getLLegLeft() {
        return lLegLeft;
    }

    int[][] getLLeg2Left() {
        return lLeg2Left;
    }

    /**
     * Part Right Leg Bagian Kanan
     * Koordinat original_x : 0
     * Koordinat original_y : 20
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLegRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg right side, from (0, 20); (0, 0) is pixel (0, 20).
            this.rLegRight[y][x] = color;

            if (fillALl){
                fillPart(this.rLegRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Right Leg 2 Bagian Kanan
     * Koordinat original_x : 0
     * Koordinat original_y : 36
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setRLeg2Right(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Right leg overlay right side, from (0, 36).
            this.rLeg2Right[y][x] = color;

            if (fillALl){
                fillPart(this.rLeg2Right , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg Bagian Kanan
     * Koordinat original_x : 16
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLegRight(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg right side, from (16, 52).
            this.lLegRight[y][x] = color;

            if (fillALl){
                fillPart(this.lLegRight , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    /**
     * Part Left Leg 2 Bagian Kanan
     * Koordinat original_x : 0
     * Koordinat original_y : 52
     *
     * Lebar bagian : 4px
     * Panjang bagian : 12px
     */
    void setLLeg2Right(int y , int x , int color , boolean fillALl){
        if (color == Color.TRANSPARENT) color = Color.BLACK;

        try {
            // Left leg overlay right side, from (0, 52); (11, 0) is pixel (0, 63), the bottom-left
            // corner of a 64-row bitmap.
            this.lLeg2Right[y][x] = color;

            if (fillALl){
                fillPart(this.lLeg2Right , color);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }
    int[][] getRLegRight() {
        return rLegRight;
    }

    int[][] getRLeg2Right() {
        return rLeg2Right;
    }

    int[][] getLLegRight() {
        return lLegRight;
    }

    int[][] getLLeg2Right() {
        return lLeg2Right;
    }


    /**
     * The hat getters return the live 8 by 8 arrays, so callers see later setSkin reloads without
     * calling again.
     */
    int[][] getHatTop() {
        return hatTop;
    }

    int[][] getHatBottom() {
        return hatBottom;
    }

    int[][] getHatFront() {
        return hatFront;
    }

    public int[][] getHatBack() {
        return hatBack;
    }

    int[][] getHatLeft() {
        return hatLeft;
    }

    int[][] getHatRight() {
        return hatRight;
    }

    /**
     * Returns the bitmap last given to setSkin(Bitmap, String), not one redrawn from the grids, so
     * setter edits are not in it.
     */
    public Bitmap getBitmap(){
        return bitmap;
    }

    public Bitmap getBitmap(boolean isShowHat , boolean isShowJacket , boolean isShowArm , boolean isShowLeg){
        // A new mutable ARGB_8888 bitmap, 64 wide and heightSkin tall. Pixels that no writePart
        // covers stay as the bitmap was created.
        Bitmap result = Bitmap.createBitmap(64 , getHeightSkin() , Bitmap.Config.ARGB_8888);

        // Only the hat flag works on every height; the other three flags are checked inside the
        // 64-row block.
        if (isShowHat){
            writePart(result , hatTop , 40 , 0);
            writePart(result , hatBottom , 48 , 0);
            writePart(result , hatFront , 40 , 8);
            writePart(result , hatBack , 56 , 8);
            writePart(result , hatLeft , 48 , 8);
            writePart(result , hatRight , 32 , 8);
        }

        // Head, body and base right limbs are drawn on every call, whatever the flags.
        writePart(result , headTop , 8 , 0);
        writePart(result , headBottom , 16, 0);
        writePart(result , headFront , 8 , 8);
        writePart(result , headBack , 24 , 8);
        writePart(result , headLeft , 16 , 8);
        writePart(result , headRight , 0 , 8);

        writePart(result , bodyTop , 20 , 16);
        writePart(result , bodyBottom , 28 , 16);
        writePart(result , bodyFront , 20 , 20);
        writePart(result , bodyRight , 16 , 20);
        writePart(result , bodyBack , 32 , 20);
        writePart(result , bodyLeft , 28 , 20);

        // These three right-arm faces have the same offsets in both layouts, as in setSkin.
        writePart(result , rArmTop , 44 , 16);
        writePart(result , rArmFront , 44 , 20);
        writePart(result , rArmRight , 40 , 20);

        writePart(result , rLegTop , 4 , 16);
        writePart(result , rLegBottom , 8 , 16);
        writePart(result , rLegFront , 4 , 20);
        writePart(result , rLegBack , 12 , 20);
        writePart(result , rLegRight , 0 , 20);
        writePart(result , rLegLeft , 8 , 20);

        // Slim arms move these three faces one column left, matching the read offsets used in
        // setSkin(Bitmap, String).
        if (armType == 0){
            writePart(result, rArmBottom, 47, 16);
            writePart(result, rArmBack, 51, 20);
            writePart(result, rArmLeft, 47, 20);
        }else {
            writePart(result, rArmBottom, 48, 16);
            writePart(result, rArmBack, 52, 20);
            writePart(result, rArmLeft, 48, 20);
        }

        // Exactly 64 rows is needed. On any other height, isShowLeg, isShowJacket and isShowArm
        // have no effect, and the left limbs are not drawn.
        if (getHeightSkin() == 64){
            // One flag controls both leg overlays.
            if (isShowLeg) {
                writePart(result, rLeg2Top, 4, 32);
                writePart(result, rLeg2Bottom, 8, 32);
                writePart(result, rLeg2Right, 0, 36);
                writePart(result, rLeg2Front, 4, 36);
                writePart(result, rLeg2Left, 8, 36);
                writePart(result, rLeg2Back, 12, 36);

                writePart(result, lLeg2Top, 4, 48);
                writePart(result, lLeg2Bottom, 8, 48);
                writePart(result, lLeg2Right, 0, 52);
                writePart(result, lLeg2Front, 4, 52);
                writePart(result, lLeg2Left, 8, 52);
                writePart(result, lLeg2Back, 12, 52);
            }
            // The jacket is drawn over rows 32 to 47 with the body's column offsets.
            if (isShowJacket) {
                writePart(result, jacketTop, 20, 32);
                writePart(result, jacketBottom, 28, 32);
                writePart(result, jacketFront, 20, 36);
                writePart(result, jacketRight, 16, 36);
                writePart(result, jacketBack, 32, 36);
                writePart(result, jacketLeft, 28, 36);
            }
            // One flag controls both arm overlays. The top and right faces use fixed offsets; the
            // rest depend on armType below.
            if (isShowArm) {
                writePart(result, rArm2Top, 44, 32);
                writePart(result, rArm2Right, 40, 36);
                writePart(result, rArm2Front, 44, 36);

                writePart(result, lArm2Top, 52, 48);
                writePart(result, lArm2Right, 48, 52);

                // Slim offsets match the ones setSkin reads, so a redraw followed by setSkin
                // returns each grid to the same pixels.
                if (armType == 0){
                    writePart(result, lArm2Bottom, 55, 48);
                    writePart(result, rArm2Bottom, 47, 32);
                    writePart(result, rArm2Left, 47, 36);
                    writePart(result, rArm2Back, 51, 36);

                    writePart(result, lArm2Left, 55, 52);
                    writePart(result, lArm2Back, 59, 52);
                    writePart(result, lArm2Front, 52, 52);
                }else {
                    writePart(result, lArm2Bottom, 56, 48);
                    writePart(result, rArm2Bottom, 48, 32);
                    writePart(result, rArm2Left, 48, 36);
                    writePart(result, rArm2Back, 52, 36);

                    writePart(result, lArm2Left, 56, 52);
                    writePart(result, lArm2Back, 60, 52);
                    writePart(result, lArm2Front, 52, 52);
                }
            }
            // The base left leg and arm are drawn on every 64-row redraw, independent of the
            // flags.
            writePart(result, lLegTop, 20, 48);
            writePart(result, lLegBottom, 24, 48);
            writePart(result, lLegRight, 16, 52);
            writePart(result, lLegFront, 20, 52);
            writePart(result, lLegLeft, 24, 52);
            writePart(result, lLegBack, 28, 52);
            writePart(result, lArmTop, 36, 48);
            writePart(result, lArmRight, 32, 52);
            writePart(result, lArmFront, 36, 52);

            // The left arm bottom, left side and back shift one column left on slim skins: 39, 39
            // and 43 instead of 40, 40 and 44.
            if (armType == 0){
                writePart(result, lArmBottom, 39, 48);
                writePart(result, lArmLeft, 39, 52);
                writePart(result, lArmBack, 43, 52);
            }else {
                writePart(result, lArmBottom, 40, 48);
                writePart(result, lArmLeft, 40, 52);
                writePart(result, lArmBack, 44, 52);
            }
        }

        // Each call returns a new bitmap; this.bitmap is not changed here, only through autoSave
        // or setSkin.
        return result;
    }
}
