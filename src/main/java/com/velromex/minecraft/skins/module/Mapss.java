/*
 * Record with nine public fields that Firebase Realtime Database fills by key name, ignoring keys
 * with no matching field. Every field except id is a String, date included.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Mapss {
  public int id;
  public String slug;
  public String title;
  public String content;

  public String url;
  public String excerpt;
  public String date;

  public String thumbnail;
  public String image;


  public Mapss() {
    // Default constructor required for calls to DataSnapshot.getValue(Mapss.class)
  }

  /**
   * The parameters come in a different order from the field declarations: url is third, right
   * after slug. Positional callers must follow this signature, not the field list.
   */
  public Mapss(int id,String slug,String url,String title,String content,String excerpt,String date,String thumbnail,String image) {
    this.id = id;
    this.slug = slug;
    this.title = title;
    this.content = content;
    this.url = url;
    this.excerpt = excerpt;
    this.date = date;
    this.thumbnail = thumbnail;
    this.image = image;
  }

}
