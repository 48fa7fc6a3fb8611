/*
 * Names the bookmarks table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class BookmarkModel extends BaseModel {
    public String modelName(){
        return "bookmarks";
    }
}
