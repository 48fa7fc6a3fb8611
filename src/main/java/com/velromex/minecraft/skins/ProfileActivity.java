/*
 * Shows one user's skins from Firebase in a grid and previews a tapped skin as an animated 3D
 * model in a dialog. onCreate reads the user id and avatar URL from the intent, builds the grid,
 * points mSkinsReference at user_skins/uid and hands it to the inner SkinsAdapter. The adapter's
 * child listener keeps two parallel lists in step with the database and hides the empty view when
 * a child arrives. Each bound cell decodes its front image off the UI thread, a tap passes the
 * cell's encoded image to showPreview, and onDestroy detaches the adapter's listener.
 */
package com.velromex.minecraft.skins;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velromex.minecraft.skins.lib.DynamicImageView;
import com.velromex.minecraft.skins.lib.FloatingActionImageView;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.TextViewWithFont;
import com.velromex.minecraft.skins.minecraftskinrender.MinecraftSkinRenderer;
import com.velromex.minecraft.skins.minecraftskinrender.SkinGLSurfaceView;
import com.velromex.minecraft.skins.minecraftskinrender.SkinRender;
import com.velromex.minecraft.skins.module.Comment;
import com.velromex.minecraft.skins.module.Skins;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {
    private final static int REQUEST_CODE_SAVE = 2;
    /**
     * Grid columns: 2 by default, raised to 4 in onCreate when the isTablet resource is true.
     */
    private int col = 2;
    /**
     * Multiplied by col in onCreate, so it ends as 20 on a phone and 40 on a tablet.
     */
    private int limit = 10;
    private SkinsAdapter mAdapter;
    private DatabaseReference mSkinsReference;
    private GridLayoutManager ln;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * Read from the intent's "uid" extra and used as the child key under user_skins.
     */
    private String uid;
    private String photo;
    /**
     * Set by a cell's click listener just before showPreview opens, so they hold the last skin
     * tapped.
     */
    private String nameSkin, imgSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getThemeNoActionBar(InitClass.theme));
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        final Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        photo = intent.getStringExtra("image");
        FloatingActionImageView avt = this.findViewById(R.id.avt);
        Glide.with(this).load(photo).asBitmap().into(avt);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler);
        // The tablet check has to come before limit and the layout manager, because both read col.
        if (getResources().getBoolean(R.bool.isTablet)) {
            col = 4;
        }
        limit *= col;
        ln = new GridLayoutManager(ProfileActivity.this, col, GridLayoutManager.VERTICAL, false);
        // Every position takes one span, so each cell fills exactly one column; with col 4 a row
        // holds four cells.
        ln.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(ln);
        recyclerView.setHasFixedSize(false);
        // getData must run before the adapter is built, because the SkinsAdapter constructor
        // attaches its listener to mSkinsReference at once; in the other order it would get
        // null.
        getData();
        mAdapter = new SkinsAdapter(this, mSkinsReference);
        recyclerView.setAdapter(mAdapter);
    }

    @SuppressWarnings("ConstantConditions")
    private void getData() {
        // Only the reference is built here; nothing is read until the adapter adds its listener.
        mSkinsReference = FirebaseDatabase.getInstance().getReference().child("user_skins").child(uid);
    }

    /**
     * It must not be called before onCreate stores emptyView.
     */
    private void hideEmpty() {
        emptyView.setVisibility(LinearLayout.GONE);
    }

    /**
     * Builds a one-off dialog around a GL view that renders the decoded skin, with a cancel button
     * that only dismisses it.
     */
    public void showPreview(String image) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        LinearLayout someLayout = (LinearLayout) LayoutInflater.from(ProfileActivity.this).inflate(R.layout.activity_preview, null);
        // The string is the encoded image file, decoded into a bitmap below.
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // A bitmap 32 pixels high goes through GetTheme.changeBitmap64 first, so the model check
        // and the texture both see its output.
        if (bitmap.getHeight() == 32) {
            bitmap = GetTheme.changeBitmap64(bitmap);
        }
        // The renderer is told the model type up front, taken as the negation of
        // SkinRender.isSteveSkin on the final bitmap.
        final boolean isAlexSkin = !SkinRender.isSteveSkin(bitmap);
        final SkinGLSurfaceView mGLSurfaceView = someLayout.findViewById(R.id.skins);
        final MinecraftSkinRenderer mRenderer = new MinecraftSkinRenderer(ProfileActivity.this, R.raw.nullchar, isAlexSkin);
        // Eight bits per colour channel plus alpha, a 16-bit depth buffer and no stencil; with the
        // RGBA_8888 holder format and the surface on top, transparent pixels let the dialog show
        // through.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setRenderer(mRenderer, getResources().getDisplayMetrics().density);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mRenderer.mCharacter.setRunning(true);
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Down and move switch the renderer's super-run on, up and cancel switch it off,
                // so it lasts exactly as long as a finger is on the model.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRenderer.setSuperRun(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRenderer.setSuperRun(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mRenderer.setSuperRun(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // The texture is handed over after the renderer is attached to the view.
        mRenderer.updateTexture(bitmap);
        builder.setView(someLayout);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the result of the superclass call is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the Firebase listener so no child callback reaches this adapter after the
        // screen is gone.
        mAdapter.cleanupListener();
    }

    /**
     * Mirrors the last 20 children of the given reference into the grid, with a progress cell for
     * any child whose value is null.
     */
    private class SkinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final String TAG = "ChatAdapter";
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private Animation myFadeInAnimation;
        /**
         * Parallel to mComments: the key at index i belongs to the value at index i, and every add
         * or remove touches both lists at the same index.
         */
        private List<String> mCommentIds = new ArrayList<>();
        private List<Skins> mComments = new ArrayList<>();

        public SkinsAdapter(final Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;

            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                    // Called on every add; the first child hides the empty view and later calls
                    // change nothing.
                    hideEmpty();
                    Skins comment = dataSnapshot.getValue(Skins.class);
                    mCommentIds.add(dataSnapshot.getKey());
                    mComments.add(comment);
                    // Children are appended in arrival order, so the new one is always the last
                    // row.
                    notifyItemInserted(mComments.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
                    Skins newComment = dataSnapshot.getValue(Skins.class);
                    String commentKey = dataSnapshot.getKey();
                    // A linear search by key; -1 means the key was never added, and the change is
                    // only logged.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        mComments.set(commentIndex, newComment);
                        notifyItemChanged(commentIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
                    String commentKey = dataSnapshot.getKey();
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Both lists lose the same index before the grid is told, keeping keys and
                        // values aligned.
                        mCommentIds.remove(commentIndex);
                        mComments.remove(commentIndex);
                        notifyItemRemoved(commentIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
                    Comment movedComment = dataSnapshot.getValue(Comment.class);
                    String commentKey = dataSnapshot.getKey();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            // Only the last 20 children are watched; when a newer child enters that window, the
            // oldest one arrives through onChildRemoved.
            ref.limitToLast(20).addChildEventListener(childEventListener);

            // Store reference to listener so it can be removed
            mChildEventListener = childEventListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            int layout;
            View view;
            if (viewType == 1) {
                layout = R.layout.list;
                view = LayoutInflater.from(parent.getContext()).inflate(layout, null);
                viewHolder = new SkinViewHolder(view);
            } else {
                layout = R.layout.dialog_bottom;
                view = LayoutInflater.from(parent.getContext()).inflate(layout, null);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null value becomes view type 2, which onCreateViewHolder turns into a
            // progress-wheel cell; anything else is type 1, a skin cell.
            return (mComments.get(position) == null) ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only skin cells are bound; progress cells keep their inflated layout as is.
            if (getItemViewType(position) == 1) {
                final SkinViewHolder holder = (SkinViewHolder) viewHolder;
                Log.d("ChatAdapter", "" + position);
                myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
                final Skins skins = mComments.get(position);
                final String name = skins.name.trim();
                final String image = skins.image;
                holder.name.setText(name);
                Log.d("name", name);
                // GetTheme.getFront runs on a background thread; the bitmap is set on the UI
                // thread in onPostExecute, unless the holder shows another item by then.
                new AsyncTask<SkinViewHolder, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(SkinViewHolder... params) {
                        return GetTheme.getFront(skins.image);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        // For example, a holder bound at position 3 and then recycled for position
                        // 9 reports 9 here, so the bitmap decoded for 3 is dropped.
                        if (holder.getAdapterPosition() == position)
                            holder.imageView.setImageBitmap(bitmap);
                    }
                }.execute();
                holder.imageView.startAnimation(myFadeInAnimation);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgSkin = image;
                        nameSkin = name;
                        showPreview(image);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mComments.size();
        }

        public void cleanupListener() {
            if (mChildEventListener != null) {
                // The listener is removed through the same limitToLast(20) query it was added
                // with.
                mDatabaseReference.limitToLast(20).removeEventListener(mChildEventListener);
            }
        }

        private class SkinViewHolder extends RecyclerView.ViewHolder {
            DynamicImageView imageView;
            TextViewWithFont name;
            View mView;

            public SkinViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                imageView = itemView.findViewById(R.id.image);
                name = itemView.findViewById(R.id.name);
            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressWheel progressBar;
            View mView;

            LoadingViewHolder(final View view) {
                super(view);
                mView = view;
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }

}
