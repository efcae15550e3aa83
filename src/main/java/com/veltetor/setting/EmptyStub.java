/*
 * Class with no members, state or behavior.
 */
package com.veltetor.setting;

class EmptyStub {
}
