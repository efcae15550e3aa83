/*
 * Holds one extended script rule from a "key,elementType,actionType,selector" line; fields stay
 * zero or null unless exactly four fields arrive.
 */
package com.veltetor.js.adblock;

class ScriptRule {
    final AdBlockApi api;
    int elementType;
    int actionType;
    String selector;

    ScriptRule(AdBlockApi api, String[] fields) {
        this.api = api;
        if(fields != null && fields.length == 4) {
            this.elementType = Integer.parseInt(fields[1]);
            this.actionType = Integer.parseInt(fields[2]);
            this.selector = fields[3];
        }

    }
}
