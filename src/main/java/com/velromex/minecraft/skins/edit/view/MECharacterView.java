package com.velromex.minecraft.skins.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 2D paint surface of the skin editor. It draws one side of the character as a pixel grid, the
 * parts placed as the character stands, and applies the current tool to the pixel under a touch.
 * Tools: 1 pencil, 2 dropper, 3 move, 4 eraser, 5 bucket. Views: 0 front, 1 right, 2 back,
 * 3 left, 4 top, 5 bottom.
 */
public class MECharacterView extends View {
    private static final int HEAD = 0, BODY = 1, RARM = 2, LARM = 3, RLEG = 4, LLEG = 5;

    /**
     * A face setter of SettingCharacter: row first, then column.
     */
    interface Setter {
        void set(int y, int x, int color, boolean fillAll);
    }

    /**
     * One face grid placed at (x, y) in character pixels. An overlay is the part's second layer.
     */
    private static class Face {
        final int part;
        final boolean overlay;
        final int x, y;
        final int[][] grid;
        final Setter setter;

        Face(int part, boolean overlay, int x, int y, int[][] grid, Setter setter) {
            this.part = part;
            this.overlay = overlay;
            this.x = x;
            this.y = y;
            this.grid = grid;
            this.setter = setter;
        }
    }

    private SettingCharacter character;
    private ColorButton buttonColorPicker;
    private final Stack<SettingCharacter> history = new Stack<>();
    private final Paint paint = new Paint();
    private final boolean[] showPart = {true, true, true, true, true, true};
    private boolean showHat = true, showJacket = true, showArm = true, showLeg = true;
    private boolean back;
    private int currentColor;
    private int currentTool = 3;
    private int view;
    private float zoom = 1, dx, dy, lastX, lastY;
    /**
     * Set once the current touch stroke has kept its copy in the history.
     */
    private boolean kept;

    public MECharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets zoom, position and view before a new character.
     */
    public void resetView() {
        zoom = 1;
        dx = 0;
        dy = 0;
        view = 0;
        invalidate();
    }

    /**
     * Replacing a character already being edited counts as a change, so it can be undone.
     */
    public void setMECharacter(SettingCharacter settingCharacter) {
        if (character != null && character != settingCharacter) {
            history.push(copy(character));
            back = true;
        }
        character = settingCharacter;
        invalidate();
    }

