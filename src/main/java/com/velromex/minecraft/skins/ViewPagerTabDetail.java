/*
 * Builds a flat preview of one side of a character from a skin texture and shows it in a zoomable
 * PhotoView. onCreateView reads the shared static Detail.bitmap and cuts each body part's faces
 * out of it as small sub-bitmaps. It then paints the faces for the requested side onto a 16 by 32
 * canvas, pads it and scales it up for display. A texture taller than 32 rows also supplies left
 * limbs and an overlay layer, so the code branches on height both when cutting and when drawing.
 * The side comes from the ARG_INITIAL_POSITION entry, which the creator must put in the fragment's
 * arguments bundle.
 */
package com.velromex.minecraft.skins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velromex.minecraft.skins.lib.GetTheme;

import uk.co.senab.photoview.PhotoView;

/**
 * Every Bitmap field holds one face cut from the texture; the fields are filled and read only
 * inside onCreateView while building one preview.
 */
public class ViewPagerTabDetail extends Fragment {

    /**
     * Head faces are 8 by 8 regions taken from the top 16 rows of the texture.
     */
    Bitmap headTop;
    Bitmap headBottom;
    Bitmap headRight;
    Bitmap headFront;
    Bitmap headLeft;
    Bitmap headBack;

    /**
     * Hat faces repeat the head layout shifted 32 columns right, e.g. hatFront at x 40 against
     * headFront at x 8, and are drawn after the head so they cover it.
     */
    Bitmap hatTop;
    Bitmap hatBottom;
    Bitmap hatRight;
    Bitmap hatFront;
    Bitmap hatLeft;
    Bitmap hatBack;

    /**
     * Jacket and the "2" limb fields are overlay faces cut only when the texture is taller than 32
     * rows; otherwise they stay null and are read only inside the matching height checks.
     */
    Bitmap JacketTop;
    Bitmap JacketBottom;
    Bitmap JacketRight;
    Bitmap JacketFront;
    Bitmap JacketLeft;
    Bitmap JacketBack;

    Bitmap rArmTop;
    Bitmap rArmBottom;
    Bitmap rArmRight;
    Bitmap rArmFront;
    Bitmap rArmLeft;
    Bitmap rArmBack;

    Bitmap rArm2Top;
    Bitmap rArm2Bottom;
    Bitmap rArm2Right;
    Bitmap rArm2Front;
    Bitmap rArm2Left;
    Bitmap rArm2Back;

    /**
     * Left limb faces also exist only for the taller layout; for a 32-row texture the drawing code
     * mirrors the right limbs instead.
     */
    Bitmap lArmTop;
    Bitmap lArmBottom;
    Bitmap lArmRight;
    Bitmap lArmFront;
    Bitmap lArmLeft;
    Bitmap lArmBack;

    Bitmap lArm2Top;
    Bitmap lArm2Bottom;
    Bitmap lArm2Right;
    Bitmap lArm2Front;
    Bitmap lArm2Left;
    Bitmap lArm2Back = null;

    Bitmap rLeg2Top;
    Bitmap rLeg2Bottom;
    Bitmap rLeg2Right;
    Bitmap rLeg2Front;
    Bitmap rLeg2Left;
    Bitmap rLeg2Back;

    Bitmap rLegTop;
    Bitmap rLegBottom;
    Bitmap rLegRight;
    Bitmap rLegFront;
    Bitmap rLegLeft;
    Bitmap rLegBack;

    Bitmap lLeg2Top;
    Bitmap lLeg2Bottom;
    Bitmap lLeg2Right;
    Bitmap lLeg2Front;
    Bitmap lLeg2Left;
    Bitmap lLeg2Back;

    Bitmap lLegTop;
    Bitmap lLegBottom;
    Bitmap lLegRight;
    Bitmap lLegFront;
    Bitmap lLegLeft;
    Bitmap lLegBack;

    /**
     * Body faces are 8 wide at front and back and 4 wide at the sides, all 12 tall; bodyBack and
     * bodyLeft are cut in both height branches.
     */
    Bitmap bodyTop;
    Bitmap bodyBottom;
    Bitmap bodyRight;
    Bitmap bodyFront;
    Bitmap bodyLeft;
    Bitmap bodyBack;

    View view;
    private Bitmap bitmap;
    /**
     * Bundle key for the side to draw; Bundle.getInt returns 0 when the key is absent, which falls
     * to the front view.
     */
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // attachToRoot is false so the container attaches the view itself; the view is kept in a
        // field as well as returned.
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        PhotoView chosenImageView = view.findViewById(R.id.AlteredImageView);

        // Precondition: Detail.bitmap must already be set and be at least 64 wide and 32 tall,
        // since hatBack spans x 56 to 64 and Bitmap.createBitmap throws IllegalArgumentException
        // for a region outside the source.
        bitmap = Detail.bitmap;

