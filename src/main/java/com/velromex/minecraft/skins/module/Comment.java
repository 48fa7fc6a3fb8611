/*
 * Data record that Firebase Realtime Database fills by matching keys to these public fields. Keys
 * with no matching field are skipped, and date, being a boxed Long, stays null when absent.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Comment {

  public String uid;
  public String author;
  public String text;
  public String photo;
  public Long date;

  public Comment() {
    // Default constructor required for calls to DataSnapshot.getValue(Comment.class)
  }

  public Comment(String uid, String author, String text, String photo, Long date) {
    this.uid = uid;
    this.author = author;
    this.text = text;
    this.photo = photo;
    this.date = date;
  }

}
