/*
 * Iterates a LinkedDeque in both directions by walking its nodes, and can insert, remove or
 * replace at the cursor. It reads and writes the list's header, count and modCount directly. A
 * list change that bumps modCount outside this iterator makes its next checked call throw
 * ConcurrentModificationException.
 */
package com.veltetor.linkedlist;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

final class ListItr<ET> implements ListIterator<ET> {
	final LinkedDeque<ET> list;
	/**
	 * The node just before the cursor, or the header when at the start; nextIndex holds its index,
	 * -1 for the header.
	 */
	Node<ET> nextNode;
	Node<ET> lastReturned;
	int nextIndex;
	int expectedModCount;

	ListItr(LinkedDeque<ET> deque, int location) {
		list = deque;
		expectedModCount = deque.modCount;
		if (location >= 0 && location <= deque.count) {
			nextNode = list.header;
			// Either walk stops with nextNode at index location-1: for count 4 and location 3, the
			// backward walk steps nextIndex from 4 down to 2, leaving nextNode on index 2.
			if (location < (list.count / 2)) {
				for (nextIndex = -1; nextIndex + 1 < location; nextIndex++) {
					nextNode = nextNode.next;
				}
			} else {
				for (nextIndex = list.count; nextIndex >= location; nextIndex--) {
					nextNode = nextNode.prev;
				}
			}
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public void add(ET object) {
		if (expectedModCount == list.modCount) {
			Node<ET> oldNext = nextNode.next;
			Node<ET> node = new Node<ET>(object, nextNode, oldNext);
			nextNode.next = node;
			oldNext.prev = node;
			nextNode = node;
			lastReturned = null;
			nextIndex++;
			// Both counters rise together, so this iterator stays valid after its own insert.
			expectedModCount++;
			list.count++;
			list.modCount++;
		} else {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public boolean hasNext() {
		return nextNode.next != list.header;
	}

	@Override
	public boolean hasPrevious() {
		return nextNode != list.header;
	}

	@Override
	public ET next() {
		if (expectedModCount == list.modCount) {
			Node<ET> next = nextNode.next;
			if (next != list.header) {
				nextNode = next;
				lastReturned = next;
				nextIndex++;
				return nextNode.value;
			}
			throw new NoSuchElementException();
		}
		throw new ConcurrentModificationException();
	}

	@Override
	public int nextIndex() {
		return nextIndex + 1;
	}

	@Override
	public ET previous() {
		if (expectedModCount == list.modCount) {
			if (nextNode != list.header) {
				lastReturned = nextNode;
				nextNode = nextNode.prev;
				nextIndex--;
				return lastReturned.value;
			}
			throw new NoSuchElementException();
		}
		throw new ConcurrentModificationException();
	}

	@Override
	public int previousIndex() {
		return nextIndex;
	}

	@Override
	public void remove() {
		if (expectedModCount == list.modCount) {
			if (lastReturned != null) {
				Node<ET> next = lastReturned.next;
				Node<ET> previous = lastReturned.prev;
				next.prev = previous;
				previous.next = next;
				// After next(), lastReturned is the cursor node, so the index drops; after
				// previous(), it lies ahead of the cursor and the index stays.
				if (lastReturned == nextNode) {
					nextIndex--;
				}
				nextNode = previous;
				// Cleared so that a second remove or set without moving throws
				// IllegalStateException.
				lastReturned = null;
				expectedModCount++;
				list.count--;
				list.modCount++;
			} else {
				throw new IllegalStateException();
			}
		} else {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public void set(ET object) {
		if (expectedModCount == list.modCount) {
			if (lastReturned != null) {
				lastReturned.value = object;
			} else {
				throw new IllegalStateException();
			}
		} else {
			throw new ConcurrentModificationException();
		}
	}

}