        // The row count selects the layout: above 32 rows the texture is read down to row 64, e.g.
        // lArm2Back ends at x 64, y 64.
        int heightBitmap = bitmap.getHeight();
        // 8 is the head edge and body width, 4 a limb width and side depth, 12 the limb and body
        // height.
        int wH = 8;
        int wL = 4;
        int hL = 12;

        /**Head*/
        headTop = Bitmap.createBitmap(bitmap, wH,0,wH,wH);
        // Top and bottom faces sit side by side in row 0 (top at x 8, bottom at x 16); the sides
        // follow in rows 8 to 16 in the order right, front, left, back.
        headBottom = Bitmap.createBitmap(bitmap, 16,0,wH,wH);
        headRight = Bitmap.createBitmap(bitmap,0,wH,wH,wH);
        headFront = Bitmap.createBitmap(bitmap,wH,wH,wH,wH);
        headLeft = Bitmap.createBitmap(bitmap,16,wH,wH,wH);
        headBack = Bitmap.createBitmap(bitmap, 24,wH,wH,wH);
        hatTop = Bitmap.createBitmap(bitmap, 40,0,wH,wH);
        hatBottom = Bitmap.createBitmap(bitmap, 48,0,wH,wH);
        hatRight = Bitmap.createBitmap(bitmap,32,wH,wH,wH);
        hatFront = Bitmap.createBitmap(bitmap,40,wH,wH,wH);
        hatLeft = Bitmap.createBitmap(bitmap,48,wH,wH,wH);
        hatBack = Bitmap.createBitmap(bitmap, 56,wH,wH,wH);

        /**Right Leg*/
        rLegTop = Bitmap.createBitmap(bitmap,wL,16,wL,wL);
        // Leg faces: the 4 by 4 top and bottom at y 16, then the 4 by 12 sides from y 20, each 4
        // columns apart.
        rLegBottom = Bitmap.createBitmap(bitmap,8,16,wL,wL);
        rLegRight = Bitmap.createBitmap(bitmap,0,20,wL,hL);
        rLegFront = Bitmap.createBitmap(bitmap,wL,20,wL,hL);
        rLegLeft = Bitmap.createBitmap(bitmap,8,20,wL,hL);
        rLegBack = Bitmap.createBitmap(bitmap,12,20,wL,hL);

        /**Body*/
        bodyRight = Bitmap.createBitmap(bitmap,16,20,wL,hL);
        // Only the right and front body faces are cut here; back and left are cut in both branches
        // below.
        bodyFront = Bitmap.createBitmap(bitmap,20,20,wH,hL);
        bodyTop = Bitmap.createBitmap(bitmap, 20,16,wH,wL);
        bodyBottom = Bitmap.createBitmap(bitmap, 28,16,wH,wL);

        /**Right Arm*/
        rArmTop = Bitmap.createBitmap(bitmap,44,16,wL,wL);
        rArmBottom = Bitmap.createBitmap(bitmap, 48,16,wL,wL);
        rArmRight = Bitmap.createBitmap(bitmap,40,20,wL,hL);
        rArmFront = Bitmap.createBitmap(bitmap, 44,20,wL,hL);
        rArmLeft = Bitmap.createBitmap(bitmap,48,20,wL,hL);
        rArmBack = Bitmap.createBitmap(bitmap, 52,20,wL,hL);

