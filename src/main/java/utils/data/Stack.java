/*
 * Declares push, pop, peek and size operations for a generic stack.
 */
package utils.data;

public interface Stack<T> {
	public void push(T i);
	public void pushAll(T[] arr);
	public T pop();
	public T peek();
	public int size();
	public boolean isEmpty();
}
