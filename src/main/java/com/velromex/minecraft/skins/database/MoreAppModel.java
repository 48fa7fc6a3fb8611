/*
 * Names the more_apps table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class MoreAppModel extends BaseModel {
    public String modelName(){return "more_apps";}
}
