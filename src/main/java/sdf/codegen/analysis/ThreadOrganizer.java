/*
 * Turns the acyclic paths found by an APACgraphPathSearch into thread descriptions for generated
 * code. reduced() matches each found path against the unique-node paths of the search and records,
 * for each match, a numbered thread function name, the unique path and its neighbouring fork and
 * join nodes. The query methods and toString() then read the stored list. The queries need
 * reduced() or toString() to have run first, since only those set threadsInfo.
 */
package sdf.codegen.analysis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sdf.graph.SDFnode;

import utils.data.Pair;
import utils.data.StringBuilderSmart;

public class ThreadOrganizer {
	private APACgraphPathSearch mApacObj;

    /**
     * One thread to generate: a function name, the path it runs, and the nodes just before and
     * after that path in a found path, each null when the path touches that end.
     */
    public class ThreadData
    {
        final String threadFct;
        final LinkedList<SDFnode> independentPath;

        // Additional information
        final SDFnode forkAt;
        final SDFnode joinTo;

        public ThreadData(String threadFct,
                          LinkedList<SDFnode> independentPath,
                          SDFnode forkAt, SDFnode joinTo)
        {
            this.threadFct = threadFct;
            this.independentPath = independentPath;

            this.forkAt = forkAt;
            this.joinTo = joinTo;
        }
    }
    private List<ThreadData> threadsInfo = null;

	public ThreadOrganizer(APACgraphPathSearch apacObj)
    {
		mApacObj = apacObj;
	}
	
    /**
     * Rebuilds the thread list on each call. Unique paths come from a HashSet, whose iteration
     * order is unspecified, so which path gets thread1, thread2 and so on can vary between calls.
     */
    public Collection<ThreadData> reduced()
    {
        threadsInfo = new ArrayList<ThreadData>();

        // Find all the unique paths
        Set<LinkedList<SDFnode>> uniquePaths = mApacObj.findUniqueElements();

        // For each unique path, the node before it in a path is the fork node,
        // the node after it is the join node

        int i = 0;
        for(LinkedList<SDFnode> path : mApacObj.getPaths())
        {
            // Only unique paths that contain this path's first node are matched, compared by
            // identity.
            SDFnode pathElem = path.getFirst(); // take the top item from path
            for(LinkedList<SDFnode> uniquePath : uniquePaths)   // loop over all unique-path-data
            {
                for(SDFnode v : uniquePath)  // loop over all nodes in an unique-path-data
                {
                    if(v == pathElem)
                    {
                        // Worked case: path [A,B,C] and unique path [A,B] give startIndex 0 and
                        // endIndex 1, so forkAt stays null and joinAt is C.
                        int startIndex = path.indexOf(uniquePath.getFirst());
                        int endIndex = path.indexOf(uniquePath.getLast());

                        SDFnode forkAt = null;
                        SDFnode joinAt = null;
                        
                    	// -- If-statement is protective condition to catch the invalid index -1, if start index is 0.
                        if(startIndex > 0)
                            forkAt = path.get(startIndex-1);
                        if(endIndex < path.size()-1)		// no join node if endIndex is path's last element
                            joinAt = path.get(endIndex+1);

                        // -- Continuing with the next unique path
                        threadsInfo.add(new ThreadData("thread"+(++i),  // appended number to thread function
                                        uniquePath, forkAt, joinAt));
                        // Leaves only the node loop, so the same path can still match further
                        // unique paths.
                        break;
                    }
                }
            }
        }

        return threadsInfo;
    }

    @Override
    public String toString()
    {
    	// Builds the list on demand so printing works before reduced() is called.
    	if (threadsInfo == null)
    		reduced();
    	
        StringBuilderSmart sb = new StringBuilderSmart();
        for(ThreadData tD : threadsInfo)
        {
            sb.appendLine("Independent path: \"" + tD.independentPath
                              + "\" -- forks at: "
                              + tD.forkAt
                              + "; join at: "
                              + tD.joinTo
                              + "; thread function: "
                              + tD.threadFct);
        }
        return sb.toString();
    }

    /**
     * Matches on the fork node's toString() text; passing null selects the threads that have no
     * fork node.
     */
    public List<Pair<LinkedList<SDFnode>, String>> getPathsForkAt(String forkNode)
    {
        List<Pair<LinkedList<SDFnode>, String>> result = new ArrayList<Pair<LinkedList<SDFnode>, String>>();
        for(ThreadData tD : threadsInfo)
        {
        	// A thread without fork node only matches a null forkNode
        	if(tD.forkAt == null)
        	{
        		if (forkNode == null)
                    result.add(new Pair<LinkedList<SDFnode>, String>(tD.independentPath, tD.threadFct));
        	}
        	else if(tD.forkAt.toString().equals(forkNode))
            {
                result.add(new Pair<LinkedList<SDFnode>, String>(tD.independentPath, tD.threadFct));
            }
        }
        return result;
    }
    /**
     * Same matching as getPathsForkAt, but on the join node; null selects threads that run to the
     * end of their path.
     */
    public List<Pair<LinkedList<SDFnode>, String>> getPathsJoinTo(String joinNode)
    {
        List<Pair<LinkedList<SDFnode>, String>> result = new ArrayList<Pair<LinkedList<SDFnode>, String>>();
        for(ThreadData tD : threadsInfo)
        {
        	if(tD.joinTo == null)
        	{
                if(joinNode == null)
                	result.add(new Pair<LinkedList<SDFnode>, String>(tD.independentPath, tD.threadFct));
        	}
            else if(tD.joinTo.toString().equals(joinNode))
            {
                result.add(new Pair<LinkedList<SDFnode>, String>(tD.independentPath, tD.threadFct));
            }
        }
        return result;
    }

    /**
     * Pairs every stored path with its thread function name, in the order reduced() added them.
     */
    public List<Pair<LinkedList<SDFnode>, String>> getAllPaths()
    {
        List<Pair<LinkedList<SDFnode>, String>> result = new ArrayList<Pair<LinkedList<SDFnode>, String>>();
        for(ThreadData tD : threadsInfo)
        {
            result.add(new Pair<LinkedList<SDFnode>, String>(tD.independentPath, tD.threadFct));
        }
        return result;
    }
}
