/*
 * Declares no members, so implementing it adds only a type.
 */
package com.veltetor.customviewpager;

interface PagerDecor {
}
