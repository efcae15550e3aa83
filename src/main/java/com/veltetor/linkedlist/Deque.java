/*
 * Queue extended with stack-style push and pop at the head.
 */
package com.veltetor.linkedlist;

import java.util.Queue;

public interface Deque<E> extends Queue<E>{


	E pop();

	void push(E e);

	@Override
	boolean add(E e);

	@Override
	E peek();
	
}
