/*
 * Names the bookmarkvideos table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class BookmarkVideoModel extends BaseModel {
    public String modelName(){return "bookmarkvideos";}
}
