/*
 * Replaces the local skin data with the "rows" list from Firebase while a progress dialog is
 * shown, and goes back to MainActivity when offline. onCreate acts only when the "update" extra is
 * "ok": it clears SkinModel, reads "rows" once, stores the row count in the session and starts
 * UpdateData from index 0. updateProgress and endDownload let other code move the dialog forward
 * and return to MainActivity, reaching this screen through the static getInstance.
 */
package com.velromex.minecraft.skins;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velromex.minecraft.skins.database.SkinModel;
import com.velromex.minecraft.skins.lib.CheckNetwork;

import java.util.ArrayList;

public class ReceiverActivity extends AppCompatActivity {
    private static ReceiverActivity mInstance;
    private ProgressDialog dialog;
    private static final String TAG = "update data";
    private ArrayList<ArrayList<Object>> arrayList;
    private SkinModel skinModel = new SkinModel();

    /**
     * Returns the instance most recently created, or null before any onCreate has run.
     */
    public static synchronized ReceiverActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver);
        Intent intent = getIntent();
        String update = intent.getStringExtra("update");
        // Any other value of the extra leaves the screen blank with no download.
        if (update.equals("ok")) {
            if (CheckNetwork.isInternetAvailable(this)) {
                // The local rows are deleted before the download starts, so data already stored is
                // gone even if the read later fails.
                skinModel.deleteAll();
                dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("Please wait a few minutes to download data, you can back to home now!");
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                DatabaseReference myRef = database.getReference("rows");
                // This listener fires once, for the current value, and starts UpdateData from
                // index 0; later changes wait for the next download.
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Object dt = dataSnapshot.getValue();
                        arrayList = ((ArrayList<ArrayList<Object>>) dt);
                        // The row count is committed to the session before the first row is
                        // processed.
                        InitClass.session.putInt("size_list", arrayList.size());
                        InitClass.session.commit();
                        UpdateData updateData = new UpdateData(arrayList, 0);
                        // From API 11 on, the task runs on the shared thread pool rather than the
                        // default serial executor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            updateData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            updateData.execute();
                        }
                        Log.d("listlist", "" + String.valueOf(arrayList));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.w(TAG, "Failed to read value.", error.toException());
                    }
                });
            } else {
                Toast.makeText(ReceiverActivity.this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ReceiverActivity.this, MainActivity.class));
                finish();
            }

        }
    }

    /**
     * The first call switches the dialog from indeterminate to showing the given progress value.
     */
    public void updateProgress(int progress) {
        if (dialog.isIndeterminate()) {
            dialog.setIndeterminate(false);
        }
        dialog.setProgress(progress);
        Log.d("process", "" + progress);
    }

    /**
     * Has MainActivity reload its data when one exists, then opens MainActivity and closes this
     * screen.
     */
    public void endDownload() {
        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            main.loadData();
        }
        startActivity(new Intent(ReceiverActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog goes with the screen, so its window does not leak.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
