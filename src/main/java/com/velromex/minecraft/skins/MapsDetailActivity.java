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
 * One map from the extras of its row: title, image, the content HTML, and the download of the
 * file its content links to.
 */
public class MapsDetailActivity extends AppCompatActivity {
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
            String link = link(Jsoup.parse(content));
            String pathFile = Environment.getExternalStorageDirectory() + File.separator + folder() + File.separator + link.substring(link.lastIndexOf('/') + 1, link.length());
            CategoryTabsActivity ins = downloads();
            ins.settingDownload(title, link, pathFile);
            ins.startDownload();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The link of the file to download, in the content. */
    protected String link(Document document) {
        String link = document.select("p[style=text-align: center] a").attr("href");
        if (link.isEmpty()) {
            link = document.select("p[style=text-align: center;] a").attr("href");
        }
        return link;
    }

    /** The folder on external storage the file is saved in. */
    protected String folder() {
        return "velromex.net";
    }

    /** The shared instance that runs the download. */
    protected CategoryTabsActivity downloads() {
        return MapsActivity.getInstance();
    }
}
