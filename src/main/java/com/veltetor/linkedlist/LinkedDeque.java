package com.veltetor.linkedlist;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractSequentialList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Circular doubly linked list with a sentinel header whose value is unused. An empty list has
 * header.next == header.prev == header, and count must always equal the number of non-header
 * nodes.
 */
public class LinkedDeque<E> extends AbstractSequentialList<E> implements Deque<E>,
		Serializable, Cloneable, List<E>, Queue<E> {

	private static final long serialVersionUID = 876323262645176354L;
	// ListItr is a separate class, so it cannot reach AbstractList's protected modCount.
	transient int modCount;
	/**
	 * Transient because writeObject and readObject store count and the values, not the nodes.
	 */
	transient Node<E> header;
	transient int count = 0;

	public LinkedDeque() {
		header = new Node<E>(null, null, null);
		header.prev = header;
		header.next = header;
	}

	/**
	 * 删除第一个匹配指定对象的元素。
	 * 
	 * @param target
	 *            目标对象
	 * @param iterator
	 *            迭代器
	 * @return 如果删除了元素则返回 true，否则返回 false
	 */
	private boolean removeMatching(Object target, Iterator<E> iterator) {
		// Removal goes through the iterator so the modCount bookkeeping stays in one place. A null
		// target matches null elements.
		while (iterator.hasNext()) {
			E element = iterator.next();
			if (target == null ? element == null : target.equals(element)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}

	private boolean linkLast(E object) {
		Node<E> node = header;
		Node<E> previous = node.prev;
		Node<E> newNode = new Node<E>(object, previous, node);
		node.prev = newNode;
		previous.next = newNode;
		count++;
		modCount++;
		return true;
	}

	private E getFirst() {
		Node<E> node = header;
		node = node.next;
		// On an empty list header.next is the header itself.
		if (node != header) {
			return node.value;
		}
		throw new NoSuchElementException();
	}

	private boolean linkFirst(E object) {
		Node<E> node = header;
		Node<E> oldFirst = node.next;
		Node<E> newNode = new Node<E>(object, node, oldFirst);
		node.next = newNode;
		oldFirst.prev = newNode;
		count++;
		modCount++;
		return true;
	}

	private E unlinkFirst() {
		Node<E> first = header.next;
		if (first != header) {
			Node<E> newFirst = first.next;
			header.next = newFirst;
			newFirst.prev = header;
			count--;
			modCount++;
			return first.value;
		} else {
			throw new NoSuchElementException();
		}
	}

	private boolean removeFirstOccurrence(Object object) {
		ListItr<E> deqIter = new ListItr<E>(this, 0);
		return removeMatching(object, deqIter);
	}

	private E peekFirst() {
		Node<E> node = header;
		node = node.next;
		// Returns null both for an empty list and for a stored null element.
		return node != header ? node.value : null;
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		int size = ois.readInt();
		// The count written by writeObject comes before the elements. The loop links nodes forward
		// from the header and closes the ring afterwards.
		count = size;
		header = new Node<E>(null, null, null);
		Node<E> node = header;
		while (--size >= 0) {
			node = node.next = new Node<E>((E)ois.readObject(), node, null);
		}
		node.next = header;
		header.prev = node;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// The size is written first so readObject knows how many objects follow.
		stream.writeInt(count);
		for (E element : this) {
			stream.writeObject(element);
		}
	}

	@Override
	public E pop() {
		return unlinkFirst();
	}

	/**
	 * 将指定的元素添加到此列表的开头。
	 * 
	 * @param e
	 *            要添加的元素。
	 */
	@Override
	public void push(E e) {
		linkFirst(e);
	}

	/**
	 * 将指定元素插入此列表的指定位置。如果指定的位置超出范围，抛出 IndexOutOfBoundsException。
	 * 
	 * @param location
	 *            要插入的位置
	 * @param object
	 *            要插入的元素
	 */
	@Override
	public void add(int location, E object) {
		Node<E> node;
		int cnt;
		if (location >= 0 && location <= count) {
			node = header;
			// Walks from the nearer end. With count 5, locations 0 and 1 go forward and 2 to 5 go
			// back. The walk stops on the node currently at location, or on the header when
			// location == count, so the new node goes before it and lands at the end in that case.
			if (location < (count / 2)) {
				for (cnt = 0; cnt <= location; cnt++) {
					node = node.next;
				}
			} else {
				for (cnt = count; cnt > location; cnt--) {
					node = node.prev;
				}
			}
			Node<E> node2 = new Node<E>(object, node.prev, node);
			// Assignment runs right to left: the old predecessor's next is set first, then
			// node.prev.
			node.prev = node.prev.next = node2;
			count++;
			modCount++;
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * 将指定的元素添加到此列表的结尾。
	 * 
	 * @param e
	 *            添加的元素
	 */
	@Override
	public boolean add(E e) {
		return linkLast(e);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> collection) {
		if (index < 0 || index > count) {
			throw new IndexOutOfBoundsException();
		}
		int gap = collection.size();
		if (gap == 0){
			return false;
		}
		// Adding a list to itself is copied first, or the loop would keep meeting the nodes it is
		// appending.
		if (collection == this){
			collection = new ArrayList<E>(collection);
		}
		Node<E> node = header;
		// node ends on the predecessor of index. Going back takes count - index + 1 steps; with
		// count 4 and index 4 that is one step, to the last element. For an empty list it lands on
		// the header.
		if (index < (count / 2)) {
			for (int i = 0; i < index; i++){
				node = node.next;
			}
		} else {
			for (int i = count; i >= index; i--){
				node = node.prev;
			}
		}
		Node<E> next = node.next;
		for (E e : collection) {
			Node<E> newNode = new Node<E>(e, node, null);
			node.next = newNode;
			node = newNode;
		}
		node.next = next;
		next.prev = node;
		count += gap;
		// One modCount step for the whole batch, while count grows by the full size.
		modCount++;
		return true;
	}

	/**
	 * 将指定集合中的全部元素添加到此列表的结尾。
	 */
	@Override
	public boolean addAll(Collection<? extends E> collection) {
		int size = collection.size();
		if (size == 0) {
			return false;
		}

		// Copied for the same reason as in addAll(int, Collection): iterating this list while
		// appending to it would not terminate.
		if (collection == this) {
			collection = new ArrayList<E>(collection);
		}

		Node<E> header = this.header;
		Node<E> last = header.prev;
		for (E e : collection) {
			Node<E> newNode = new Node<E>(e, last, null);
			last.next = newNode;
			last = newNode;
		}
		last.next = header;
		header.prev = last;
		count += size;
		modCount++;
		return true;
	}

	/**
	 * 移去并返回列表的第一个元素
	 * 
	 * @return E
	 */
	public E removeFirst() {
		return unlinkFirst();
	}

	/**
	 * 从此列表中移除全部元素。列表将为空。
	 */
	@Override
	public void clear() {
		// An empty list is left untouched and modCount does not change. Otherwise only the header
		// is relinked, and open iterators fail on their next call through modCount.
		if (count > 0) {
			count = 0;
			header.next = header;
			header.prev = header;
			modCount++;
		}
	}

	/**
	 * Returns a new list with the same elements as this list.
	 * 
	 * @return a shallow copy of this list
	 * @see java.lang.Cloneable
	 */
	@Override
	public Object clone() {
		try {
			// super.clone copies header and count, so both must be replaced before addAll.
			// Otherwise the clone would append into this list's own nodes.
			LinkedDeque<E> clone = (LinkedDeque<E>) super.clone();
			clone.count = 0;
			clone.header = new Node<E>(null, null, null);
			clone.header.prev = clone.header;
			clone.header.next = clone.header;

			clone.addAll(this);

			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns true if this list contains the specified object.
	 * 
	 * @param object
	 *            the object to look for
	 * @return true if object is an element of this list, false otherwise
	 */
	@Override
	public boolean contains(Object object) {
		Node<E> node = header;
		if (object != null) {
			for (node = node.next; node != header; node = node.next) {
				if (object.equals(node.value)) {
					return true;
				}
			}
		} else {
			for (node = node.next; node != header; node = node.next) {
				if (node.value == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取此列表的第一个元素。
	 * <p>
	 * 此方法等效于 {@link #getFirst()} 方法。
	 * 
	 * @return E 此列表的第一个元素。
	 */
	@Override
	public E element() {
		return getFirst();
	}

	/**
	 * 返回指定位置的元素。
	 * 
	 * @param location
	 *            指定位置
	 * @return E 指定位置的元素
	 */
	@Override
	public E get(int location) {
		if (location < 0 || location >= count) {
			throw new IndexOutOfBoundsException();
		}
		Node<E> node = header;
		// Same nearer-end walk as add(int, E). Here location < count, so the walk always stops on
		// a real element.
		if (location < (count / 2)) {
			for (int cnt = 0; cnt <= location; cnt++) {
				node = node.next;
			}
		} else {
			for (int i = count; i > location; i--) {
				node = node.prev;
			}
		}
		return node.value;
	}

	/**
	 * 返回指定对象在此列表中第一次出现的索引，如果此列表不包含此元素，则返回 -1。
	 * 
	 * @param object
	 *            要搜索的对象
	 * @return int 指定对象在此列表中第一次出现的索引，如果此列表不包含此元素，则返回 -1。
	 */
	@Override
	public int indexOf(Object object) {
		int pos = 0;
		Node<E> node = header.next;
		if (object != null) {
			while (node != header) {
				if (object.equals(node.value)) {
					return pos;
				}
				node = node.next;
				pos++;
			}
		} else {
			while (node != header) {
				if (node.value == null) {
					return pos;
				}
				node = node.next;
				pos++;
			}
		}
		return -1;
	}

	/**
	 * Searches this list for the specified object and returns the index
	 * of the last occurrence.
	 * 
	 * @param object
	 *            the object to search for
	 * @return the index of the last occurrence of the object, or -1 if there
	 *         was no such occurrence
	 */
	@Override
	public int lastIndexOf(Object object) {
		// pos is decremented before each comparison, so the last node reports count - 1.
		int pos = count;
		Node<E> node = header.prev;
		if (object != null) {
			for (; node != header; node = node.prev) {
				pos--;
				if (object.equals(node.value)) {
					return pos;
				}
			}
		} else {
			for (; node != header; node = node.prev) {
				pos--;
				if (node.value == null) {
					return pos;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns a list iterator starting at the specified location.
	 */
	@Override
	public ListIterator<E> listIterator(int location) {
		return new ListItr<E>(this, location);
	}

	/**
	 * 将指定的元素添加到此列表的结尾。
	 * 
	 * @param e
	 *            指定的元素
	 */
	@Override
	public boolean offer(E e) {
		return linkLast(e);
	}

	/**
	 * Returns the first element in this list without removing it, or null if
	 * the list is empty.
	 * 
	 * @return the first element
	 */
	@Override
	public E peek() {
		return peekFirst();
	}

	/**
	 * Removes and returns the first element of this list, or null if the list
	 * is empty.
	 * 
	 * @return the first element
	 */
	@Override
	public E poll() {
		// Checked up front because removeFirst throws on an empty list, while poll must return
		// null.
		return (count == 0) ? null : removeFirst();
	}

	/**
	 * 移去并返回列表的第一个元素
	 * <p>
	 * 此方法等效于 {@link #removeFirst()} 方法。
	 * 
	 * @return E 此列表的头。
	 */
	@Override
	public E remove() {
		return unlinkFirst();
	}

	/**
	 * 移除指定位置的元素。
	 * 
	 * @param location
	 *            指定位置
	 * @return E 被移除的元素
	 */
	@Override
	public E remove(int location) {
		if (location < 0 || location >= count) {
			throw new IndexOutOfBoundsException();
		}
		Node<E> node = header;
		int i;
		if (location < (count / 2)) {
			for (i = 0; i <= location; i++) {
				node = node.next;
			}
		} else {
			for (i = count; i > location; i--) {
				node = node.prev;
			}
		}
		// Bypasses the node in both directions. Its own links are left as they are.
		Node<E> node2 = node.prev;
		node2.next = node.next;
		node.next.prev = node2;
		count--;
		modCount++;
		return node.value;
	}

	/**
	 * 从此列表中移除第一次出现的指定元素（如果存在）。如果列表不包含该元素，则该列表保持不变。
	 * <p>
	 * 此方法等效于 {@link #removeFirstOccurrence(Object)} 方法。
	 * 
	 * @param object
	 *            指定的元素
	 * @return boolean 如果此列表已移除指定的元素，则返回 true，否则返回false。
	 */
	@Override
	public boolean remove(Object object) {
		return removeFirstOccurrence(object);
	}

	/**
	 * 用指定元素替换此列表指定位置的元素。
	 * 
	 * @param location
	 *            指定位置
	 * @param object
	 *            用来替换此列表指定位置上原有元素的元素。
	 * @return E 指定位置上原有的元素。
	 */
	@Override
	public E set(int location, E object) {
		if (location < 0 || location >= count) {
			throw new IndexOutOfBoundsException();
		}
		Node<E> node;
		if (location < (count / 2)) {
			node = header;
			for (int i = 0; i <= location; i++) {
				node = node.next;
			}
		} else {
			node = header;
			for (int i = count; i > location; i--) {
				node = node.prev;
			}
		}
		Object result = node.value;
		node.value = object;
		return (E)result;
	}

	/**
	 * 获取列表中的元素数。返回值为0，表示列表为空。
	 * 
	 * @return int 此列表中的项数。
	 */
	@Override
	public int size() {
		return count;
	}

	/**
	 * Returns a new array containing all elements contained in this list.
	 * 
	 * @return an array of the elements from this list
	 */
	@Override
	public Object[] toArray() {
		Object[] buffer = new Object[count];
		int pos = 0;
		Node<E> node = header.next;
		while (node != header) {
			buffer[pos++] = node.value;
			node = node.next;
		}
		return buffer;
	}

	/**
	 * 按照顺序（从第一个元素至最后一个元素）将列表内容存储至指定数组中。如果数组太小而无法容纳列表，则将分配属于指定数组类型、具有列表大小的新数组。
	 * 
	 * @param typedArray2
	 *            存储列表的数组
	 * @return 存储了集合列表的数组
	 */
	@Override
	public <T> T[] toArray(T[] typedArray2) {
		T[] typedArray = typedArray2;
		int cnt = 0;
		// A new array of the same component type is made only when the given one is too short. A
		// longer array gets a null right after the last element.
		if (count > typedArray.length) {
			Class<?> ct = typedArray.getClass().getComponentType();
			typedArray = (T[]) Array.newInstance(ct, count);
		}
		Node<E> node = header.next;
		while (node != header) {
			typedArray[cnt++] = (T) node.value;
			node = node.next;
		}
		if (cnt < typedArray.length) {
			typedArray[cnt] = null;
		}
		return typedArray;
	}

}
