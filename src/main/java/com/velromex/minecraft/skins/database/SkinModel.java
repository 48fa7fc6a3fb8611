/*
 * Names the skins table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class SkinModel extends BaseModel {
    public String modelName(){
        return "skins";
    }
}
