package com.velromex.minecraft.skins.minecraftskinrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a MinecraftCharacter with OpenGL ES 2.0, textured with a 64x64 skin. Until a skin is given
 * to updateTexture it shows the raw resource given to the constructor.
 */
public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "MinecraftSkinRenderer";
    private static final float CAMERA_DISTANCE = 56f;

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vTexCoord = aTexCoord;\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "}\n";

    // Fully transparent pixels are dropped so they leave no depth behind; the rest is blended.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    if (color.a < 0.01) discard;\n" +
            "    gl_FragColor = color;\n" +
            "}\n";

    public MinecraftCharacter mCharacter;

    private final Object mLock = new Object();
    // The newest skin handed over and not yet uploaded; guarded by mLock.
    Bitmap mPendingSkin;
    // The skin in the texture, kept to upload again when the GL context is made anew (GL thread).
    private Bitmap mSkin;

    // Model turn in degrees, set on the UI thread while dragging and read on the GL thread.
    volatile float mAngleX = 10f;
    volatile float mAngleY = 30f;

    private int mProgram;
    private int mTexture;
    private int mMvpHandle;
    private int mTextureHandle;
    private int mPositionHandle;
    private int mTexCoordHandle;
    private final float[] mProjection = new float[16];
    private final float[] mView = new float[16];
    private final float[] mViewProjection = new float[16];

    public MinecraftSkinRenderer(Context context, int rawResId, boolean slim) {
        mCharacter = new MinecraftCharacter(slim);
        // Decoded as a stream so the 64x64 pixels are not scaled to the screen density.
        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            mSkin = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Keeps the newest skin; it is uploaded on the GL thread at the next frame. May be called from
     * any thread, before or after the surface exists.
     */
    public void updateTexture(Bitmap skin) {
        synchronized (mLock) {
            mPendingSkin = skin;
        }
    }

    /**
     * Faster, wider swings of the arms and legs while true.
     */
    public void setSuperRun(boolean superRun) {
        mCharacter.setSuperRun(superRun);
    }

    /**
     * Turns the model by the given degrees: around its vertical axis, then tilting it forward.
     */
    void rotate(float degreesY, float degreesX) {
        mAngleY = (mAngleY + degreesY) % 360f;
        mAngleX = Math.max(-90f, Math.min(90f, mAngleX + degreesX));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A transparent background lets the views behind the surface show.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GLUtils uploads bitmaps with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        mProgram = createProgram();
        mMvpHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // Nearest-neighbour sampling keeps the skin's pixels sharp.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (mSkin != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mSkin, 0);
        }

        Matrix.setLookAtM(mView, 0, 0f, 0f, CAMERA_DISTANCE, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Matrix.perspectiveM(mProjection, 0, 45f, (float) width / height, 1f, 200f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Bitmap skin;
        synchronized (mLock) {
            skin = mPendingSkin;
            mPendingSkin = null;
        }
        if (skin != null) {
            mSkin = skin;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, skin, 0);
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);

        Matrix.multiplyMM(mViewProjection, 0, mProjection, 0, mView, 0);
        Matrix.rotateM(mViewProjection, 0, mAngleX, 1f, 0f, 0f);
        Matrix.rotateM(mViewProjection, 0, mAngleY, 0f, 1f, 0f);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glUniform1i(mTextureHandle, 0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        mCharacter.draw(mViewProjection, mMvpHandle, mPositionHandle, mTexCoordHandle);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
