/*
 * Screen of app settings: two switches keep sound and viberate flags in a SessionManager store
 * named "setting", one panel can be shown or hidden, and buttons start a data update, clear recent
 * search suggestions or open a theme picker. The picker writes the chosen index to InitClass.theme
 * and to the "style" key of InitClass.session, then recolors this screen's views in place. Each
 * tap on a theme other than the current one increments themeChanges. Leaving by back or by the
 * home arrow with a nonzero count raises MainActivity.needUpdateTheme.
 */
package com.velromex.minecraft.skins;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.velromex.minecraft.skins.adapter.ThemeAdapter;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.ItemClickSupport;
import com.velromex.minecraft.skins.lib.SessionManager;
import com.velromex.minecraft.skins.util.MySuggestionProvider;

import java.util.ArrayList;

public class Setting extends AppCompatActivity {
    private LinearLayout settingNoti;
    private SessionManager sessionManager;
    private SwitchButton switchViberate, switchSound;
    /**
     * Store name and the two keys kept in it; onCreate reads the keys once and the switch
     * listeners write them on each change.
     */
    private final String PREF_SETTINGS = "setting";
    private final String PREF_SETTING_SOUND = "sound";
    private final String PREF_SETTING_VIBERATE = "viberate";
    /**
     * Counts picks that differed from the theme in force at the moment of the tap. It only grows,
     * so picking a new theme and then the old one leaves it at 2.
     */
    private int themeChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView, because views take their style
        // attributes when they are inflated.
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_setting);
        sessionManager = new SessionManager(this, PREF_SETTINGS);
        Boolean sound = sessionManager.getBoolean(PREF_SETTING_SOUND);
        Boolean viberate = sessionManager.getBoolean(PREF_SETTING_VIBERATE);
        TextView version = findViewById(R.id.version);
        // If the package lookup fails, the stack trace is printed and the text keeps whatever the
        // layout set.
        try {
            version.setText("Version: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        switchViberate = findViewById(R.id.toggleButtonViberate);
        switchSound = findViewById(R.id.toggleButtonSound);
        // Saved states are applied before the listeners are attached, so restoring them does not
        // write back to the store.
        switchViberate.setChecked(viberate);
        switchSound.setChecked(sound);
        settingNoti = findViewById(R.id.settingNoti);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is put and committed at once, so the stored flag follows the switch
                // without waiting for the screen to close.
                sessionManager.putBoolean(PREF_SETTING_SOUND, isChecked);
                sessionManager.commit();
            }
        });
        switchViberate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionManager.putBoolean(PREF_SETTING_VIBERATE, isChecked);
                sessionManager.commit();
            }
        });
    }

    /**
     * Flips the panel between GONE and VISIBLE; a panel left INVISIBLE counts as shown and becomes
     * GONE.
     */
    public void toggleNoti(View v) {
        if (settingNoti.getVisibility() == View.GONE) {
            settingNoti.setVisibility(View.VISIBLE);
        } else {
            settingNoti.setVisibility(View.GONE);
        }
    }

    /**
     * SplashScreen sets "update" to 1 when it is started with an "update" extra. Only then is
     * ReceiverActivity opened; otherwise a toast reports that there is nothing to fetch.
     */
    public void updateData(View v) {
        if (InitClass.session.getInt("update") == 1) {
            Intent intent = new Intent(this, ReceiverActivity.class);
            intent.putExtra("update", "ok");
            startActivity(intent);
        } else
            Toast.makeText(this, "No data available!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Erases all recent queries kept under the suggestion provider's authority and mode.
     */
    public void clearSearch(View v) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE);
        suggestions.clearHistory();
        Toast.makeText(this, "Clear Searching Histories successfully!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a dialog with a three-column grid of nine choices, indices 0 to 8, with the current
     * InitClass.theme marked selected. Back and outside touches do not close it; only its button
     * does. A pick takes effect and is saved the moment it is tapped.
     */
    public void dialogTheme(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.select_theme_title));

        LinearLayout someLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_list, null);
        RecyclerView listTheme = someLayout.findViewById(R.id.themeList);
        GridLayoutManager ln = new GridLayoutManager(this, 3);
        listTheme.setLayoutManager(ln);
        final ArrayList<ItemList> list = new ArrayList<>();
        final ThemeAdapter adapter = new ThemeAdapter(this, list);
        listTheme.setAdapter(adapter);

        for (int i = 0; i < 9; i++) {
            ItemList item = new ItemList();
            item.setIndex(i);
            if (InitClass.theme == i)
                item.setSelected(true);
            else
                item.setSelected(false);
            list.add(item);
        }
        adapter.notifyDataSetChanged();
        builder.setView(someLayout);

        ItemClickSupport.addTo(listTheme).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The whole list is rebuilt so that exactly one entry, the tapped position, is
                // marked selected.
                list.clear();
                for (int i = 0; i < 9; i++) {
                    ItemList item = new ItemList();
                    item.setIndex(i);
                    if (i == position)
                        item.setSelected(true);
                    else
                        item.setSelected(false);
                    list.add(item);
                }
                // This must be compared before InitClass.theme is overwritten below. For example,
                // with current theme 2, tapping 5 counts one change and tapping 5 again counts
                // none.
                if (position != InitClass.theme)
                    themeChanges++;
                adapter.notifyDataSetChanged();
                InitClass.theme = position;
                // Stores the pick under "style" and commits it, so later launches start with this
                // theme.
                InitClass.session.putInt("style", position);
                InitClass.session.commit();
                // setTheme only styles views as they are inflated, so the views already on screen
                // are recolored by hand.
                updateTheme();
            }
        });
        // Only dismisses the dialog, since each tap has already been saved.
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Paints the action bar and the accent views with the color GetTheme.getColor gives for
     * InitClass.theme. If any of the five looked-up views is absent, none of them and neither
     * switch is recolored; the action bar is still updated.
     */
    private void updateTheme() {
        ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme))));

        TextView textTheme = findViewById(R.id.text_theme);
        ImageView backgroundTheme = findViewById(R.id.background_theme);
        TextView textNoti = findViewById(R.id.text_noti);
        View divider = findViewById(R.id.divider);
        View divider2 = findViewById(R.id.divider2);
        if (textNoti != null && textTheme != null && divider != null && divider2 != null && backgroundTheme != null) {
            textTheme.setTextColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            textNoti.setTextColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            backgroundTheme.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            divider.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            divider2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            switchSound.setTintColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
            switchViberate.setTintColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(InitClass.theme)));
        }

    }

    /**
     * Back and the home arrow leave the same way: they flag MainActivity to rebuild its theme only
     * when at least one different theme was picked, then finish without the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (themeChanges > 0) {
            MainActivity.needUpdateTheme = true;
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (themeChanges > 0) {
                MainActivity.needUpdateTheme = true;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
