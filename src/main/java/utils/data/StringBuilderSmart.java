package utils.data;

public class StringBuilderSmart {

	private StringBuilder _instance;
	
	public StringBuilderSmart(){
		_instance = new StringBuilder();
	}
	
	public StringBuilderSmart(String str){
		_instance = new StringBuilder(str);
	}
	
	/**
	 * A null line is appended as the text null, followed by the newline.
	 */
	public StringBuilder appendLine(String line){
		return _instance.append(line).append("\n");
	}
	
	public StringBuilder appendLine(){
		return _instance.append("\n");
	}
	
	/**
	 * Every append returns the inner builder, so chained calls act on it directly.
	 */
	public StringBuilder append(String str){
		return _instance.append(str);
	}
	
	public String toString(){
		return _instance.toString();
	}
}
