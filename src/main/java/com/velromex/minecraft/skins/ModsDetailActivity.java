package com.velromex.minecraft.skins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velromex.minecraft.skins.lib.GetTheme;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * One mod from the extras of its row: title, image, the content HTML, and the download of the
 * file its content links to.
 */
public class ModsDetailActivity extends AppCompatActivity {
    private String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_maps_detail);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        String image = intent.getStringExtra("image");
        setTitle(title);
        ((TextView) findViewById(R.id.maps_title)).setText(title);
        ((TextView) findViewById(R.id.maps_content)).setText(Html.fromHtml(content));
        // As in the rows: the image, or the thumbnail when there is none.
        Glide.with(this).load(image != null && !image.equals("") ? image : intent.getStringExtra("thumbnail"))
                .into((ImageView) findViewById(R.id.maps_image));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detailmap, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.download) {
            // The same link and path as the row's download button.
            Document doc = Jsoup.parse(content);
            String link = doc.select("p[style=text-align: center] a").attr("href");
            if (link.isEmpty()) {
                link = doc.select("p[style=text-align: center;] a").attr("href");
                if (link.isEmpty()) {
                    link = doc.select("a[href$=.zip]").attr("href");
                }
            }
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "mods.example" + File.separator +
                    link.substring(link.lastIndexOf('/') + 1, link.length());
            ModsActivity ins = ModsActivity.getInstance();
            ins.settingDownload(title, link, path);
            ins.downloadSkin();
        }
        return super.onOptionsItemSelected(item);
    }
}