        // Only this branch reads rows 32 and below, so a 32-row texture never requests an
        // out-of-bounds crop.
        if(heightBitmap>32){
            /**Body*/
            bodyBack = Bitmap.createBitmap(bitmap,32,20,wH,hL);
            bodyLeft = Bitmap.createBitmap(bitmap,28,20,wL,hL);

            /**Right Leg*/
            rLeg2Top = Bitmap.createBitmap(bitmap,wL,32,wL,wL);
            // Each overlay sits 16 rows below its base part in the same columns, e.g. rLegFront at
            // y 20 and rLeg2Front at y 36.
            rLeg2Bottom = Bitmap.createBitmap(bitmap,8,32,wL,wL);
            rLeg2Right = Bitmap.createBitmap(bitmap,0,36,wL,hL);
            rLeg2Front = Bitmap.createBitmap(bitmap,wL,36,wL,hL);
            rLeg2Left = Bitmap.createBitmap(bitmap,8,36,wL,hL);
            rLeg2Back = Bitmap.createBitmap(bitmap,12,36,wL,hL);

            /**Jacket*/
            JacketRight = Bitmap.createBitmap(bitmap,16,36,wL,hL);
            JacketFront = Bitmap.createBitmap(bitmap,20,36,wH,hL);
            JacketBack = Bitmap.createBitmap(bitmap,32,36,wH,hL);
            JacketLeft = Bitmap.createBitmap(bitmap,28,36,wL,hL);
            JacketTop = Bitmap.createBitmap(bitmap, 20,32,wH,wL);
            JacketBottom = Bitmap.createBitmap(bitmap, 28,32,wH,wL);

            /**Right Arm*/
            rArm2Top = Bitmap.createBitmap(bitmap,44,32,wL,wL);
            rArm2Bottom = Bitmap.createBitmap(bitmap, 48,32,wL,wL);
            rArm2Right = Bitmap.createBitmap(bitmap,40,36,wL,hL);
            rArm2Front = Bitmap.createBitmap(bitmap, 44,36,wL,hL);
            rArm2Left = Bitmap.createBitmap(bitmap,48,36,wL,hL);
            rArm2Back = Bitmap.createBitmap(bitmap, 52,36,wL,hL);

            /**Left Leg*/
            lLeg2Top = Bitmap.createBitmap(bitmap,wL,48,wL,wL);
            lLeg2Bottom = Bitmap.createBitmap(bitmap,8,48,wL,wL);
            lLeg2Right = Bitmap.createBitmap(bitmap,0,52,wL,hL);
            lLeg2Front = Bitmap.createBitmap(bitmap,wL,52,wL,hL);
            lLeg2Left = Bitmap.createBitmap(bitmap,8,52,wL,hL);
            lLeg2Back = Bitmap.createBitmap(bitmap,12,52,wL,hL);

            // The base left leg occupies x 16 to 32 of the bottom band, with its overlay at x 0 to
            // 16 in the same rows.
            lLegTop = Bitmap.createBitmap(bitmap,20,48,wL,wL);
            lLegBottom = Bitmap.createBitmap(bitmap,24,48,wL,wL);
            lLegRight = Bitmap.createBitmap(bitmap,16,52,wL,hL);
            lLegFront = Bitmap.createBitmap(bitmap, 20,52,wL,hL);
            lLegLeft = Bitmap.createBitmap(bitmap,24,52,wL,hL);
            lLegBack = Bitmap.createBitmap(bitmap, 28,52,wL,hL);

            /**Left Arm*/
            lArmTop = Bitmap.createBitmap(bitmap,36,48,wL,wL);
            // The base left arm occupies x 32 to 48 of the bottom band, with its overlay at x 48
            // to 64.
            lArmBottom = Bitmap.createBitmap(bitmap, 40,48,wL,wL);
            lArmRight = Bitmap.createBitmap(bitmap,32,52,wL,hL);
            lArmFront = Bitmap.createBitmap(bitmap,36,52,wL,hL);
            lArmLeft = Bitmap.createBitmap(bitmap,40,52,wL,hL);
            lArmBack = Bitmap.createBitmap(bitmap,44,52,wL,hL);

            lArm2Top = Bitmap.createBitmap(bitmap,52,48,wL,wL);
            lArm2Bottom = Bitmap.createBitmap(bitmap, 56,48,wL,wL);
            lArm2Right = Bitmap.createBitmap(bitmap,48,52,wL,hL);
            lArm2Front = Bitmap.createBitmap(bitmap,52,52,wL,hL);
            lArm2Left = Bitmap.createBitmap(bitmap,56,52,wL,hL);
            lArm2Back = Bitmap.createBitmap(bitmap,60,52,wL,hL);
        }
        else{
            /**Body*/
            bodyBack = Bitmap.createBitmap(bitmap,32,20,wH,hL);
            // Same crops as in the taller branch; the left limb and overlay fields stay null here.
            bodyLeft = Bitmap.createBitmap(bitmap,28,20,wL,hL);

        }

        // 16 wide is arm 4 + body 8 + arm 4 and 32 tall is head 8 + body 12 + legs 12; ARGB_8888
        // leaves unpainted pixels transparent.
        Bitmap character = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(character);