    public SettingCharacter getCharacter() {
        return character;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setButtonColorPicker(ColorButton button) {
        buttonColorPicker = button;
    }

    public void setCurrentTool(int tool) {
        currentTool = tool;
    }

    public Stack<SettingCharacter> getHistory() {
        return history;
    }

    public boolean getBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void undo() {
        if (!history.isEmpty()) {
            character = history.pop();
            back = true;
            invalidate();
        }
    }

    public void setView(int which) {
        view = which;
        invalidate();
    }

    /**
     * Zoom in.
     */
    public void zoomIn() {
        zoom = Math.min(zoom * 1.25f, 10f);
        invalidate();
    }

    /**
     * Zoom out.
     */
    public void zoomOut() {
        zoom = Math.max(zoom / 1.25f, 0.5f);
        invalidate();
    }

    public boolean getShowHat() {
        return showHat;
    }

    public void setShowHat(boolean show) {
        showHat = show;
    }

    public boolean getShowJacket() {
        return showJacket;
    }

    public void setShowJacket(boolean show) {
        showJacket = show;
    }

    public boolean getShowArm() {
        return showArm;
    }

    public void setShowArm(boolean show) {
        showArm = show;
    }

    public boolean getShowLeg() {
        return showLeg;
    }

    public void setShowLeg(boolean show) {
        showLeg = show;
    }

    public boolean isShowHead() {
        return showPart[HEAD];
    }

    public boolean isShowBody() {
        return showPart[BODY];
    }

    public boolean isShowRArm() {
        return showPart[RARM];
    }

    public boolean isShowLArm() {
        return showPart[LARM];
    }

    public boolean isShowRLeg() {
        return showPart[RLEG];
    }

    public boolean isShowLLeg() {
        return showPart[LLEG];
    }

    public void setShowHead(boolean show) {
        showPart[HEAD] = show;
    }

    public void setShowBody(boolean show) {
        showPart[BODY] = show;
    }

    public void setShowRightArm(boolean show) {
        showPart[RARM] = show;
    }

    public void setShowLeftArm(boolean show) {
        showPart[LARM] = show;
    }

    public void setShowRightLeg(boolean show) {
        showPart[RLEG] = show;
    }

    public void setShowLeftLeg(boolean show) {
        showPart[LLEG] = show;
    }

    /**
     * An independent copy, built from the skin drawn with every layer.
     */
    private SettingCharacter copy(SettingCharacter settingCharacter) {
        return new SettingCharacter(settingCharacter.getBitmap(true, true, true, true), "Player", settingCharacter.getArmType());
    }

    private int armWidth() {
        return character.getRArmFront()[0].length;
    }

    private int layoutWidth() {
        return view == 1 || view == 3 ? 8 : 2 * armWidth() + 8;
    }

    private int layoutHeight() {
        return view == 4 || view == 5 ? 8 : 32;
    }

    /**
     * Size of one character pixel on screen.
     */
    private float scale() {
        return Math.min(getWidth() / (float) layoutWidth(), getHeight() / (float) layoutHeight()) * 0.9f * zoom;
    }

    private float originX(float scale) {
        return (getWidth() - layoutWidth() * scale) / 2 + dx;
    }

    private float originY(float scale) {
        return (getHeight() - layoutHeight() * scale) / 2 + dy;
    }

    private boolean isShown(Face face) {
        if (!showPart[face.part]) return false;
        if (!face.overlay) return true;
        switch (face.part) {
            case HEAD:
                return showHat;
            case BODY:
                return showJacket;
            case RARM:
            case LARM:
                return showArm;
            default:
                return showLeg;
        }
    }

    /**
     * Adds a part's face and then its second layer, so the layer lies over it. A 64x32 skin has
     * no left limbs and no second layer but the hat.
     */
    private void add(List<Face> faces, int part, int x, int y, int[][] grid, Setter setter, int[][] grid2, Setter setter2) {
        boolean full = character.getHeightSkin() == 64;
        if (!full && (part == LARM || part == LLEG)) return;
        faces.add(new Face(part, false, x, y, grid, setter));
        if (full || part == HEAD) faces.add(new Face(part, true, x, y, grid2, setter2));
    }

    /**
     * The faces seen in the current view, back to front.
     */
    private List<Face> faces() {
        SettingCharacter c = character;
        int aw = armWidth();
        List<Face> f = new ArrayList<>();
        switch (view) {
            case 0:
                // Seen from the front, the character's right side is on the viewer's left.
                add(f, RLEG, aw, 20, c.getRLegFront(), c::setRLegFront, c.getRLeg2Front(), c::setRLeg2Front);
                add(f, LLEG, aw + 4, 20, c.getLLegFront(), c::setLLegFront, c.getLLeg2Front(), c::setLLeg2Front);
                add(f, BODY, aw, 8, c.getBodyFront(), c::setBodyFront, c.getJacketFront(), c::setJacketFront);
                add(f, RARM, 0, 8, c.getRArmFront(), c::setRArmFront, c.getRArm2Front(), c::setRArm2Front);
                add(f, LARM, aw + 8, 8, c.getLArmFront(), c::setLArmFront, c.getLArm2Front(), c::setLArm2Front);
                add(f, HEAD, aw, 0, c.getHeadFront(), c::setHeadFront, c.getHatFront(), c::setHatFront);
                break;
            case 1:
                // Seen from the right, the right limbs cover the body and the left limbs.
                add(f, LLEG, 2, 20, c.getLLegRight(), c::setLLegRight, c.getLLeg2Right(), c::setLLeg2Right);
                add(f, LARM, 2, 8, c.getLArmRight(), c::setLArmRight, c.getLArm2Right(), c::setLArm2Right);
                add(f, BODY, 2, 8, c.getBodyRight(), c::setBodyRight, c.getJacketRight(), c::setJacketRight);
                add(f, RLEG, 2, 20, c.getRLegRight(), c::setRLegRight, c.getRLeg2Right(), c::setRLeg2Right);
                add(f, RARM, 2, 8, c.getRArmRight(), c::setRArmRight, c.getRArm2Right(), c::setRArm2Right);
                add(f, HEAD, 0, 0, c.getHeadRight(), c::setHeadRight, c.getHatRight(), c::setHatRight);
                break;
            case 2:
                add(f, LLEG, aw, 20, c.getLLegBack(), c::setLLegBack, c.getLLeg2Back(), c::setLLeg2Back);
                add(f, RLEG, aw + 4, 20, c.getRLegBack(), c::setRLegBack, c.getRLeg2Back(), c::setRLeg2Back);
                add(f, BODY, aw, 8, c.getBodyBack(), c::setBodyBack, c.getJacketBack(), c::setJacketBack);
                add(f, LARM, 0, 8, c.getLArmBack(), c::setLArmBack, c.getLArm2Back(), c::setLArm2Back);
                add(f, RARM, aw + 8, 8, c.getRArmBack(), c::setRArmBack, c.getRArm2Back(), c::setRArm2Back);
                add(f, HEAD, aw, 0, c.getHeadBack(), c::setHeadBack, c.getHatBack(), c::setHatBack);
                break;
            case 3:
                add(f, RLEG, 2, 20, c.getRLegLeft(), c::setRLegLeft, c.getRLeg2Left(), c::setRLeg2Left);
                add(f, RARM, 2, 8, c.getRArmLeft(), c::setRArmLeft, c.getRArm2Left(), c::setRArm2Left);
                add(f, BODY, 2, 8, c.getBodyLeft(), c::setBodyLeft, c.getJacketLeft(), c::setJacketLeft);
                add(f, LLEG, 2, 20, c.getLLegLeft(), c::setLLegLeft, c.getLLeg2Left(), c::setLLeg2Left);
                add(f, LARM, 2, 8, c.getLArmLeft(), c::setLArmLeft, c.getLArm2Left(), c::setLArm2Left);
                add(f, HEAD, 0, 0, c.getHeadLeft(), c::setHeadLeft, c.getHatLeft(), c::setHatLeft);
                break;
            case 4:
                // Seen from above, the head covers the body and the body covers the legs.
                add(f, RLEG, aw, 2, c.getRLegTop(), c::setRLegTop, c.getRLeg2Top(), c::setRLeg2Top);
                add(f, LLEG, aw + 4, 2, c.getLLegTop(), c::setLLegTop, c.getLLeg2Top(), c::setLLeg2Top);
                add(f, BODY, aw, 2, c.getBodyTop(), c::setBodyTop, c.getJacketTop(), c::setJacketTop);
                add(f, RARM, 0, 2, c.getRArmTop(), c::setRArmTop, c.getRArm2Top(), c::setRArm2Top);
                add(f, LARM, aw + 8, 2, c.getLArmTop(), c::setLArmTop, c.getLArm2Top(), c::setLArm2Top);
                add(f, HEAD, aw, 0, c.getHeadTop(), c::setHeadTop, c.getHatTop(), c::setHatTop);
                break;
            default:
                // Seen from below, the legs cover the body and the body covers the head.
                add(f, HEAD, aw, 0, c.getHeadBottom(), c::setHeadBottom, c.getHatBottom(), c::setHatBottom);
                add(f, BODY, aw, 2, c.getBodyBottom(), c::setBodyBottom, c.getJacketBottom(), c::setJacketBottom);
                add(f, RARM, 0, 2, c.getRArmBottom(), c::setRArmBottom, c.getRArm2Bottom(), c::setRArm2Bottom);
                add(f, LARM, aw + 8, 2, c.getLArmBottom(), c::setLArmBottom, c.getLArm2Bottom(), c::setLArm2Bottom);
                add(f, RLEG, aw, 2, c.getRLegBottom(), c::setRLegBottom, c.getRLeg2Bottom(), c::setRLeg2Bottom);
                add(f, LLEG, aw + 4, 2, c.getLLegBottom(), c::setLLegBottom, c.getLLeg2Bottom(), c::setLLeg2Bottom);
                break;
        }
        return f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (character == null) return;
        float s = scale();
        float ox = originX(s);
        float oy = originY(s);
        for (Face face : faces()) {
            if (!isShown(face)) continue;
            for (int r = 0; r < face.grid.length; r++) {
                for (int col = 0; col < face.grid[r].length; col++) {
                    int color = face.grid[r][col];
                    if (Color.alpha(color) == 0) continue;
                    paint.setColor(color);
                    float left = ox + (face.x + col) * s;
                    float top = oy + (face.y + r) * s;
                    canvas.drawRect(left, top, left + s, top + s, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (character == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                kept = false;
                if (currentTool != 3) apply(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentTool == 3) {
                    dx += x - lastX;
                    dy += y - lastY;
                    invalidate();
                } else if (currentTool == 1 || currentTool == 4) {
                    apply(x, y);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Applies the current tool to the pixel under (x, y): the front-most shown face there, where a
     * second layer counts only on its non-transparent pixels.
     */
    private void apply(float x, float y) {
        float s = scale();
        if (s <= 0) return;
        int px = (int) Math.floor((x - originX(s)) / s);
        int py = (int) Math.floor((y - originY(s)) / s);
        List<Face> faces = faces();
        for (int i = faces.size() - 1; i >= 0; i--) {
            Face face = faces.get(i);
            int r = py - face.y;
            int col = px - face.x;
            if (!isShown(face) || r < 0 || col < 0 || r >= face.grid.length || col >= face.grid[0].length) continue;
            if (face.overlay && Color.alpha(face.grid[r][col]) == 0) continue;
            use(face, r, col);
            return;
        }
    }

    private void use(Face face, int r, int col) {
        int old = face.grid[r][col];
        switch (currentTool) {
            case 1:
                if (old != currentColor) {
                    keep();
                    face.setter.set(r, col, currentColor, false);
                }
                break;
            case 2:
                currentColor = old;
                if (buttonColorPicker != null) buttonColorPicker.setCurrentColor(old);
                break;
            case 4:
                // The setters turn clear into black outside the hat, so the live grid is written.
                if (old != 0) {
                    keep();
                    face.grid[r][col] = 0;
                }
                break;
            case 5:
                // The setter fills the whole face.
                keep();
                face.setter.set(r, col, currentColor, true);
                break;
        }
        invalidate();
    }

    /**
     * Keeps a copy of the character before the first change of a stroke.
     */
    private void keep() {
        if (!kept) {
            history.push(copy(character));
            kept = true;
        }
        back = true;
    }
}
