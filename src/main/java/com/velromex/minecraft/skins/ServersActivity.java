/*
 * Scrapes a server list page into rows of strings and shows them in a RecyclerView; tapping a row
 * opens the detail screen with every field passed as an extra. onCreate builds the adapter and
 * calls loadData, which checks connectivity, shows the loading panel and fetches the page. The
 * callback hands the HTML to display, which parses it into servers, refreshes the adapter and
 * hides the panel. The servers list is shared by display and the adapter, and each array's index
 * matches its position in EXTRAS. With no network, or when the fetch fails, the error fragment is
 * added instead of rows.
 */
package com.velromex.minecraft.skins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velromex.minecraft.skins.lib.CheckNetwork;
import com.velromex.minecraft.skins.lib.GetTheme;
import com.velromex.minecraft.skins.velromex.FindCallback;
import com.velromex.minecraft.skins.velromex.GetSource;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

/**
 * The game servers of minecraftpocket-servers.com, one row each from its list page; a row opens
 * ServerDetail. Offline, InternetError offers a retry.
 */
public class ServersActivity extends AppCompatActivity {
    /** The extras ServerDetail reads; each is also the class of the row's cell on the list page. */
    private static final String[] EXTRAS = {"name", "image", "status", "version", "flag", "player", "uptime", "address", "port", "link"};
    /**
     * Each array holds one value per EXTRAS entry in the same order, for example index 1 the
     * banner source, 4 the flag source and 9 the link.
     */
    private List<String[]> servers = new ArrayList<>();
    private RecyclerView.Adapter<ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout takes the colours of the
        // chosen theme.
        setTheme(GetTheme.getTheme(InitClass.theme));
        setContentView(R.layout.activity_servers);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.main_servers));
        RecyclerView lvMsg = findViewById(R.id.lvMsg);
        lvMsg.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_server, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final String[] server = servers.get(position);
                holder.name.setText(server[0]);
                // The second line shows status, version, player and address, which are indices 2,
                // 3, 5 and 7 of the row.
                holder.content.setText(getString(R.string.server_row, server[2], server[3], server[5], server[7]));
                // An empty banner source makes no Glide request; a non-empty one is loaded as an
                // animated GIF.
                if (!server[1].isEmpty())
                    Glide.with(ServersActivity.this).load(server[1]).asGif().into(holder.image);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ServersActivity.this, ServerDetail.class);
                        // Copies server[i] under EXTRAS[i], so all ten fields reach ServerDetail,
                        // including the link at index 9.
                        for (int i = 0; i < EXTRAS.length; i++)
                            intent.putExtra(EXTRAS[i], server[i]);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return servers.size();
            }
        };
        lvMsg.setAdapter(adapter);
        loadData();
    }

    /** Fetches the list page again; InternetError's retry calls it. */
    public void loadData() {
        if (!CheckNetwork.isInternetAvailable(this)) {
            openFragmentErrorInternet();
            return;
        }
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        new GetSource("https://minecraftpocket-servers.com/", new FindCallback<String>() {
            @Override
            public void onSuccess(String html) {
                display(html);
            }

            @Override
            public void onFailure(Exception e) {
                openFragmentErrorInternet();
            }
        });
    }

    /**
     * One row per tr.server: the banner and the flag are their img src, the link is the name's
     * href, the rest is the cell's text. A missing picture gives "".
     */
    private void display(String html) {
        // Clearing first makes a retry replace the rows instead of appending a second copy of
        // them.
        servers.clear();
        for (Element row : Jsoup.parse(html).select("tr.server")) {
            String[] server = new String[EXTRAS.length];
            // The loop stops one short of the end because the link has no cell of its own; it is
            // read from the anchor in the name cell below.
            for (int i = 0; i < EXTRAS.length - 1; i++) {
                Elements cell = row.select("td." + EXTRAS[i]);
                // Indices 1 and 4 (image and flag) take the img src; every other field takes the
                // cell's text.
                server[i] = i == 1 || i == 4 ? cell.select("img").attr("src") : cell.text();
            }
            server[EXTRAS.length - 1] = row.select("td.name a").attr("href");
            servers.add(server);
        }
        // The whole list was replaced, so the adapter is told that every row changed.
        adapter.notifyDataSetChanged();
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    private void openFragmentErrorInternet() {
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        InternetError fragment = new InternetError();
        // The error fragment goes into the error_internet container under a fixed tag, and the
        // loading panel is hidden first so the two do not show together.
        getSupportFragmentManager().beginTransaction().add(R.id.error_internet, fragment, "INTERNET_ERROR").commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, content;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
        }
    }
}
