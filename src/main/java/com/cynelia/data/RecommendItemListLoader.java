/*
 * User item loader that sends the "recommend" filter in place of "byUser".
 */
package com.cynelia.data;

public final class RecommendItemListLoader extends UserItemListLoader {

  public RecommendItemListLoader(String userId) {
    super(userId);
  }

  @Override
  protected final String reset() {
    return "recommend";
  }
}
