/*
 * Names the account table so every inherited BaseModel query targets it.
 */
package com.velromex.minecraft.skins.database;

public class AccountModel extends BaseModel {
    @Override
    public String modelName() {
        return "account";
    }
}
