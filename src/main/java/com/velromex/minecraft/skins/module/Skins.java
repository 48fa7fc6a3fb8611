/*
 * Firebase-mapped record that matches keys to public fields and ignores extras. It has the same
 * shape as Comment, except that name replaces text.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Skins {

  public String uid;
  public String author;
  public String name;
  public String image;
  /**
   * This is a boxed Long, so an absent value stays null instead of becoming 0.
   */
  public Long date;

  public Skins() {
    // Default constructor required for calls to DataSnapshot.getValue(Skins.class)
  }

  public Skins(String uid, String author, String name, String image, Long date) {
    this.uid = uid;
    this.author = author;
    this.name = name;
    this.image = image;
    this.date = date;
  }

}
