package utils.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A Stack on a list whose end is the top. pop and peek on an empty stack return null.
 */
public class SimpleStack<T> implements Stack<T> {

	private List<T> items = new ArrayList<T>();

	public void push(T i) {
		items.add(i);
	}

	public void pushAll(T[] arr) {
		for (T i : arr)
			push(i);
	}

	public T pop() {
		return isEmpty() ? null : items.remove(items.size() - 1);
	}

	public T peek() {
		return isEmpty() ? null : items.get(items.size() - 1);
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
