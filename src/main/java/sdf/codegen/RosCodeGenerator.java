package sdf.codegen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import sdf.analysis.SDFanalysis;
import sdf.analysis.data.PASSresult;
import sdf.analysis.data.TopologyMatrix;
import sdf.codegen.analysis.ThreadOrganizer;
import sdf.codegen.cpp.BlockingQueueCpp;
import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;

import utils.data.Pair;
import utils.data.StringBuilderSmart;

/**
 * Creates ROS code according to the simulation.
 * Nodes will generate additional publisher according to the outgoing edges of them.
 *
 */
public class RosCodeGenerator {
	/*Publisher container to bundel the publisher object together with the according topic*/
	class RosPublisher {
		String publisherObj; //naming of the publisher, e.g. "pub1" 
		String fromNode; 	//node name from which the data was produced on
		String toTopic; 	//topic where the data is published at
		
		public RosPublisher(String publisherObj, String fromNode, String toTopic) {
			this.publisherObj = publisherObj;
			this.fromNode = fromNode;
			this.toTopic = toTopic;
		}
	}
	
	/**
	 * The path is relative to the working directory. The trailing slash is needed because the
	 * paths are built by concatenation.
	 */
	private String rootFolderGen = "ros_gen/"; //generation folder of generated files
	private String rootFolderSDF = "sdf/"; //generation folder of generated SDF files
	private SDFgraph graph;
	private List<RosPublisher> rosPublishers;
	
	private List<Pair<String, Integer>> schedulingOrder;
	private Map<String, String> topic2callback;
	/**
	 * Kept as a String because it is pasted directly into the generated code.
	 */
	private String queueSize = "100";
	private String transportType = "ros::TransportHints().tcp()";
	
	//optional thread parts
	private ThreadOrganizer threadableSchedOrder;
	/**
	 * This cap is shared by buildThreadFunctions and makeSchedulingThreaded.
	 */
	private int nmbThreads = 4; //this will be the maximum of possible thread paths 
	
	/**
	 * The order of steps matters. initROSPublishers needs the graph. schedulingOrder must be
	 * reduced before createInvocableNodes, because that method emits one function per entry in it.
	 * topic2callback stays empty until buildCallbackFunctions runs inside writeCodeToFile, before
	 * createMain reads it.
	 */
	public RosCodeGenerator(SDFanalysis sdfAnalysis, ThreadOrganizer threadOrganizer) throws FileNotFoundException, IOException {
		graph = sdfAnalysis.getGraph();
		threadableSchedOrder = threadOrganizer;
		TopologyMatrix topMat = graph.getTopologyMatrix();
		PASSresult schedOrder = sdfAnalysis.getOptimizedSchedulingOrder();
		
		//container for all publisher nodes
		initROSPublishers();
		
		//call back mapping 
		topic2callback = new HashMap<String, String>();
		//container to execute scheduling 
		this.schedulingOrder = reduce(schedOrder.schedulingOrder);
		
		//generate corresponding FIFO
		generateBlockingQueueCode();
		//storage provider to have a convenient access to the data inside the code 
		setUpStorageProvider(topMat, schedOrder.maxStorage, graph.getNodesWithIncomingEdges(), graph.getNodesWithOutgoingEdges());
		
		//Needs to be executed after setUp of the DataStorageProvider ("createInvocableNodes" requires access to the fifos)
		//generates a header file and its given prototypes
		createInvocableNodes(topMat);
	}
	
