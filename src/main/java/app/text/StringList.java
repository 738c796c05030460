/*
 * A string list over a raw Vector that turns bad reads into defaults. get returns "" for an
 * out-of-range index or a null element, and getInt and lengthAt build on get.
 */
package app.text;

import java.util.Vector;

/**
 * 
 * A list of strings backed by a Vector
 * 
 */
public class StringList {

	public Vector items = new Vector();

	public void clear() {

		items.setSize(0);

	}

	public String get(int idx) {
		if ( idx < 0 || (idx >= items.size()) ){
			return "";
		}
		
		
		if (null == items.elementAt(idx)){
			return "";
		}
		
		return items.elementAt(idx).toString();
	}



	public int getInt(int dataPos){
		
		
		try {
			// Any parse failure, including the "" returned for a missing item, gives 0.
			return Integer.parseInt(get(dataPos));			
		} catch (Exception ex){
			return 0;
		}
		
	}
	/**
	 * Appends a string to the end
	 */
	public int add(String value) {

		items.addElement(value);

		return 0;
	}

	public int set(int dataPos, String value) {

		// Vector.setElementAt throws for an index outside the current size, so this replaces an
		// element but cannot append one.
		items.setElementAt(value, dataPos);

		return 0;
	}

	public int size() {
		return items.size();
	}

	
	
	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		
		result.append("[");
		if (items.size()>0){
			result.append(items.elementAt(0).toString());
			for (int i = 1; i < items.size(); i++){
				result.append(",");
				result.append(items.elementAt(i).toString());
			}
		}
		result.append("]");
		return result.toString();
	}
	public int truncate(int src) {
		
		
				
		// Growing the list with setSize pads it with nulls, which get reports as "".
		items.setSize(src);
		
		return 0;
	}

	public int lengthAt(int pos) {
		
		return get(pos).length();
	}

	
}
