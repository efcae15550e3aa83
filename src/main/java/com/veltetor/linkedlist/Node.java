/*
 * Doubly linked cell holding one element and its two neighbours.
 */
package com.veltetor.linkedlist;

final class Node<ET> {
	ET value;
	Node<ET> prev, next;
	Node(ET e, Node<ET> p, Node<ET> n) {
		value = e; prev = p; next = n;
	}

}
