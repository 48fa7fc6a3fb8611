/*
 * Names the myskin table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class MySkinModel extends BaseModel{
    public String modelName(){
        return "myskin";
    }
}