	/**
	 * Generates the needed blocking queue generator (CPP implementation)
	 * Directly writes the code to a file. 
	 * @throws IOException
	 */
	private void generateBlockingQueueCode() throws IOException {
		//check if path is valid and none or multiple folder needs to be created
		File dir = new File(rootFolderGen);
		// mkdir creates one level only, so the root folder has to exist before its sdf subfolder
		// is created.
		if(!dir.exists()) {
			dir.mkdir();
		}
		File dir2 = new File(rootFolderGen+rootFolderSDF);
		if(!dir2.exists()) {
			dir2.mkdir();
		}
		
		// FileOutputStream replaces any existing file of this name.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rootFolderGen+rootFolderSDF+"blocking_queue.h")))) {
			BlockingQueueGen bQ = new BlockingQueueCpp();
			writer.write(bQ.toString());
		}
	}
	/**
	 * Creates a storage provider that involves the storage providers for each edge in the SDF graph.
	 * If not disabled every node need to collect/consume all needed tokens on every incoming edge.
	 * If it arrives the script needs to process the data. Each node write access to a certain number of the
	 * defined storage providers.  
	 * @param topMat
	 * @param maxStoragePerArc
	 * @param incomingEdgeNodes
	 * @param outgoingEdgeNodes
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void setUpStorageProvider(TopologyMatrix topMat, double[] maxStoragePerArc,
									   Map<String, List<Pair<String, Integer>>> incomingEdgeNodes, 
									   Map<String, List<Pair<String, Integer>>> outgoingEdgeNodes) throws FileNotFoundException, IOException {
		//check if path is valid and none or multiple folder needs to be created
		File dir = new File(rootFolderGen);
		if(!dir.exists()) {
			dir.mkdir();
		}
		File dir2 = new File(rootFolderGen+rootFolderSDF);
		if(!dir2.exists()) {
			dir2.mkdir();
		}
		
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rootFolderGen+rootFolderSDF+"data_storage_provider.h")))) {
			DataStorageProvider dsp = new DataStorageProvider(topMat, maxStoragePerArc, incomingEdgeNodes, outgoingEdgeNodes);

			writer.write(dsp.getQueueInitialization());
		}
	}
	
	/**
	 * Reduces the scheduling order in an optimal way to achieve a container with the following information.
	 * A list of component with number indicating in which order the small number of repetitive component needs to be 
	 * executed. This helps when looping later within the code.
	 */
	private List<Pair<String, Integer>> reduce(String[] schedOrder) {
		// Collapses consecutive runs into (entry, run length) pairs, e.g. A,A,B,C,C,C gives
		// (A,2),(B,1),(C,3). A later repeat that is not adjacent starts a new pair: A,B,A gives
		// (A,1),(B,1),(A,1). Entries join a run only when != finds them to be the same String
		// object.
		List<Pair<String, Integer>> optSchedOrder = new ArrayList<Pair<String, Integer>>();
		Queue<String> tempQueue = new LinkedList<String>();
		String currentItem = null;
		
		for(int i=0; i<schedOrder.length; i++) {
			currentItem = schedOrder[i];
			
			// The first entry has nothing queued to compare with. The queue only ever holds one
			// run, so its size is that run's length.
			if(i>0) {
				String itemInQueue = tempQueue.peek();
				if(currentItem != itemInQueue) {
					optSchedOrder.add(new Pair<String, Integer>(itemInQueue, tempQueue.size()));
					tempQueue.clear();
				}
			}
			tempQueue.add(currentItem);
		}
		
		// Flushes the last run. An empty schedule leaves currentItem null and returns an empty
		// list.
		if(currentItem != null) {
			optSchedOrder.add(new Pair<String, Integer>(currentItem, tempQueue.size()));
		}
		
		return optSchedOrder;
	}
	
	/**
	 * Contains all information and code being generated
	 * Important: Don't forget to have valid outgoing edges and nodes in your graph.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void writeCodeToFile() throws FileNotFoundException, IOException {
		//check if path is valid and none or multiple folder needs to be created
		File dir = new File(rootFolderGen);
		if(!dir.exists()) {
			dir.mkdir();
		}
		
		// The output file is named after the graph and replaces any earlier file of that name.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rootFolderGen+graph.getGraphName()+".cpp")))) {
			writer.write(collectROSHeader());
			writer.write(buildRosPublisherInit());
			writer.write(buildCallbackFunctions());
			
			//optional building functions declaration
			if(this.threadableSchedOrder != null) {
				writer.write(buildThreadFunctions());
			}

			//write scheduling function
			writer.write(makeScheduling());
			if(this.threadableSchedOrder != null) {
				writer.write(makeSchedulingThreaded());
			}
			
			// Main is written last because it refers to the scheduling functions above it.
			writer.write(createMain());
		}
	}
	
	/**
	 * Define the needed ROS headers for the cpp file
	 * Define the needed headers in this case to access scheduled components and the associated data storage provider
	 * @return
	 */
	private String collectROSHeader() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine("// %Tag(ROS_HEADER)%");
		sb.appendLine("#include \"ros/ros.h\"");
		sb.appendLine("#include \"std_msgs/Float64.h\"");
		sb.appendLine("// %EndTag(ROS_HEADER)%\n");
		
		sb.appendLine("// %Tag(BOOST_HEADER)%");
		sb.appendLine("#include <boost/thread/thread.hpp>");
		sb.appendLine("using namespace boost;");
		sb.appendLine("// %EndTag(BOOST_HEADER)%\n");
		
		sb.appendLine("// %Tag(SDF_HEADER)%");
		// Paths are relative to the generated .cpp in rootFolderGen, pointing into the subfolder
		// where the headers are written.
		sb.appendLine("#include \""+rootFolderSDF+"scheduable_nodes.h\"");
		sb.appendLine("#include \""+rootFolderSDF+"data_storage_provider.h\"");
		sb.appendLine("// %EndTag(SDF_HEADER)%\n");
		
		return sb.toString();
	}
	
	/**
	 * Container to track all nodes that does publish data on outgoing edges
	 * And the name of the associated topic.
	 */
	private void initROSPublishers() {
		rosPublishers = new ArrayList<>();
		// Numbering starts at 1 and runs across all nodes, so every publisher object in the
		// generated file has a distinct name, pub1, pub2, and so on.
		int i = 1;
		//create a indexed publisher for every node that has an outgoing edge 
		for (Map.Entry<String, List<Pair<String, Integer>>> entry : graph.getNodesWithOutgoingEdges().entrySet()) {
			for(Pair<String, Integer> top: entry.getValue()) {
				String publisherObj = "pub"+i++;
				rosPublishers.add(new RosPublisher(publisherObj, entry.getKey(), top.getFirst()));
			}
		}
	}
	
	/**
	 * Initialize and define the needed publisher to debug data on the network
	 * @return
	 */
	private String buildRosPublisherInit() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine("// %Tag(ROS_PUBLISHER_INIT)%");
		for(RosPublisher pub: rosPublishers) {
			sb.appendLine("ros::Publisher "+pub.publisherObj+";");
		}
		sb.appendLine("// %EndTag(ROS_PUBLISHER_INIT)%\n");
		return sb.toString();
	}
	
	/**
	 * Callback functions for all received data
	 * We create a container which map the mapping between the topic and the index of the callback function
	 * Fill the found callback functions with associated behavior and store or handle data.
	 * @return
	 */
	private String buildCallbackFunctions() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine("// %Tag(CALLBACK_FUNCTIONS)%");
		for(Map.Entry<String, List<Pair<String, Integer>>> entry : graph.getNodesWithIncomingEdges().entrySet()) {
			List<Pair<String, Integer>> values = entry.getValue();
			int clb_cnt = 1;
			for(Pair<String, Integer> topic: values) {
				// Callback numbering restarts for each node: node X with two incoming topics gives
				// X_clb1 and X_clb2. The map is keyed by callback name, so a topic read by several
				// nodes gets one subscriber per callback.
				String clbName = entry.getKey()+"_clb"+clb_cnt++;
				this.topic2callback.put(clbName, topic.getFirst());
				sb.appendLine("void "+clbName+"(const std_msgs::Float64::ConstPtr& msg)");
				sb.appendLine("{");
				sb.appendLine("\tROS_INFO(\"I heard: [%lf] on topic '"+topic.getFirst()+"'\", msg->data);");
	
				
				sb.appendLine("// %Tag(DATA_STORAGE_PROVIDER_WRT)%");
				// Emits the topic name as a C++ identifier. The header included from
				// data_storage_provider.h must declare a queue of that name.
				sb.appendLine("\t" + topic.getFirst() + ".push(msg->data);");
				sb.appendLine("// %EndTag(DATA_STORAGE_PROVIDER_WRT)%\n");
				
				sb.appendLine("}");
				sb.appendLine();
			}
		}
		
		sb.appendLine("// %EndTag(CALLBACK_FUNCTIONS)%\n");
		return sb.toString();
	}
	
	/**
	 * Builds one function per thread path (at most nmbThreads) that invokes the nodes of the path in order.
	 * @return
	 */
	private String buildThreadFunctions() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine("// %Tag(THREADED_FUNCTIONS)%");
		sb.appendLine();
		
		int nT = 0;
		for(Pair<LinkedList<SDFnode>, String> thread: this.threadableSchedOrder.getAllPaths()) {
			// Paths beyond the first nmbThreads get no function. The loop still walks them without
			// emitting anything.
			if(nT < nmbThreads) {
				sb.appendLine("void "+thread.getSecond()+"_fct()");
				sb.appendLine("{");
				
				for(SDFnode node: thread.getFirst()) {
					// The node's toString becomes the function name. It must match a name emitted
					// into scheduable_nodes.h from the scheduling order.
					sb.appendLine("\t"+"SDFnodes::"+node+"();");
					checkIfDataShouldBePublished(node.toString(), sb);
				}
				
				sb.appendLine("}\n");
				nT++;
			}
		}
		sb.appendLine("// %EndTag(THREADED_FUNCTIONS)%\n");
		return sb.toString();
	}
	
	/**
	 * Build a main function that execute the initiate the topics for the ROS network
	 * @return
	 */
	private String createMain() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine();
		sb.appendLine("int main(int argc, char **argv)");
		sb.appendLine("{");
		sb.appendLine("// %Tag(INIT)%");
		sb.appendLine("ros::init(argc, argv, \""+graph.getGraphName()+"_node\");");
		sb.appendLine("// %EndTag(INIT)%");
		sb.appendLine();
		sb.appendLine("// %Tag(NODE_HANDLE)%");
		sb.appendLine("ros::NodeHandle n;");
		sb.appendLine("// %EndTag(NODE_HANDLE)%");
		sb.appendLine();
		sb.appendLine(collectSubscribers());
		sb.appendLine(writePublishers());
		// Main starts thrScheduling_fct, which writeCodeToFile emits only when a ThreadOrganizer
		// was passed; without one it starts scheduling_fct.
		if(this.threadableSchedOrder != null) {
			sb.appendLine("thread thrScheduling = thread(thrScheduling_fct);");
			sb.appendLine("// or sequential: thread seqScheduling = thread(scheduling_fct);");
		}
		else {
			sb.appendLine("thread seqScheduling = thread(scheduling_fct);");
		}
		sb.appendLine("ros::spin();");
		sb.appendLine("return 0;");
		sb.appendLine("}");
		sb.appendLine();
		return sb.toString();
	}
	
	/**
	 * Container that is created and fed by incoming datapackages from the ROS network.
	 * @return
	 */
	private String collectSubscribers() {
		StringBuilderSmart sb = new StringBuilderSmart();
		int i = 1;
		sb.appendLine("// %Tag(SUBSCRIBERS)%");
		// Subscriber numbering follows HashMap iteration order, not graph order.
		for(Map.Entry<String, String> value: topic2callback.entrySet()) {
			sb.append("ros::Subscriber sub"+(i++)+" = n.subscribe(");
			sb.append("\""+value.getValue()+"\""+", "+this.queueSize+", "+value.getKey()+");");
			sb.append("\n");
		}
		sb.appendLine("// %EndTag(SUBSCRIBERS)%");
		return sb.toString();
	}
	
	/**
	 * All nodes defined and declared in Initialization of ROS Publishers are defined with the 
	 * next lines. Each definition communicate on a specific topic.
	 * @return
	 */
	private String writePublishers() {
		StringBuilderSmart sb = new StringBuilderSmart();

		sb.appendLine("// %Tag(PUBLISHERS)%");
		for(RosPublisher pub: rosPublishers) {
			sb.append(pub.publisherObj+" = n.advertise<std_msgs::Float64>(");
			sb.append("\""+pub.toTopic+"\""+", "+this.queueSize+");");
			sb.append("\n");
		}
		sb.appendLine("// %EndTag(PUBLISHERS)%");
		return sb.toString();
	}
	
	/**
	 * Writes the sequential scheduling function scheduling_fct() which, whenever startCondition is set,
	 * invokes the nodes in scheduling order (repeated nodes as a loop) and publishes data on their outgoing edges.
	 * The scheduling_fct() needs to be called by the main function when the call system requires sequential execution
	 * of its component. 
	 * @return
	 */
	private String makeScheduling() {
		StringBuilderSmart sb = new StringBuilderSmart();

		sb.appendLine("// %Tag(SCHEDULING)%");
		sb.appendLine("void scheduling_fct() {");
		sb.appendLine("\twhile(true) {");
		// startCondition must be declared by the included headers. Each time it is set true, one
		// full pass runs, and the end of the pass resets it.
		sb.appendLine("\t\tif (startCondition) {");
		//write the scheduling order
		Character loop_var = 'a';
		for(Pair<String, Integer> item: schedulingOrder) {
			sb.appendLine();
			//if number is repetitive generate loop code
			if(item.getSecond() > 1) {
				createLoop(sb, item, loop_var, "\t\t");
				loop_var = (char) (loop_var + 1);
			}
			else {
				//just call the invoke function
				sb.appendLine("\t\tSDFnodes::"+item.getFirst()+"();");
				checkIfDataShouldBePublished(item.getFirst(), sb);
			}
		}
		sb.appendLine("\t\tstartCondition = false;");
		sb.appendLine("\t\t}");
		sb.appendLine("\t}");
		sb.appendLine("}");
		sb.appendLine("// %EndTag(SCHEDULING)%");
		return sb.toString();
	}
	
	private String makeSchedulingThreaded() {
		StringBuilderSmart sb = new StringBuilderSmart();
		sb.appendLine("// %Tag(SCHEDULING_THREADED)%");
		sb.appendLine("void thrScheduling_fct() {");
		sb.appendLine("\twhile(true) {");
		sb.appendLine("\t\tif (startCondition) {");
		
		List<String> seenNodes = new ArrayList<>();
		List<String> usedThreads = new ArrayList<String>();
		Pair<LinkedList<SDFnode>, String> tInfo;
		int nmbOfForks = 0;
		
		//start the paths that do not fork from any node
		List<Pair<LinkedList<SDFnode>, String>> noForkPaths = this.threadableSchedOrder.getPathsForkAt(null);
		for(Iterator<Pair<LinkedList<SDFnode>, String>> itr=noForkPaths.iterator(); itr.hasNext(); ) {
			tInfo = itr.next();
			// nmbOfForks counts every thread started in one pass, here and in the loop below,
			// against the same nmbThreads cap that limits buildThreadFunctions.
			if(nmbOfForks < this.nmbThreads) {
				sb.appendLine("\t\tthread "+ tInfo.getSecond() + " = thread(" + tInfo.getSecond() + "_fct);");
				
				for(SDFnode pathNode: tInfo.getFirst()) {
					// Nodes of a started path run inside that thread, so they are recorded here
					// and skipped by the scheduling loop below.
					seenNodes.add(pathNode.toString());
				}
				usedThreads.add(tInfo.getSecond());
				nmbOfForks ++;
			}
		}
		
		//write the scheduling order
		Character loop_var = 'a';
		for(Pair<String, Integer> currentNode: schedulingOrder) {
			//1st check is the node within a thread ?
			if(!seenNodes.contains(currentNode.getFirst())) {
				//we hit a path
				List<Pair<LinkedList<SDFnode>, String>> forkAtPaths = this.threadableSchedOrder.getPathsForkAt(currentNode.getFirst());
				for(Iterator<Pair<LinkedList<SDFnode>, String>> itr=forkAtPaths.iterator(); itr.hasNext(); ) {
					tInfo = itr.next();
					
					if(nmbOfForks < this.nmbThreads) {
						sb.appendLine("\t\tthread "+ tInfo.getSecond() + " = thread(" + tInfo.getSecond() + "_fct);");
						for(SDFnode pathNode: tInfo.getFirst()) {
							seenNodes.add(pathNode.toString());
						}
						usedThreads.add(tInfo.getSecond());
						nmbOfForks ++;
					}
					// A path beyond the cap gets no thread; its nodes run below in scheduling order.
				}
				
				// Before the current node runs, threads of paths that join into it are joined so
				// their results are available. Only threads started in this pass are in
				// usedThreads; a join on a thread never declared in the generated code would not
				// compile.
				List<Pair<LinkedList<SDFnode>, String>> joinToPaths = this.threadableSchedOrder.getPathsJoinTo(currentNode.getFirst());
				for(Iterator<Pair<LinkedList<SDFnode>, String>> itr=joinToPaths.iterator(); itr.hasNext(); ) {
					tInfo = itr.next();
					
					if(usedThreads.contains(tInfo.getSecond())) {
						sb.appendLine("\t\t" + tInfo.getSecond()+".join();");
					}
				}
				
				//if number is repetitive generate loop code
				if(currentNode.getSecond() > 1) {
					createLoop(sb, currentNode, loop_var, "\t\t");
					loop_var = (char) (loop_var + 1);
				}
				else {
					//just call the invoke function
					sb.appendLine("\t\tSDFnodes::"+currentNode.getFirst()+"();");
					checkIfDataShouldBePublished(currentNode.getFirst(), sb);
				}
				seenNodes.add(currentNode.getFirst());
			}
		}
		
		// Paths that join into no node are joined at the end of the pass, before startCondition is
		// reset; only threads started in this pass are joined.
		List<Pair<LinkedList<SDFnode>, String>> noJoinPaths = this.threadableSchedOrder.getPathsJoinTo(null);
		for(Iterator<Pair<LinkedList<SDFnode>, String>> itr=noJoinPaths.iterator(); itr.hasNext(); ) {
			tInfo = itr.next();
			if(usedThreads.contains(tInfo.getSecond())) {
				sb.appendLine("\t"+ tInfo.getSecond() +".join(); \t //Calling join on an already completed thread will return immediately after invokation!");
			}
		}
		
		
		sb.appendLine("\t\tstartCondition = false;");
		sb.appendLine("\t\t}");
		sb.appendLine("\t}");
		sb.appendLine("}");
		sb.appendLine("// %EndTag(SCHEDULING_THREADED)%");
		return sb.toString();
	}
	
	/**
	 * Emits a loop that invokes the node as many times as its run length and publishes after each
	 * call. For example, (B,3) with 'a' gives "for (int a= 0; a<3; ++a)".
	 */
	private void createLoop(StringBuilderSmart sb, Pair<String, Integer> item, Character loopVar, String spacing) {
		sb.appendLine(spacing+"for (int "+loopVar+"= 0; "+loopVar+"<"+item.getSecond()+"; ++" +loopVar+")");
		sb.appendLine(spacing+"{");
		sb.appendLine(spacing+"\t"+ "SDFnodes::"+item.getFirst()+"();\n");
		
		checkIfDataShouldBePublished(item.getFirst(), sb);
		sb.appendLine(spacing+"}");
	}
	
	/**
	 * Search for specific topic
	 * Topics are registered if there are outgoing edges from a node
	 * @param topic
	 * @return
	 */
	public String getPublisherByTopic(String topic) {
		for(RosPublisher rosPub: rosPublishers) {
			if(topic == rosPub.toTopic) {
				return rosPub.publisherObj;
			}
		}
		// Returns "" when no publisher is registered for the topic.
		return "";
	}

	/**
	 * called after the execution of a component if data needs to be send over the according topic
	 * @param nodeName
	 * @param sb
	 */
	private void checkIfDataShouldBePublished(String nodeName, StringBuilderSmart sb) {
		//if there are outgoing topics and the node
		for(Map.Entry<String, List<Pair<String, Integer>>> n: graph.getNodesWithOutgoingEdges().entrySet()) {
			if (n.getKey().equals(nodeName)) {
				List<Pair<String, Integer>> topics = n.getValue();
				for(Pair<String, Integer> topic: topics) {
					//search for correct topic to invoke the correct publisher image
					String pubObj = getPublisherByTopic(topic.getFirst());
					sb.appendLine("\t//Publishing return message of '"+nodeName+"'");
					// Each publish gets its own block, so float_msg is declared once per scope.
					sb.appendLine("\t{");
					sb.appendLine("\tstd_msgs::Float64 float_msg;");
					// Pops from the queue object named after the topic, the same one the node
					// function pushes into.
					sb.appendLine(topic.getFirst()+".pop(float_msg.data);");
					sb.appendLine("\t"+pubObj+".publish(float_msg);");
					sb.appendLine("\t}");
				}
			}
		}
	}
	
	/**
	 * Creates the prototype for the C/C++ header.
	 * Creating the skeletons of every node that needs to be invoked afterwards by the scheduling by the user.
	 * Reading data from the associated incoming buffers, Providing Arrays of data to be processed by the component, Writing back data to the associated outgoing topics.
	 * The Reading in and writing back needs to be defined by the user by its own! 
	 * @param topMat
	 */
	private void createInvocableNodes(TopologyMatrix topMat) throws IOException {
		Writer writer = null;
		try {
			//check if path is valid and none or multiple folder needs to be created
			File dir = new File(rootFolderGen+rootFolderSDF);
			if(!dir.exists()) {
				dir.mkdir();
			}
			
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rootFolderGen+rootFolderSDF+"scheduable_nodes.h")));
			StringBuilderSmart sb = new StringBuilderSmart();
			// Both headers are written to the same folder, so no path prefix is needed.
			sb.appendLine("#include \"data_storage_provider.h\"");
			sb.appendLine("namespace SDFnodes");
			sb.appendLine("{");
			
			Set<String> nodeSet = new HashSet<String>();
			this.schedulingOrder.stream().forEach(nodeInfo -> {
				String node = nodeInfo.getFirst();
				// Set.add returns false for a node already seen, so a node that appears in several
				// runs still gets only one function.
				if(nodeSet.add(nodeInfo.getFirst())) {
					sb.appendLine("static void "+node+"()");
					sb.appendLine("{");
					
					sb.appendLine("\t// %Tag(DATA_STORAGE_PROVIDER_RD)%");
					// Nodes without an entry in the incoming map take their consumption from the
					// topology matrix. Rows are edges, columns are nodes, and a negative entry is
					// the number of tokens consumed. For example, -3 on edge t gives a loop
					// popping t three times.
					if (!graph.getNodesWithIncomingEdges().containsKey(node)) {
						double[][] tm = topMat.getMatrix();
						int nmbEdges = tm.length;
						// Reads the node count from the first row, so the matrix must have at
						// least one edge row.
						int nmbNodes = tm[0].length;
						int varCnt = 0;
						for(int column = 0; column < nmbNodes; column ++) {
							for(int row = 0; row < nmbEdges; row ++) {
								if(topMat.getColumnLabel(column) == nodeInfo.getFirst()) {
									if(tm[row][column] < 0) {
										String topic = topMat.getRowLabel(row);
										String var = "in_"+ ++ varCnt;
										if(Math.abs(tm[row][column])>1) {
											Double cnsTokens = Math.abs(tm[row][column]);
											sb.appendLine("\tfor (int i = 0; i < "+cnsTokens.intValue()+"; ++i) {");
											sb.appendLine("\t\tfloat "+var+" = "+topic+";");
											sb.appendLine("\t\t"+topic+".pop("+ var +");");
											sb.appendLine("\t}");
										}
										else {
											sb.appendLine("\t\tfloat "+var+" = "+topic+";");
											sb.appendLine("\t\t"+topic+".pop("+ var +");");
										}
									}
								}
							}
						}
					}
					else {
						List<Pair<String, Integer>> topics = graph.getNodesWithIncomingEdges().get(node);
						int varCnt = 0;
						for(Pair<String, Integer> p: topics) {
							String topic = p.getFirst();
							Integer nmbCnsTokens = p.getSecond();
							// Emits one pop per consumed token, numbered across topics. Two tokens
							// on t1 and one on t2 give in_1 and in_2 from t1, and in_3 from t2.
							for(int i=0;i<nmbCnsTokens; i++) {
								String var = "in_"+ ++ varCnt;
								sb.appendLine("\tfloat "+var+" = "+topic+";");
								sb.appendLine("\t"+topic+".pop("+ var +");");
							}
						}
					}
					sb.appendLine("\t// %EndTag(DATA_STORAGE_PROVIDER_RD)%");
					
					sb.appendLine();
					sb.appendLine("\t//User: Tell me what to do with this data!!");
					sb.appendLine();
					
					sb.appendLine("\t// %Tag(DATA_STORAGE_PROVIDER_WRT)%");
					if(!graph.getNodesWithOutgoingEdges().containsKey(node)) {
						double[][] tm = topMat.getMatrix();
						int nmbEdges = tm.length;
						int nmbNodes = tm[0].length;
						// Starts at 1 with post-increment, so the first variable is out_1, the
						// same first name the other branch gets by pre-incrementing from 0.
						int varCnt = 1;
						for(int column = 0; column < nmbNodes; column ++) {
							for(int row = 0; row < nmbEdges; row ++) {
								if(topMat.getColumnLabel(column) == nodeInfo.getFirst()) {
									// A positive entry is the number of tokens produced. A single
									// output variable is pushed that many times.
									if(tm[row][column] > 0) {
										String topic = topMat.getRowLabel(row);
										String var = "out_"+varCnt++;
										sb.appendLine("\tfloat "+var+" = 0.0; \t //User action needed");
										
										if(Math.abs(tm[row][column])>1) {
											Double prdTokens = tm[row][column];
											sb.appendLine("\tfor (int i = 0; i < "+prdTokens.intValue()+"; ++i) {");
											sb.appendLine("\t\t"+topic+".push("+ var +");");
											sb.appendLine("\t}");
										}
										else {
											sb.appendLine("\t\t"+topic+".push("+ var +");");
										}
									}
								}
							}
						}
					}
					else {
						List<Pair<String, Integer>> topics = graph.getNodesWithOutgoingEdges().get(node);
						int varCnt = 0;
						for(Pair<String, Integer> p: topics) {
							String topic = p.getFirst();
							Integer nmbProdTokens = p.getSecond();
							for(int i=0; i<nmbProdTokens; i++) {
								String var = "out_"+ ++ varCnt;
								sb.appendLine("\tfloat "+var+" = 0.0; \t //User action needed");
								sb.appendLine("\t"+topic+".push("+ var +");");
							}
						}
					}
					sb.appendLine("\t// %EndTag(DATA_STORAGE_PROVIDER_WRT)%");
					sb.appendLine("}");
					sb.appendLine();
				}
			});
			sb.appendLine("}");
			writer.write(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// writer is still null if opening the file failed. The catch of Exception also absorbs
			// the resulting NullPointerException.
			try{writer.close();} catch (Exception ex) {/*ignore*/}
		}
	}
}
