/*
 * Builds a SQL WHERE clause together with its bound arguments. Each appendClause call adds a
 * parenthesized clause joined to earlier ones with AND, and appends its values as strings in
 * order.
 */
package com.veltetor.downloadprovider.downloads;

import java.util.ArrayList;
import java.util.List;

class SelectionBuilder {
   public StringBuilder selection = new StringBuilder();
   public List<String> selectionArgs = new ArrayList();

   public String getSelection() {
      return this.selection.toString();
   }

   public <T extends Object> void appendClause(String newClause, T... parts) {
      // A null or empty clause is ignored along with its parts, so the argument list stays aligned
      // with the placeholders. For example, "a = ?" with 5, then "b = ?" with "x", gives "(a = ?)
      // AND (b = ?)" and the arguments "5" and "x".
      if(newClause != null && newClause.length() != 0) {
         if(this.selection.length() != 0) {
            this.selection.append(" AND ");
         }

         this.selection.append("(");
         this.selection.append(newClause);
         this.selection.append(")");
         if(parts != null) {
            Object[] allParts = parts;
            int count = parts.length;

            for(int index = 0; index < count; ++index) {
               T part = (T)allParts[index];
               this.selectionArgs.add(part.toString());
            }
         }

      }
   }

   public String[] getSelectionArgs() {
      String[] selectionArgs = new String[this.selectionArgs.size()];
      return (String[])this.selectionArgs.toArray(selectionArgs);
   }
}
