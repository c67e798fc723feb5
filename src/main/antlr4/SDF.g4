/*
 * One line of an SDF graph file. SDF2ROSApplication parses every line on its own.
 *
 *   x @ 10 Hz                                           frequency: edge x enters from outside at 10 Hz
 *   c <- 1                                              start_token: edge c holds 1 token at the start
 *   std_msgs::Float64 m[2] = merge(x[1], float c[1])    graph: a node, its output edge and its input edges
 */
grammar SDF;

sdf         : (graph | frequency | start_token)? EOF ;

graph       : (return_val '=')? function arg_list ;
function    : ID ;
arg_list    : '(' (arg (',' arg)*)? ')' ;
arg         : message_type? arg_name '[' arg_value ']' ;
arg_name    : ID ;
arg_value   : INT ;
return_val  : message_type? arg_name '[' arg_value ']' ;

frequency   : input_edge '@' hz 'Hz' ;
input_edge  : ID ;
hz          : INT ;

start_token : edge '<-' nmb_token ;
edge        : ID ;
nmb_token   : INT ;

message_type : basic_type | namespace '::' msg_str ;
basic_type  : 'int' | 'float' | 'double' ;
namespace   : ID ;
msg_str     : ID ;

ID  : [a-zA-Z_] [a-zA-Z0-9_]* ;
INT : [0-9]+ ;
WS  : [ \t\r\n]+ -> skip ;
