/*
 * Exercises the table models under Robolectric: one test checks that the coin count starts at 0
 * and that setting it is written to the coin column of the account row with id 1. The other runs
 * the same insert, paged find, update, delete and count sequence on both the bookmark and own-skin
 * models.
 */
package com.velromex.minecraft.skins;

import android.content.ContentValues;
import android.database.Cursor;

import com.velromex.minecraft.skins.database.AccountModel;
import com.velromex.minecraft.skins.database.BaseModel;
import com.velromex.minecraft.skins.database.BookmarkModel;
import com.velromex.minecraft.skins.database.MySkinModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The table models over the asset database "skin". */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void accountRowOneIsReadAtStartAndCoinsAreStored() {
        assertEquals(0, InitClass.getCoin());
        InitClass.setCoin(15);
        Cursor account = new AccountModel().find("id=1", null, null, null);
        assertEquals(15, account.getInt(account.getColumnIndex("coin")));
    }

    @Test
    public void bookmarksAndMySkinsInsertFindPageUpdateDeleteCount() {
        for (BaseModel model : new BaseModel[]{new BookmarkModel(), new MySkinModel()}) {
            for (int i = 1; i <= 3; i++) {
                ContentValues row = new ContentValues();
                row.put("id_post", 100 + i);
                row.put("name", "n" + i);
                row.put("url", "u" + i);
                model.insert(row);
            }
            // Newest first with limit "1, 1", meaning skip one and take one: of the rows n1, n2
            // and n3 the newest, n3, is skipped, so the single row returned is n2.
            Cursor page = model.find(null, null, "id desc", "1, 1");
            assertEquals(1, page.getCount());
            assertEquals("n2", page.getString(page.getColumnIndex("name")));

            ContentValues renamed = new ContentValues();
            renamed.put("name", "renamed");
            assertEquals(1, model.update(renamed, "id_post=102"));
            assertEquals(1, model.getCount("name='renamed'"));
            // Of the three rows, deleting id_post 101 leaves 102 (now renamed) and 103, so the
            // unfiltered count is 2.
            assertEquals(1, model.delete("id_post=?", new String[]{"101"}));
            assertEquals(2, model.getCount(null));
        }
    }
}
