package com.velromex.minecraft.skins;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MenuItem;

import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.lib.ViewPagerMod;

/**
 * The flat views of a skin: front, back, left and right, one ViewPagerTabDetail page each.
 */
public class Detail extends AppCompatAdsActivity {
    /**
     * The skin (64x64 or 64x32) the pages cut their faces from; set before this screen opens.
     */
    public static Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra("name"));

        ViewPagerMod pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 0 front, 1 back, 2 left, 3 right.
                ViewPagerTabDetail fragment = new ViewPagerTabDetail();
                Bundle bundle = new Bundle();
                bundle.putInt(ViewPagerTabDetail.ARG_INITIAL_POSITION, position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
