import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SDFParser}.
 */
public interface SDFListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link SDFParser#edge}.
	 * @param ctx the parse tree
	 */
	void enterEdge(@NotNull SDFParser.EdgeContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#edge}.
	 * @param ctx the parse tree
	 */
	void exitEdge(@NotNull SDFParser.EdgeContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#arg_name}.
	 * @param ctx the parse tree
	 */
	void enterArg_name(@NotNull SDFParser.Arg_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#arg_name}.
	 * @param ctx the parse tree
	 */
	void exitArg_name(@NotNull SDFParser.Arg_nameContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#basic_type}.
	 * @param ctx the parse tree
	 */
	void enterBasic_type(@NotNull SDFParser.Basic_typeContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#basic_type}.
	 * @param ctx the parse tree
	 */
	void exitBasic_type(@NotNull SDFParser.Basic_typeContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#msg_str}.
	 * @param ctx the parse tree
	 */
	void enterMsg_str(@NotNull SDFParser.Msg_strContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#msg_str}.
	 * @param ctx the parse tree
	 */
	void exitMsg_str(@NotNull SDFParser.Msg_strContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#nmb_token}.
	 * @param ctx the parse tree
	 */
	void enterNmb_token(@NotNull SDFParser.Nmb_tokenContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#nmb_token}.
	 * @param ctx the parse tree
	 */
	void exitNmb_token(@NotNull SDFParser.Nmb_tokenContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#frequency}.
	 * @param ctx the parse tree
	 */
	void enterFrequency(@NotNull SDFParser.FrequencyContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#frequency}.
	 * @param ctx the parse tree
	 */
	void exitFrequency(@NotNull SDFParser.FrequencyContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#namespace}.
	 * @param ctx the parse tree
	 */
	void enterNamespace(@NotNull SDFParser.NamespaceContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#namespace}.
	 * @param ctx the parse tree
	 */
	void exitNamespace(@NotNull SDFParser.NamespaceContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#function}.
	 * @param ctx the parse tree
	 */
	void enterFunction(@NotNull SDFParser.FunctionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#function}.
	 * @param ctx the parse tree
	 */
	void exitFunction(@NotNull SDFParser.FunctionContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#arg}.
	 * @param ctx the parse tree
	 */
	void enterArg(@NotNull SDFParser.ArgContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#arg}.
	 * @param ctx the parse tree
	 */
	void exitArg(@NotNull SDFParser.ArgContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#arg_list}.
	 * @param ctx the parse tree
	 */
	void enterArg_list(@NotNull SDFParser.Arg_listContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#arg_list}.
	 * @param ctx the parse tree
	 */
	void exitArg_list(@NotNull SDFParser.Arg_listContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#graph}.
	 * @param ctx the parse tree
	 */
	void enterGraph(@NotNull SDFParser.GraphContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#graph}.
	 * @param ctx the parse tree
	 */
	void exitGraph(@NotNull SDFParser.GraphContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#sdf}.
	 * @param ctx the parse tree
	 */
	void enterSdf(@NotNull SDFParser.SdfContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#sdf}.
	 * @param ctx the parse tree
	 */
	void exitSdf(@NotNull SDFParser.SdfContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#arg_value}.
	 * @param ctx the parse tree
	 */
	void enterArg_value(@NotNull SDFParser.Arg_valueContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#arg_value}.
	 * @param ctx the parse tree
	 */
	void exitArg_value(@NotNull SDFParser.Arg_valueContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#hz}.
	 * @param ctx the parse tree
	 */
	void enterHz(@NotNull SDFParser.HzContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#hz}.
	 * @param ctx the parse tree
	 */
	void exitHz(@NotNull SDFParser.HzContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#message_type}.
	 * @param ctx the parse tree
	 */
	void enterMessage_type(@NotNull SDFParser.Message_typeContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#message_type}.
	 * @param ctx the parse tree
	 */
	void exitMessage_type(@NotNull SDFParser.Message_typeContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#start_token}.
	 * @param ctx the parse tree
	 */
	void enterStart_token(@NotNull SDFParser.Start_tokenContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#start_token}.
	 * @param ctx the parse tree
	 */
	void exitStart_token(@NotNull SDFParser.Start_tokenContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#return_val}.
	 * @param ctx the parse tree
	 */
	void enterReturn_val(@NotNull SDFParser.Return_valContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#return_val}.
	 * @param ctx the parse tree
	 */
	void exitReturn_val(@NotNull SDFParser.Return_valContext ctx);

	/**
	 * Enter a parse tree produced by {@link SDFParser#input_edge}.
	 * @param ctx the parse tree
	 */
	void enterInput_edge(@NotNull SDFParser.Input_edgeContext ctx);
	/**
	 * Exit a parse tree produced by {@link SDFParser#input_edge}.
	 * @param ctx the parse tree
	 */
	void exitInput_edge(@NotNull SDFParser.Input_edgeContext ctx);
}
