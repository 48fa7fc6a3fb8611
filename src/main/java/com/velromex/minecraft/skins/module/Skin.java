/*
 * Firebase-mapped record of public fields; keys that match no field are ignored.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Skin {
  public long id;
  public String image;
  public String name;
  /**
   * sex and coin are primitive ints, so a record missing them reads as 0.
   */
  public int sex;
  public int coin;

  public Skin() {
    // Default constructor required for calls to DataSnapshot.getValue(Skin.class)
  }

  public Skin(long id, String image,String name, int sex, int coin) {
    this.id = id;
    this.image = image;
    this.name = name;
    this.sex = sex;
    this.coin = coin;
  }

}
