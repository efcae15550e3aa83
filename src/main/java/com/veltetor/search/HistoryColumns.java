/*
 * Column names for history rows; the trailing comments mark each index.
 */
package com.veltetor.search;

final class HistoryColumns {
  static final String[] PROJECTION = { "_id", // 0
      "date", // 1
      "title", // 2
      "url", // 3
      "favicon", // 4
      "visits", // 5
  };
}
