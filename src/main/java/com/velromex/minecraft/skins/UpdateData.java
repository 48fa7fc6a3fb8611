/*
 * Copies rows from a list of object lists into the local skin database on a background thread,
 * starting at a given index, and reports progress as a percentage to MainActivity and
 * ReceiverActivity when they exist. Each row is read by position, with index 0 skipped: 1 url, 2
 * name, 3 sex, 4 coin. When all rows are written it clears the "update" flag in the session, then
 * hides MainActivity's progress wrapper and reloads it, and tells ReceiverActivity the download
 * ended.
 */
package com.velromex.minecraft.skins;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.velromex.minecraft.skins.database.SkinModel;

import java.util.ArrayList;

public class UpdateData extends AsyncTask<Void, Integer, Void> {
    SkinModel skinModel = new SkinModel();
    ArrayList<ArrayList<Object>> arrayList;
    int start;
    DatabaseReference myRef;

    public UpdateData(ArrayList<ArrayList<Object>> arrayList, int start) {
        this.arrayList = arrayList;
        this.start = start;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int x = start; x < arrayList.size(); x++) {
            ArrayList<Object> item = arrayList.get(x);
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", item.get(1).toString());
            contentValues.put("name", item.get(2).toString());
            // sex and coin go through Integer.parseInt, so a non-numeric value throws and the
            // remaining rows are not written.
            contentValues.put("sex", Integer.parseInt(item.get(3).toString()));
            contentValues.put("coin", Integer.parseInt(item.get(4).toString()));
            skinModel.insert(contentValues);
            // Passes the row index, not a count, so the percent is measured from the start of the
            // list even when start is above zero.
            publishProgress(x);
        }
        Log.d("listlist", "" + arrayList);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int index = values[0];
        Log.d("percent", "" + index);
        // Rounds to the nearest whole percent of the session's size_list: index 49 of 200 gives
        // 24.5 plus 0.5, which truncates to 25.
        int percent = (int) (((double) index * 100) / InitClass.session.getInt("size_list") + .5);
        MainActivity main = MainActivity.getInstance();
        if (main != null)
            main.updateProgressBar(percent);

        ReceiverActivity receiver = ReceiverActivity.getInstance();
        if (receiver != null) {
            receiver.updateProgress(percent);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Clears the flag and commits it before the screens are told, so a reload started from
        // here sees no update pending.
        InitClass.session.putInt("update", 0);
        InitClass.session.commit();
        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            main.wrap_pro.setVisibility(View.GONE);
            main.loadData();
        }

        ReceiverActivity receiver = ReceiverActivity.getInstance();
        if (receiver != null)
            receiver.endDownload();

        Log.d("finishloaddata", "ok");
    }
}
