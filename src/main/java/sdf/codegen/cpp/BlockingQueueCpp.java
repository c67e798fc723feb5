/*
 * Writes the C++ source of a templated blocking queue header, line by line, into the inherited
 * buffer sB. The queue wraps std::queue with a boost mutex and condition variable. The text forms
 * a valid header only if fileHeader() comes first and fileFooter() last, since they open and close
 * the include guard.
 */
package sdf.codegen.cpp;

import sdf.codegen.BlockingQueueGen;

public class BlockingQueueCpp extends BlockingQueueGen
{
	@Override
	public void fileHeader()
    {
        sB.appendLine("#ifndef BLOCKINGQUEUE_H");
        sB.appendLine("#define BLOCKINGQUEUE_H");
	}
	
	@Override
	public void includes()
	{
        sB.appendLine("#include <queue>");
        sB.appendLine();

        sB.appendLine("#include <boost/thread/mutex.hpp>");
        sB.appendLine("#include <boost/thread/condition_variable.hpp>");
	}
	
	@Override
	public void openClassDefinition()
	{
        sB.appendLine("template<typename T>");
        sB.appendLine("class BlockingQueue");
        sB.appendLine("{");
	}
	@Override
	public void push()
	{
        sB.appendLine("public:");
        sB.appendLine("void push(T const& data)");
        sB.appendLine("{");
		sB.appendLine("boost::mutex::scoped_lock lock(mtx);");
		sB.appendLine("queue.push(data);");
		// Unlocks before notifying, so the woken consumer does not immediately block again on a
		// mutex still held here.
		sB.appendLine("lock.unlock();");
		sB.appendLine("cond_var.notify_one();");
        sB.appendLine("}");
	}
	@Override
	public void pop()
	{
        sB.appendLine("public:");
        sB.appendLine("void pop(T& popped_value)");	// Use of reference for output make this interface different
        sB.appendLine("{");
		sB.appendLine("boost::mutex::scoped_lock lock(mtx);");
		// Waits in a loop, so emptiness is checked again after each wakeup before front() is read.
		sB.appendLine("while (queue.empty())");
		sB.appendLine("{");
		sB.appendLine("cond_var.wait(lock);");
		sB.appendLine("}");
        sB.appendLine("popped_value = queue.front();");	// Use of reference for output make this interface different
        sB.appendLine("queue.pop();");
        sB.appendLine("}");
	}
	@Override
	public void size()
	{
        sB.appendLine("public:");
        sB.appendLine("size_t size() const");
        sB.appendLine("{");
        sB.appendLine("boost::mutex::scoped_lock lock(mtx);");
        sB.appendLine("return queue.size();");
        sB.appendLine("}");
	}
	 @Override
	public void members()
	 {
        sB.appendLine("private:");
        sB.appendLine("std::queue<T> queue;");
        // Declared mutable so the const size() method can still lock it.
        sB.appendLine("mutable boost::mutex mtx;");
        sB.appendLine("boost::condition_variable cond_var;");
	}
	
	@Override
	public void closeClassDefinition()
	{
        sB.appendLine("};");
	}
	
	@Override
	public void fileFooter()
	{
        sB.appendLine("#endif // BLOCKINGQUEUE_H");
	}
	

}
