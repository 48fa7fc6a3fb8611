/*
 * Content provider that stores recent search queries for Android's search suggestions, registered
 * under AUTHORITY.
 */
package com.velromex.minecraft.skins.util;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
  /**
   * This must match the authority declared for the provider in the manifest and the one given to
   * SearchRecentSuggestions.
   */
  public final static String AUTHORITY = "com.velromex.minecraft.skins.util.MySuggestionProvider";
  public final static int MODE = DATABASE_MODE_QUERIES;

  public MySuggestionProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