        /** 1 = back, 2 = left side, 3 = right side, otherwise front */
        int side = getArguments().getInt(ARG_INITIAL_POSITION);
        // Later drawBitmap calls paint over earlier ones, so overlays and the hat are drawn after
        // the parts they cover.
        switch (side) {
            // The back view swaps sides: the right arm goes at x 12 and the left arm at x 0.
            case 1:
                mCanvas.drawBitmap(headBack,wL,0,null);
                // headFront.getHeight() is 8, so body and arms start at y 8 and legs at y 8 + 12 =
                // 20.
                mCanvas.drawBitmap(bodyBack,wL,headFront.getHeight(),null);
                mCanvas.drawBitmap(rArmBack,12,headFront.getHeight(),null);
                mCanvas.drawBitmap(rLegBack,8,headFront.getHeight()+hL,null);
                if(heightBitmap>32){
                    mCanvas.drawBitmap(lArmBack,0,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lArm2Back,0,headFront.getHeight(),null);
                    mCanvas.drawBitmap(rArm2Back,12,headFront.getHeight(),null);
                    mCanvas.drawBitmap(rLeg2Back,8,headFront.getHeight()+hL,null);
                    mCanvas.drawBitmap(JacketBack,wL,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lLegBack,wL,headFront.getHeight()+hL,null);
                    mCanvas.drawBitmap(lLeg2Back,wL,headFront.getHeight()+hL,null);
                }
                else{
                    // The 32-row layout has no left limbs. The left arm and leg are drawn from
                    // GetTheme.flipHorizontalBitmap of the right ones.
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rArmBack),0,headFront.getHeight(),null);
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rLegBack),wL,headFront.getHeight()+hL,null);
                }
                mCanvas.drawBitmap(hatBack,wL,0,null);
                break;
            case 2:
                // Side views centre one column: the 8-wide head at x (16 - 8) / 2 = 4, the 4-wide
                // body and limbs at x (16 - 4) / 2 = 6, so the limbs exactly cover the body.
                mCanvas.drawBitmap(headLeft,4,0,null);
                mCanvas.drawBitmap(bodyLeft,6,headFront.getHeight(),null);
                if(heightBitmap>32){
                    mCanvas.drawBitmap(JacketLeft,6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lArmLeft,6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lArm2Left,6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lLegLeft,6,headFront.getHeight()+hL,null);
                    mCanvas.drawBitmap(lLeg2Left,6,headFront.getHeight()+hL,null);
                }
                else{
                    // For a 32-row texture the right limb's right face, mirrored, stands in for
                    // the left face.
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rArmRight),6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rLegRight),6,headFront.getHeight()+hL,null);
                }
                mCanvas.drawBitmap(hatLeft,4,0,null);
                break;
            case 3:
                mCanvas.drawBitmap(headRight,4,0,null);
                mCanvas.drawBitmap(bodyRight,6,headFront.getHeight(),null);
                // Right limbs exist in both layouts, so only their overlays and the jacket depend
                // on height here.
                mCanvas.drawBitmap(rArmRight,6,headFront.getHeight(),null);
                mCanvas.drawBitmap(rLegRight,6,headFront.getHeight()+hL,null);
                if(heightBitmap>32){
                    mCanvas.drawBitmap(JacketRight,6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(rArm2Right,6,headFront.getHeight(),null);
                    mCanvas.drawBitmap(rLeg2Right,6,headFront.getHeight()+hL,null);
                }
                mCanvas.drawBitmap(hatRight,4,0,null);
                break;
            default:
                // The front view places parts side by side: right arm x 0 to 4, body x 4 to 12,
                // left arm x 12 to 16, legs at x 4 and x 8.
                mCanvas.drawBitmap(headFront,wL,0,null);
                mCanvas.drawBitmap(rArmFront,0,headFront.getHeight(),null);
                mCanvas.drawBitmap(bodyFront,wL,headFront.getHeight(),null);
                mCanvas.drawBitmap(rLegFront,wL,headFront.getHeight()+hL,null);
                if(heightBitmap>32){
                    mCanvas.drawBitmap(rArm2Front,0,headFront.getHeight(),null);
                    mCanvas.drawBitmap(JacketFront,wL,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lArmFront,12,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lArm2Front,12,headFront.getHeight(),null);
                    mCanvas.drawBitmap(lLegFront,8,headFront.getHeight()+hL,null);
                    mCanvas.drawBitmap(lLeg2Front,8,headFront.getHeight()+hL,null);
                    mCanvas.drawBitmap(rLeg2Front,wL,headFront.getHeight()+hL,null);
                }
                else{
                    mCanvas.drawBitmap(rArmFront,0,headFront.getHeight(),null);
                    mCanvas.drawBitmap(rLegFront,wL,headFront.getHeight()+hL,null);
                    // Mirrored copies of the right arm and leg fill the left positions at x 12 and
                    // x 8.
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rArmFront),12,headFront.getHeight(),null);
                    mCanvas.drawBitmap(GetTheme.flipHorizontalBitmap(rLegFront),8,headFront.getHeight()+hL,null);
                }
                mCanvas.drawBitmap(hatFront,wL,0,null);
                break;
        }

        // Adds a 2-pixel transparent border on every side: 16 + 2 + 2 = 20 wide and 32 + 2 + 2 =
        // 36 tall.
        Bitmap newBitmap = Bitmap.createBitmap(20, 36, Bitmap.Config.ARGB_8888);
        Canvas nCanvas = new Canvas(newBitmap);
        nCanvas.drawBitmap(character, 2, 2, null);

        // The target keeps the padded image's proportions, since 900 / 20 and 1620 / 36 both equal
        // 45.
        chosenImageView.setImageBitmap(GetTheme.getResizedBitmap(newBitmap,900,1620));

        return view;
    }
}
