package com.velromex.minecraft.skins;

import org.jsoup.nodes.Document;

/**
 * One mod from the extras of its row: title, image, the content HTML, and the download of the
 * file its content links to. It shows as MapsDetailActivity does; the link, the folder and the
 * shared instance of the download differ.
 */
public class ModsDetailActivity extends MapsDetailActivity {

    @Override
    protected String link(Document doc) {
        String link = super.link(doc);
        if (link.isEmpty()) {
            link = doc.select("a[href$=.zip]").attr("href");
        }
        return link;
    }

    @Override
    protected String folder() {
        return "mods.example";
    }

    @Override
    protected CategoryTabsActivity downloads() {
        return ModsActivity.getInstance();
    }
}
